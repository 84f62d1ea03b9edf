/*
 * Builds a bottom bar of equally wide tabs with a one-pixel divider, single selection and a badge
 * dot on each tab. addItem creates a BottomNavigationItem, keeps it in items and adds its inflated
 * root to bottomRootView, and onMeasure splits the width evenly among the tabs. A tap on an
 * unselected tab selects it and reports its random itemName. The bar matches that name against
 * items, sends the index to itemSelected and clears every other tab. The position-based helpers
 * ignore out-of-range indexes.
 */
package net.jalvinex.wansviewplus.support.customview.bottomNavigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import net.jalvinex.wansviewplus.R
import ext.hide
import ext.show
import logging.Logger

class BottomNavigation(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Insertion order sets the index that is reported to itemSelected and used by the position
     * helpers.
     */
    private val items = ArrayList<BottomNavigationItem>()
    lateinit var bottomRootView: LinearLayout
    var itemSelected: ((Int) -> Unit)? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    init {
        initView(context)
    }

    //set child width (every item gets the same width)
    private fun setChildWidth(specWidth: Int) {
        Logger.info("BottomNavigation", "${"BottomNavigation -->width:"}$specWidth    with：$width")
        if (items.isEmpty()) return
        // Integer division: 1080 px over 4 items gives 270 each, while 1080 over 7 gives 154 each
        // and leaves 2 px unused.
        val childWidth = specWidth/items.size
        items.forEach {
            val params = it.itemRoot.layoutParams
            params.width = childWidth
            it.itemRoot.layoutParams = params
        }
    }

    fun addItem(titleStr:String,iconId :Int){
        val item = BottomNavigationItem(context)
        item.setItemTitle(titleStr)
        item.setItemIcon(iconId)
        item.updateSelectState(false)
        // Only a selection (isChosen true) is handled. The tapped item is found by itemName, its
        // index is reported, and every other item is reset to unselected.
        item.itemSelected = {isChosen,itemName->
            if (isChosen){
                items.forEachIndexed { index, bottomNavigationItem ->
                    if (bottomNavigationItem.itemName == itemName){
                        itemSelected?.invoke(index)
                    }else{
                        bottomNavigationItem.updateSelectState(false)
                    }
                }
            }
        }
        addItemView(item)
    }

    fun addItemView(bottomNavigationItem: BottomNavigationItem){
        items.add(bottomNavigationItem)
        // Adds itemRoot, not the item FrameLayout itself, so the item object only holds references
        // to the inflated views.
        bottomRootView.addView(bottomNavigationItem.itemRoot)
        bottomRootView.invalidate()
    }

    //random item name
    fun generateRandomName(length: Int): String{
        val allowedChars = ('A'..'Z') +('a'..'z') + ('0'..'9')
        return (1..length)
            .map { allowedChars.random() }
            .joinToString("")
    }

    //hide red point
    fun hideRedPoint(position: Int){
        if (position < items.size && position >= 0){
            items[position].hideRedPoint()
        }
    }

    private fun initView(context: Context) {
        // Inflated with attachToRoot false and added explicitly, so it becomes the first child and
        // sits below the divider.
        bottomRootView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_navigation,this,false) as LinearLayout
        addView(bottomRootView)
        //lineView
        val lineView = View(context)
        addView(lineView)
        lineView.setBackgroundColor(ContextCompat.getColor(context,R.color.gray_line))
        // addView without params gives the divider default FrameLayout params, which are then set
        // to full width and a height of 1 px.
        val lp = lineView.layoutParams
        lp.width = LayoutParams.MATCH_PARENT
        lp.height = 1
    }

    //show red point
    fun showRedPoint(position: Int){
        if (position < items.size && position >= 0){
            items[position].showRedPoint()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mSpecWidth = MeasureSpec.getSize(widthMeasureSpec)
        Logger.info("BottomNavigation", "${"BottomNavigation  onMeasure -->width:"}$mSpecWidth")
        // Widths come from the incoming width spec size rather than the measured width, and they
        // are assigned after super.onMeasure.
        setChildWidth(mSpecWidth)
    }

    //set Default
    fun setDefaultItemSelect(position: Int){
        // Only restyles that item; it neither calls itemSelected nor clears the other items.
        if (position < items.size && position >= 0){
            items[position].updateSelectState(true)
        }
    }

    inner class BottomNavigationItem(context: Context) : FrameLayout(context) {
        val itemName = generateRandomName(10)
        private var chosen = false
        var title: TextView
        var icon: ImageView
        var selectColor : View
        var redPoint : View
        var itemRoot : View
        var itemSelected: ((Boolean,String) -> Unit)? = null

        init {
            itemRoot = LayoutInflater.from(context).inflate(R.layout.layout_bottom_navigation_item, this, false)
            title = itemRoot.findViewById(R.id.tv_title)
            icon = itemRoot.findViewById(R.id.iv_icon)
            selectColor = itemRoot.findViewById(R.id.view_select)
            redPoint = itemRoot.findViewById(R.id.view_point)
            itemRoot.setOnClickListener{
                // Tapping an item that is already selected does nothing. Otherwise the item
                // selects itself first, so chosen is true when it is passed to itemSelected.
                if (!chosen){
                    updateSelectState(true)
                    itemSelected?.invoke(chosen,itemName)
                }
            }
        }


        fun hideRedPoint(){
            redPoint.hide()
        }

        fun isChosen():Boolean{
            return chosen
        }

        /**
         * Changes only the flag and leaves the colors and indicator as they are, whereas
         * updateSelectState changes both.
         */
        fun setChoose(choose: Boolean){
            chosen = choose
        }

        /**
         * A selected item uses colorPrimary for its title and icon tint and shows the indicator;
         * an unselected item uses gray_second and hides it.
         */
        fun updateSelectState(isSelect: Boolean){
            if(isSelect){
                title.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary))
                icon.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary))
                selectColor.show()
                chosen = true
            }else{
                title.setTextColor(ContextCompat.getColor(context,R.color.gray_second))
                icon.setColorFilter(ContextCompat.getColor(context,R.color.gray_second))
                selectColor.hide()
                chosen = false
            }
        }

        fun showRedPoint(){
            redPoint.show()
        }

        fun setItemIcon(iconId: Int){
            icon.setImageResource(iconId)
        }
        fun setItemTitle(titleStr:String){
            title.text = titleStr
        }
    }
}
