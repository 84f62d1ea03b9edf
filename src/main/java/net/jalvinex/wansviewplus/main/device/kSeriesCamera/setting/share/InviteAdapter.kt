/*
 * Supplies RecyclerView rows inflated from item_invite_device, one per entry in the invites list,
 * each wrapped in an InviteHolder that finds its title TextView once when the row is created.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.support.core.bean.device.InvitesBean

class InviteAdapter: RecyclerView.Adapter<InviteAdapter.InviteHolder>() {

    private var invites: List<InvitesBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_device, parent, false)
        return InviteHolder(view)
    }

    override fun getItemCount(): Int {
        // Reports zero rows while invites is null, so no row is inflated until a list exists.
        return invites?.size ?: 0
    }

    override fun onBindViewHolder(holder: InviteHolder, position: Int) {

    }

    class InviteHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val titleView = itemView.findViewById<View>(R.id.tv_item_title) as TextView

    }
}
