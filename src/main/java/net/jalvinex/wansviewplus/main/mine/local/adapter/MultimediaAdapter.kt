/*
 * Turns a flat list of ImageInfo into the cells of a two-column RecyclerView grid. setItems stores
 * a layout resource id in each cell's viewType, which getItemViewType returns and
 * onCreateViewHolder receives. The decoration reads findNextTitlePosition and formatHeadTime to
 * draw a sticky date header. Selection state lives in each item's check flag.
 */
package net.jalvinex.wansviewplus.main.mine.local.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.util.TimeUtils

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo

class MultimediaAdapter(
    private val isVideo : Boolean = false
) : RecyclerView.Adapter<MultimediaHolder>() {

    /**
     * Holds the cells in display order: the real items plus the title and placeholder copies that
     * setItems makes. The list is rebuilt from scratch on every setItems call.
     */
    private val items = ArrayList<ImageInfo>()
    private var checkable = false

    // Position of the next section title after the one at currentPosition, or -1.
    fun findNextTitlePosition(currentPosition: Int): Int {
        // The scan starts at index 0 but accepts only indices beyond currentPosition + 1, which
        // skips the partner of a title pair at currentPosition. For example, with [T,T,B,B,T,T]
        // and currentPosition 0 the result is 4.
        items.forEachIndexed { index, any ->
            index?.let {
                val imageInfo = any as ImageInfo
                if (imageInfo.viewType == R.layout.item_multimedia_title &&
                    index > currentPosition + 1
                ) {
                    return index
                }
            }
        }
        return -1
    }

    fun formatHeadTime(position : Int): String? {
        // Title and placeholder cells copy headTime from their body item, so any position yields
        // its section's date. Hyphens are removed before formatting.
        return TimeUtils.formatDate(items.get(position).headTime.replace("-",""))
    }

    fun isLastInSection( position : Int , infos :ArrayList<ImageInfo> ) : Boolean {
        // The size check comes first, so position + 1 is indexed only when a next element exists.
        return position == infos.size -1 || infos[position].headTime != infos[position + 1]?.headTime
    }

    fun isFirstInSection( position : Int , infos :ArrayList<ImageInfo> ) : Boolean {
        return position == 0 || infos[position].headTime != infos[position - 1]?.headTime
    }

    override fun onBindViewHolder(holder: MultimediaHolder, position: Int) {
        holder.bind(position , items , checkable , isVideo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultimediaHolder {
        return MultimediaHolder.create(parent , viewType)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items.get(position).viewType
    }

    fun setCheckable( checkable: Boolean ) {
        this.checkable = checkable
    }

    /**
     * Only body cells get checked; titles and placeholders stay unchecked. Neither method notifies
     * the adapter, so views show the change on their next bind.
     */
    fun selectAll() {
        items.forEach { e->
            if (e.viewType == R.layout.item_multimedia_body){
                e.check = true
            }
        }
    }

    fun deselectAll() {
        items.forEach { e->
            e.check = false
        }
    }

    // Each section starts with two title cells filling a grid row; a placeholder pads a section with an odd count.
    fun setItems( infos: ArrayList<ImageInfo>) {
        this.items.clear()
        // count is set back to 0 whenever an item's section differs from the previous item's.
        // After such a change, count is the item's zero-based index within its section.
        var section = 0
        var count = 0
        infos.forEachIndexed { _index , e->
            val index = _index
            count ++
            if (section != e.section){
                count = 0
            }
            section = e.section
            // Section bounds come from headTime while count follows section, so both fields must
            // change at the same items. A one-item section becomes four cells: two titles, the
            // item and a placeholder, which fill two full rows.
            if ( isFirstInSection(index,infos) && isLastInSection(index,infos) ){
                this.items.add(ImageInfo(e.headTime, e.section, e.imageName, e.createTime, R.layout.item_multimedia_title))
                this.items.add(ImageInfo(e.headTime, e.section, e.imageName, e.createTime, R.layout.item_multimedia_title))
                e.viewType = R.layout.item_multimedia_body
                this.items.add(e)
                this.items.add(ImageInfo(e.headTime, e.section, e.imageName, e.createTime, R.layout.item_multimedia_placeholder))
            }else if ( isFirstInSection(index,infos) ){
                this.items.add(ImageInfo(e.headTime, e.section, e.imageName, e.createTime, R.layout.item_multimedia_title))
                this.items.add(ImageInfo(e.headTime, e.section, e.imageName, e.createTime, R.layout.item_multimedia_title))
                e.viewType = R.layout.item_multimedia_body
                this.items.add(e)
            }else if ( isLastInSection(index,infos) ){
                e.viewType = R.layout.item_multimedia_body
                this.items.add(e)
                // Because count is zero-based, an even value on the last item means the section
                // holds an odd number of items. For example, three items end at count 2 and get a
                // placeholder to complete the row.
                if ( count % 2 == 0 ){
                    this.items.add(ImageInfo(e.headTime, e.section, e.imageName, e.createTime, R.layout.item_multimedia_placeholder))
                }
            }else{
                e.viewType = R.layout.item_multimedia_body
                this.items.add(e)
            }
        }
        notifyDataSetChanged()
    }
}
