/*
 * Shows support tips as rows, each with a header image and a button. setItems replaces the whole
 * tip list and redraws every row. Binding a row loads the tip's image and makes the button open
 * the tip's content URL, either inside the app through a CloudApi service or in an outside viewer.
 */
package net.jalvinex.wansviewplus.main.mine.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.services.ServiceLoaderUtil
import app.util.ImageLoader
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean
import cloud.CloudApi

class SupportCenterAdapter : RecyclerView.Adapter<SupportCenterAdapter.SupportHolder>() {
    /**
     * A null list means no data, so getItemCount reports 0 and no rows are bound.
     */
    private var items : ArrayList<UserSupportTipBean>? = null

    /**
     * Set from the parent in onCreateViewHolder, so it is filled before any onBindViewHolder or
     * click uses it.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupportHolder {
        context = parent.context
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_help_center, parent, false)
        return SupportHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items?.let { it.size } ?: 0
    }

    override fun onBindViewHolder(holder: SupportHolder, position: Int) {
        val supportTipBean = items?.let {
            it[position]
        }
        // The tip is looked up once here, and the click listener below closes over that same tip.
        ImageLoader.getInstance().load(context, supportTipBean?.tipHdrImgUrl, holder.imageView)

        holder.button.setOnClickListener {
            // Only the "inAppWeb" action opens the page through CloudApi; any other action, or a
            // null one, goes to an outside ACTION_VIEW handler when a URL is present.
            if (TextUtils.equals("inAppWeb", supportTipBean?.notifyMoreBtnAction)) {
                // The result is asserted non-null, so a click throws NullPointerException if no
                // CloudApi service is found.
                val cloudApi = ServiceLoaderUtil.loadService(CloudApi::class.java)!!
                // Only open the in-app page when a URL is present
                supportTipBean?.tipContentUrl?.let {
                    cloudApi.openWebPage(context, it, null, false, false, false)
                }
            }else if (supportTipBean?.tipContentUrl != null) {
                val uri: Uri = Uri.parse(supportTipBean?.tipContentUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Keeps the given list itself rather than a copy, and refreshes every row; passing null
     * empties the list.
     */
    fun setItems(tips: ArrayList<UserSupportTipBean>?) {
        items = tips
        notifyDataSetChanged()
    }

    class SupportHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_image)
        val button: AppCompatButton = itemView.findViewById(R.id.btn_go)
    }
}
