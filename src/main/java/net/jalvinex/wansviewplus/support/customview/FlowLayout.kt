/*
 * Arranges child views left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure measures each child, groups the children into rows in lines with each
 * row's tallest height in lineHeights, and totals the size in needWidth and needHeight. onLayout
 * then places the children from those stored rows and attaches click listeners that report each
 * child's index. setEnabled restyles only the rows that onMeasure last built.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ScreenUtils
import net.jalvinex.tscloud.R
import kotlin.math.max

class FlowLayout : ViewGroup {
    private val lines = ArrayList<List<View>>()//存放item view集合
    private val lineHeights = ArrayList<Int>()//存放每一行的最大高度
    //item 水平间距
    var mHorizontalSpacing = ScreenUtils.dpToPx(context, 10f).toInt()
    //item 垂直间距
    var mVerticaSpacing = ScreenUtils.dpToPx(context, 8f).toInt()
    var needWidth = 0
    var needHeight = 0
    var childItemOnClick : OnChildItemClickListener ?= null
    private fun onChildClick(position : Int,view : View){
        childItemOnClick?.apply {
            onItemClick(position, view)
        }
    }

    interface OnChildItemClickListener{
        fun onItemClick(position : Int,view : View)
    }
    constructor(mContext: Context?) : this(mContext,null)

    constructor(mContext: Context?, attrs: AttributeSet?) : this(mContext,attrs,0)

    constructor(mContext: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr) {

    }

    /**
     * Uses lines and lineHeights from the latest onMeasure. Each row starts at paddingLeft, and
     * the next row begins below this row's tallest child plus the vertical spacing, so shorter
     * children align to the top of their row.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var curl = paddingLeft//当前行左边
        var curt = paddingTop//当前行顶部
        var position = 0
        for (i in lines.indices){
            val itemViews = lines[i]
            val maxHeight = lineHeights[i]
            for (view in  itemViews){
                val right = curl+view.measuredWidth
                view.layout(curl, curt, right, curt + view.measuredHeight)
                //下一个view在左边距离
                curl = right + mHorizontalSpacing
                // 保存当前位置, 监听器使用点击时的值
                val itemPosition = position
                // Replaces any click listener the child had. The position counts across rows in
                // child order, so it matches the child's index in this layout.
                view.setOnClickListener {
                    onChildClick(itemPosition,view)
                }
                position++
            }
            //下一行左边距
            curl = paddingLeft
            //下一行顶部距离
            curt += maxHeight + mVerticaSpacing
        }
    }

    /**
     * A child joins the current row unless the row already has items and the row width plus this
     * child plus one spacing passes the spec width. For example, with width 300, spacing 10 and
     * 100-wide children, the row width is 220 after two children, and 220+100+10=330>300 moves the
     * third child to a new row.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = 0//行的总宽度
        var maxheight = 0//行的最大高度
        // Drops the rows from the previous pass so they are rebuilt from the current children.
        if (lines.size > 0 ){
            lines.clear()
            lineHeights.clear()
            needHeight = 0
            needWidth = 0
        }
        var itemViews = ArrayList<View>() //存放每一行的view
        var totalWidth = MeasureSpec.getSize(widthMeasureSpec)
        var widthModel = MeasureSpec.getMode(widthMeasureSpec)
        var heightModel = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val childCount = childCount
        for (position in 0 until childCount){
            val childView = getChildAt(position) //获得子view
            val childlp = childView.layoutParams //获取子view的 layoutParams
            // Combines this layout's spec, minus padding, with the child's layout params, so the
            // child is bounded by the padded space whenever the spec carries a size.
            val childWidthSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childlp.width)
            val childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, childlp.height)
            childView.measure(childWidthSpec, childHeightSpec)

            val childWidth = childView.measuredWidth //每个孩子的宽
            val childHeight = childView.measuredHeight //每个孩子的高
            //换行  每一行开始添加
            if (itemViews.size > 0 && width + childWidth + mHorizontalSpacing > totalWidth) {
                val tempViews = ArrayList<View>()//需要新建 不然执行"itemViews.clear()" 将会清空整个列表集合
                tempViews.addAll(itemViews)
                lines.add(tempViews)
                lineHeights.add(maxheight)
                // 每换一行需要记录行的的内容高度
                needHeight += maxheight+mVerticaSpacing
                needWidth = max(needWidth, width)
                itemViews.clear()//这里是重置 重头开始
                width = 0//重置行的宽高
                maxheight = 0
            }

            //添加孩子
            itemViews.add(childView)
            //计算每一行的宽高
            width += (childWidth + mHorizontalSpacing)
            maxheight = max(maxheight, childHeight)
            //最后一行添加
            if (position == childCount - 1) {
                if (itemViews.size > 0) { //判断是否是空的
                    lines.add(itemViews)
                    lineHeights.add(maxheight)
                    needHeight += maxheight+mVerticaSpacing
                    needWidth = max(needWidth, width)
                }
            }
        }
        //获得实际的宽高
        val realWidth = if (widthModel == MeasureSpec.EXACTLY) totalWidth else needWidth
        val realHeight = if (heightModel == MeasureSpec.EXACTLY) heightSize else needHeight + paddingTop + paddingBottom
        setMeasuredDimension(realWidth, realHeight)
    }

    /**
     * 启用样式
     */
    private fun applyEnabledStyle() {
        for (i in lines) {
            for (view in i) {
                view.setBackgroundResource(R.color.colorPrimary_16)
                if (view is TextView) {
                    view.isEnabled = true
                    view.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                }
            }
        }
    }

    /**
     * 禁用样式
     */
    private fun applyDisabledStyle() {
        for (i in lines) {
            for (view in i) {
                view.setBackgroundResource(R.color.blue_light_1)
                if (view is TextView) {
                    view.isEnabled = false
                    view.setTextColor(ContextCompat.getColor(context, R.color.gray_third))
                }
            }
        }
    }

    /**
     * Styles only views held in lines, so children added since the last measure pass keep their
     * current look. TextViews also get their enabled state and text color changed.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            applyEnabledStyle()
        } else {
            applyDisabledStyle()
        }
    }

}
