/*
 * Binds one cell of a media grid whose rows are title, body or placeholder entries, all held in
 * one shared ImageInfo list. The Factory inflates the layout that matches the view type. bind
 * fills the cell from the entry at its position. A click on a body cell toggles its check state in
 * select mode; otherwise it gathers the body entries of the same section and opens the image or
 * video pager at the tapped one.
 */
package net.jalvinex.wansviewplus.main.mine.local.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util.ImageLoader
import app.util.TimeUtils

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo
import net.jalvinex.wansviewplus.main.mine.local.image.ui.ImagePagerActivity
import net.jalvinex.wansviewplus.main.mine.local.video.VideoPagerActivity

class MultimediaHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleView = itemView.findViewById<TextView>(R.id.tv_tittle)
    private val imageView = itemView.findViewById<ImageView>(R.id.grid_item)
    private val coverView = itemView.findViewById<View>(R.id.view_cover)
    private val checkBox = itemView.findViewById<CheckBox>(R.id.checkBox)
    /**
     * Reused across clicks: onItemClick clears it, refills it with the body entries of the tapped
     * section, then hands it to the pager.
     */
    private val bodyInfos = ArrayList<ImageInfo>()

    companion object Factory {

        // The view type is expected to be a layout resource id, so the adapter's view type doubles
        // as the layout to inflate; attachToRoot is false so RecyclerView attaches the view
        // itself.
        fun create(parent: ViewGroup, viewType: Int) = when (viewType) {
            R.layout.item_multimedia_body -> {
                MultimediaHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_multimedia_body, parent, false))
            }
            R.layout.item_multimedia_placeholder -> {
                MultimediaHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_multimedia_placeholder, parent, false))
            }
            R.layout.item_multimedia_title -> {
                MultimediaHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_multimedia_title, parent, false))
            }
            else -> {
                // Any unknown view type falls back to the placeholder layout, so an unexpected
                // type yields an empty cell rather than an error.
                MultimediaHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_multimedia_placeholder, parent, false))
            }
        }
    }

    /**
     * Reads mInfos[position], so position must be a valid index into this same list; the click
     * listener captures the same list and position for later use.
     */
    fun bind(position: Int, mInfos: ArrayList<ImageInfo>, selectMode: Boolean, isVideo: Boolean) {
        val info = mInfos[position]
        if (info.viewType == R.layout.item_multimedia_title) {
            // Title text is shown only at even positions and hidden at odd ones; for example, a
            // title entry at index 4 shows its text and one at index 5 shows nothing.
            if (position % 2 == 0) {
                titleView!!.visibility = View.VISIBLE
                // Dashes are stripped from the head time before formatting, so formatDate receives
                // the value with no separators.
                titleView.text = TimeUtils.formatDate(info.getHeadTime().replace("-", ""))
            } else {
                titleView!!.visibility = View.GONE
            }
        } else if (info.getViewType() == R.layout.item_multimedia_body) {
            ImageLoader.getInstance().displayImage(itemView.context, info.getImagePath(), imageView)
            // In select mode the cover and checkbox mirror the entry's check flag; otherwise both
            // are hidden and the box is unchecked so a recycled cell keeps no stale tick. The
            // click listener is set only for body entries.
            if (selectMode) {
                coverView!!.visibility = View.VISIBLE
                checkBox!!.visibility = View.VISIBLE
                checkBox.isChecked = info.isCheck()
            } else {
                coverView!!.visibility = View.GONE
                checkBox!!.visibility = View.GONE
                checkBox.isChecked = false
            }
            // 监听
            itemView.setOnClickListener { view ->
                onItemClick(selectMode, info, this, mInfos, isVideo, position, view)
            }
        }
    }

    /**
     * In select mode it flips the entry's flag and the visible checkbox together, so model and
     * view stay in step without a rebind.
     */
    private fun onItemClick(selectMode: Boolean, itemInfo: ImageInfo, holder: MultimediaHolder, mInfos: ArrayList<ImageInfo>, isVideo: Boolean, position: Int, view: View) {
        if (selectMode) {
            itemInfo.setCheck(!itemInfo.isCheck)
            holder.checkBox.isChecked = itemInfo.isCheck
        } else {
            val targetSection = itemInfo.section // 当前图片分组
            // The pager list is rebuilt from scratch from body entries whose section equals the
            // tapped one, in list order.
            holder.bodyInfos.clear()
            var imageIndex = 0
            mInfos.forEachIndexed { index, imageInfo ->
                if (imageInfo.viewType == R.layout.item_multimedia_body && imageInfo.section == targetSection) {
                    // 找到当前图片的位置
                    if (position == index) {
                        // The recorded index is the number of matching entries before the tapped
                        // one. Example: for the list [title A, body A0, body A1, title B, body
                        // B0], a tap at index 2 gives bodyInfos [A0, A1] and imageIndex 1.
                        imageIndex = holder.bodyInfos.size
                    }
                    holder.bodyInfos.add(imageInfo)
                }
            }
            // isVideo picks the pager; both pagers receive the same section list, start index and
            // tapped view.
            if (!isVideo) {
                ImagePagerActivity.start(holder.itemView.context, holder.bodyInfos, imageIndex, view)
            } else {
                VideoPagerActivity.start(holder.itemView.context, holder.bodyInfos, imageIndex, view)
            }
        }
    }
}
