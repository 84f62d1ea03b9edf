/*
 * A horizontal timeline widget: a RecyclerView of TimelineModel segments scrolls under a fixed
 * cursor at its horizontal center, and a text label shows the time at that cursor. User scrolling
 * is read back from pixels: the child under the center, the cursor's fraction of its width, and
 * that fraction applied to its duration give the cursor time. Programmatic jumps go the other way:
 * a time or segment becomes a pixel offset that scroll2Position places under the center. All
 * methods share currentTimelineModel, currentTime, isTouch and sync. Listeners hear about changes
 * through onPositionChange, and most navigation calls are ignored while a finger is down.
 */
package net.jalvinex.wansviewplus.support.customview.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.LayoutAiTimelineBinding
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import app.util.TimeUtils

/**
 * The touch listener below only tracks finger state and never calls performClick, which is what
 * the lint check flags.
 */
@SuppressLint("ClickableViewAccessibility")
class AITimeline(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The binding supplies cardTimeline, rvTimeline, tvTime and layoutEmpty, which every
     * positioning method reads or toggles.
     */
    private val mBinding: LayoutAiTimelineBinding
    private lateinit var adapter: TimelineAdapter
    private lateinit var decoration: TimelineItemDecoration
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private var midTextColor: Int = 0
    private var timelineBackground: Int = 0
    private var aiTimelineMode: Int = MODE_NORMAL

    /**
     * Receives onPositionChange from both updateCurrentModel overloads; the jump methods that set
     * the model directly do not call it.
     */
    var scrollListener: OnTimelinePositionListener? = null

    /**
     * 当前游标时间
     */
    private var currentTime: Long? = null
    /**
     * 当前item
     */
    var currentTimelineModel: TimelineModel? = null
    private set
    /**
     * item是否正在手动滑动
     */
    var isTouch = false
    /**
     * 上一次的滑动状态
     */
    private var lastScrollState: Int = 0

    /**
     * Set to 1 only by scrollToDataByTime and cleared by the next onScrolled call, so that call
     * recomputes the model even when dx is 0.
     */
    private var sync: Int = 0

    companion object {

        const val MODE_NORMAL = 0
        const val MODE_MEDIUM = 1

        private const val TAG = "AITimeline"
    }

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0) {}

    init {
        val inflater = LayoutInflater.from(context)
        mBinding = LayoutAiTimelineBinding.inflate(inflater, this, true)

        // The attributes are read by raw index: 1 is the cursor text color (default colorPrimary),
        // 0 is the card background (default white), 2 is the mode. These indices must match the
        // order of the attributes in the AITimeline styleable.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.AITimeline, 0, 0)
        midTextColor = array.getColor(
            1, ContextCompat.getColor(
                context,
                R.color.colorPrimary
            )
        )
        timelineBackground = array.getColor(
            0, ContextCompat.getColor(
                context,
                R.color.white
            )
        )

        aiTimelineMode = array.getInt(2, MODE_NORMAL)
        array.recycle()

        val timelineLayoutParams = mBinding.cardTimeline.layoutParams
        // MODE_NORMAL gives a 64dp card and MODE_MEDIUM a 48dp card, converted with the system
        // display metrics; any other mode keeps the height set in the layout.
        when (aiTimelineMode) {
            MODE_NORMAL -> {
                timelineLayoutParams.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    64f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            }
            MODE_MEDIUM -> {
                timelineLayoutParams.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    48f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            }
        }
        mBinding.cardTimeline.layoutParams = timelineLayoutParams
        mBinding.tvTime.setTextColor(midTextColor)
        mBinding.cardTimeline.setBackgroundColor(timelineBackground)


        // The adapter and the decoration both get the same mode, so item sizing and decoration
        // drawing follow the chosen height.
        adapter = TimelineAdapter(aiTimelineMode)
        decoration = TimelineItemDecoration(context, aiTimelineMode)
        mBinding.rvTimeline.adapter = adapter
        mBinding.rvTimeline.layoutManager = layoutManager
        mBinding.rvTimeline.addItemDecoration(decoration)
        mBinding.rvTimeline.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Logger.info(
                    TAG,
                    "onScrollStateChanged: $id, $lastScrollState ->$newState, $isTouch"
                )
                lastScrollState = newState
                // A scroll that comes to rest is the only path that reports the cursor's fraction
                // within a data segment to the listener, because it passes needCallback as true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentModel(true)
                }
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger.debug(TAG, "onScrolled: $id ${recyclerView.scrollState} $dx $dy")
                // After a layout pass, such as one caused by scrollToPositionWithOffset,
                // RecyclerView calls onScrolled with dx and dy both 0. Those calls are skipped, so
                // a programmatic jump keeps the time its caller set, unless scrollToDataByTime
                // armed sync.
                if (dx == 0 && sync != 1) {
                    return
                }

                // The flag is consumed here, so only the first scroll callback after
                // scrollToDataByTime is forced through.
                if (sync == 1) {
                    sync = 0
                }
                updateCurrentModel(false)
            }
        })

        // isTouch is true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and changeToReplay,
        // scrollMidTimeStamp, scrollToDataByTime and the next/previous jumps return early while it
        // is true.
        mBinding.rvTimeline.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isTouch = true
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                isTouch = false
            }
            // The listener returns this layout's inherited onTouchEvent result; when that is
            // false, the RecyclerView still handles the gesture itself.
            super.onTouchEvent(event)
        }
    }

    /**
     * 滑动到指定position
     *
     * @param position 滑动到的position
     * @param offset   滑动偏移量
     * @param jump2Start 时间戳是否跳转到当前节点的开始时间
     */
    private fun scroll2Position(position: Int, offset: Int = 0, jump2Start: Boolean = true) {
        // Before the first layout the width is 0, so the scroll is posted to run once the width is
        // known; the jump2Start check below still runs at once.
        if (mBinding.rvTimeline.width == 0) {
            mBinding.rvTimeline.post {
                if (position == 0) {
                    // For position 0, the item's start is placed half the width plus offset to the
                    // left of the RecyclerView's left edge, not at the cursor.
                    layoutManager.scrollToPositionWithOffset(
                        position,
                        -(mBinding.rvTimeline.width / 2) - offset
                    )
                } else {
                    // This places the item's left edge offset pixels left of center, so the cursor
                    // sits offset pixels into the item. With width 1000 and offset 120, the left
                    // edge lands at 380 and the cursor at 500.
                    layoutManager.scrollToPositionWithOffset(
                        position,
                        mBinding.rvTimeline.width / 2 - offset
                    )
                }
            }
        } else {
            if (position == 0) {
                layoutManager.scrollToPositionWithOffset(
                    position,
                    -(mBinding.rvTimeline.width / 2) - offset
                )
            } else {
                layoutManager.scrollToPositionWithOffset(
                    position,
                    mBinding.rvTimeline.width / 2 - offset
                )
            }
        }

        // The label snaps to the segment's start time only when the target is already the current
        // model. Callers that pass their own offset use jump2Start false and set the time
        // themselves.
        if (adapter.currentList[position] == currentTimelineModel && jump2Start) {
            currentTimelineModel?.let { setMidTimestamp(it.startTime) }
        }
    }

    /**
     * 设置中央时间
     */
    private fun setMidTimestamp(timestamp: Long) {
        currentTime = timestamp
        val midTimeText = TimeUtils.formatTime(timestamp)
        mBinding.tvTime.text = midTimeText
    }

    /**
     * 更新当前item信息并触发监听
     */
    private fun updateCurrentModel(index: Int) {
        // A negative index (no matching segment) clears the model without scrolling or notifying.
        if (index < 0) {
            currentTimelineModel = null
            return
        }

        currentTimelineModel = adapter.currentList[index]
        // The default offset 0 and jump2Start true put the segment start under the cursor and set
        // the label to its startTime, so getMidTime reports that start to the listener.
        scroll2Position(index)
        scrollListener?.onPositionChange(this, getMidTime(),
            currentTimelineModel!!, null
        )
    }


    /**
     * 切换到离当前游标最近的一段回放视频
     */
    fun changeToReplay() {
        if (isTouch) {
            return
        }
        val currentIndex = adapter.currentList.indexOf(currentTimelineModel)
        // This search only tests whether any alarm data segment exists; the branches below decide
        // which one is used.
        var closestIndex =
            adapter.currentList.indexOfFirst { item: TimelineModel ->
                item.isData && item.isAlarm
            }

        if (closestIndex != -1) {
            if (currentIndex == -1) {
                closestIndex = adapter.currentList.indexOfFirst { item ->
                    item.isData && item.isAlarm
                }
            } else {
                // The scan runs backward from just before the current segment and takes the
                // nearest earlier alarm data segment. It never returns the current one, and it
                // falls back to index 0 when none precedes it.
                closestIndex = 0
                for (i in currentIndex - 1 downTo 0) {
                    if (adapter.currentList[i].isData && adapter.currentList[i].isAlarm) {
                        closestIndex = i
                        break
                    }
                }
            }
        } else {
            // With no alarm segment at all, the last data segment is used; if there is none, the
            // index is -1 and the model is cleared.
            closestIndex = adapter.currentList.indexOfLast { item: TimelineModel ->
                item.isData
            }
        }
        updateCurrentModel(closestIndex)
    }

    fun getAllData(): List<TimelineModel> {
        return adapter.currentList
    }

    /**
     * 获取当前游标处或之前最近的有报警的片段
     */
    fun getClosestAlertData(): TimelineModel? {
        val currentIndex = adapter.currentList.indexOf(currentTimelineModel)
        // With no current model, currentIndex is -1, take(0) is empty, and the result is null.
        // Otherwise the list is scanned backward from the current item, inclusive. For example,
        // with alarms at 1 and 3 and the current item at 4, it returns item 3.
        adapter.currentList.take(currentIndex + 1).asReversed()
            .forEach { if (it.isData && it.isAlarm) return it }

        return null
    }

    /**
     * 获取当前游标处或之后的第一个片段
     */
    fun getClosestData(): TimelineModel? {
        val currentIndex = adapter.currentList.indexOf(currentTimelineModel)
        // coerceAtLeast makes a missing current model (-1) scan from the list start; the current
        // item itself counts if it is data.
        adapter.currentList.drop(currentIndex.coerceAtLeast(0)).forEach { if (it.isData) return it }

        return null
    }

    /**
     * 获取当前片段的偏移量
     */
    fun getCurrentOffset(): Int {
        val currentModel = currentTimelineModel
        val currentTime = this.currentTime

        if (currentModel != null && currentTime != null) {

            // The cursor's fraction into the segment is scaled by the width of the segment's
            // attached view. For example, 150 time units into a 600-unit segment drawn 400 px wide
            // gives 100 px, the kind of offset synchronizeData takes.
            val percent =
                ((currentTime - currentModel.startTime) * 1F / currentModel.duration)
            val index = adapter.currentList.indexOf(currentTimelineModel)
            // 0 is returned when the segment's view is not attached, as well as when no model or
            // time is set.
            val view =
                mBinding.rvTimeline.children.find { it -> index == mBinding.rvTimeline.getChildAdapterPosition(it) }
                    ?: return 0
            return (view.width * percent).toInt()
        } else {
            return 0
        }
    }

    fun getMidTime(): Long {
        return currentTime ?: 0L
    }

    @get:JvmName("allDataValue") val allData: List<TimelineModel> get() = getAllData()
    @get:JvmName("midTimeValue") val midTime: Long get() = getMidTime()
    @get:JvmName("closestAlertDataValue") val closestAlertData: TimelineModel? get() = getClosestAlertData()
    @get:JvmName("closestDataValue") val closestData: TimelineModel? get() = getClosestData()
    @JvmName("currentTimelineModelValue") fun getCurrentTimelineModel(): TimelineModel? = currentTimelineModel
    @JvmName("changeScrollListener") fun setScrollListener(l: OnTimelinePositionListener?) { scrollListener = l }

    /**
     * 获取当前数据的前一个
     */
    fun getPrevData(): TimelineModel? {
        val index = adapter.currentList.indexOf(currentTimelineModel)
        // Both "no current model" (-1) and "first item" (0) return null; the previous item can be
        // of any kind, data or not.
        if (index <= 0) {
            return null
        }
        return adapter.currentList[index - 1]
    }

    /**
     * 获取当前数据的后一个
     */
    fun getNextData(): TimelineModel? {
        val index = adapter.currentList.indexOf(currentTimelineModel)
        // When there is no current model, index is -1: a non-empty list then returns item 0, and
        // an empty list has lastIndex -1 and returns null.
        if (index == adapter.currentList.lastIndex) {
            return null
        }
        return adapter.currentList[index + 1]
    }

    /**
     * 初始化时间轴数据，会自动定位到最后一个数据片段的开始位置
     */
    fun initData(date: String, data: MutableList<TimelineModel>) {
        // The decoration gets the date and data before the adapter does, in both the empty and the
        // filled branch.
        decoration.initData(date, data)
        if (data.isEmpty()) {
            mBinding.rvTimeline.visibility = View.GONE
            mBinding.layoutEmpty.visibility = View.VISIBLE
            // INVISIBLE hides the time label but keeps its space in the layout.
            mBinding.tvTime.visibility = View.INVISIBLE

            adapter.submitList(date, data)
        } else {
            mBinding.rvTimeline.visibility = View.VISIBLE
            mBinding.layoutEmpty.visibility = View.GONE
            mBinding.tvTime.visibility = View.VISIBLE

            // Once the list is submitted, the callback makes the last data segment current,
            // scrolled to its start and reported to the listener. Without a data segment the index
            // is -1 and the model is cleared.
            adapter.submitList(date, data) {
                val index =
                    data.indexOfLast { item: TimelineModel -> item.isData }
                updateCurrentModel(index)
            }
        }
    }

    /**
     * 初始化时间轴数据，不自动定位
     */
    fun initDataToEnd(date: String, data: MutableList<TimelineModel>) {
        decoration.initData(date, data)
        if (data.isEmpty()) {
            mBinding.rvTimeline.visibility = View.GONE
            mBinding.layoutEmpty.visibility = View.VISIBLE
            mBinding.tvTime.visibility = View.INVISIBLE
        } else {
            mBinding.rvTimeline.visibility = View.VISIBLE
            mBinding.layoutEmpty.visibility = View.GONE
            mBinding.tvTime.visibility = View.VISIBLE
        }

        // Nothing here touches currentTimelineModel or currentTime, so they keep referring to
        // whatever was set before the new list.
        adapter.submitList(date, data)
    }

    /**
     * 滚动中央时间，同步到相对偏移的时间
     */
    fun scrollMidTimeStamp(offsetTime: Int) {
        Logger.debug(TAG, "scrollMidTimeStamp: $offsetTime,  $isTouch,  ${currentTimelineModel!!.duration}")
        if (isTouch) {
            return
        }
        // The offset is in the same time units as duration and must lie within 0..duration
        // inclusive; anything else is ignored.
        if (offsetTime < 0 || offsetTime > currentTimelineModel!!.duration) {
            return
        }
        val currentIndex = adapter.currentList.indexOf(currentTimelineModel)
        // The shift can only be computed while the current segment's view is attached; otherwise
        // neither the label nor the scroll position changes.
        val view =
            mBinding.rvTimeline.children.find { it -> currentIndex == mBinding.rvTimeline.getChildAdapterPosition(it) }
        if (view != null) {
            setMidTimestamp(currentTimelineModel!!.startTime + offsetTime)

            // For example, offset 150 in a 600-unit segment with a 400 px view gives 100 px;
            // scroll2Position then puts the cursor 100 px into that view.
            val width =
                view.width * (offsetTime * 1F / currentTimelineModel!!.duration)
            scroll2Position(currentIndex, width.toInt(), false)
        }
    }

    /**
     * 滚动到最后一个片段中的指定时间
     */
    fun scrollTimeNow(timestamp: Long) {
        if (adapter.currentList.isNotEmpty()) {
            val lastTimelineModel = adapter.currentList.last()
            if (lastTimelineModel != null) {
                // The width is the last item's own view's; while that view is not attached the
                // cursor lands on the item's start.
                val nowItemView =
                    layoutManager.findViewByPosition(adapter.currentList.lastIndex)
                // Nothing happens until the RecyclerView has attached children, so the label is
                // left as it was before the first layout.
                if (mBinding.rvTimeline.childCount > 0) {
                    setMidTimestamp(timestamp)

                    // The last segment becomes current without a listener call, unlike
                    // updateCurrentModel.
                    currentTimelineModel = lastTimelineModel
                    val width =
                        (nowItemView?.width ?: 0) * ((timestamp - lastTimelineModel.startTime) * 1F / currentTimelineModel!!.duration)
                    val index = adapter.currentList.indexOf(lastTimelineModel)
                    scroll2Position(index, width.toInt(), false)
                }
            }
        }
    }

    /**
     * 同步滚动到指定时间的片段，用于同步回放
     */
    fun scrollToDataByTime(timestamp: Long) {
        if (isTouch) {
            return
        }
        // Setting sync makes the next onScrolled call recompute the model from the layout and
        // notify the listener. If no data segment matches, sync stays set until some later
        // onScrolled call.
        sync = 1
        // leftIndex is the last data segment starting at or before the timestamp; rightIndex is
        // the first one starting at or after it. Only start times are compared.
        var leftIndex =
            adapter.currentList.indexOfLast { item -> item.startTime <= timestamp && (item.isData) }
        var rightIndex =
            adapter.currentList.indexOfFirst { item -> item.startTime >= timestamp && (item.isData) }
        if (leftIndex != -1 && rightIndex != -1) {
            var selectIndex = abs(adapter.currentList[leftIndex].startTime - timestamp)
            var selectIndex2 = abs(adapter.currentList[rightIndex].startTime - timestamp)
            // Ties go left. For example, starts 100 and 160 with timestamp 140 give distances 40
            // and 20, so the right segment is chosen.
            if (selectIndex > selectIndex2) {
                scroll2Position(rightIndex)
            } else {
                scroll2Position(leftIndex)
            }
        } else if(leftIndex != -1){
            scroll2Position(leftIndex)
        } else if(rightIndex != -1){
            scroll2Position(rightIndex)
        }
    }

    /**
     * 用于页面切换到其他的播放控件
     */
    fun synchronizeData(timestamp: Long, data: TimelineModel?, offset: Int) {
        Logger.debug(TAG, "synchronizeData: $timestamp, $offset")
        if (data == null) {
            return
        }
        // The segment is found by equality in the current list; if it is absent, nothing changes.
        val index = adapter.currentList.indexOf(data)
        if (index != -1) {
            setMidTimestamp(timestamp)
            currentTimelineModel = data
            // The offset is in pixels, as scroll2Position uses it, and jump2Start false keeps the
            // timestamp set just above.
            scroll2Position(index, offset, false)
        }
    }

    /**
     * 滚动到下一段有报警的视频
     */
    fun scrollToNextData() {
        if (isTouch) {
            return
        }

        val currentPosition = adapter.currentList.indexOf(currentTimelineModel)
        val lastAlarmPosition =
            adapter.currentList.indexOfLast { item: TimelineModel ->
                item.isData && item.isAlarm
            }
        // With no alarm segment, lastAlarmPosition is -1 and every currentPosition is at least -1,
        // so this toast branch also covers the no-alarm case.
        if (currentPosition >= lastAlarmPosition) {
            ToastUtils.show(R.string.play_no_video)
            return
        }
        // Without a current model, the jump goes to the last alarm segment, not the first.
        if (currentPosition == -1) {
            val targetPosition =
                adapter.currentList.indexOfLast { item: TimelineModel ->
                    item.isData && item.isAlarm
                }
            updateCurrentModel(targetPosition)
        } else {
            var targetPosition = currentPosition + 1

            val lastIndex = adapter.currentList.lastIndex
            var value: Int = 0
            // currentPosition is below lastAlarmPosition here, so this forward scan always stops
            // at an alarm segment, at lastAlarmPosition at the latest; the 0 default is never
            // returned.
            while (targetPosition <= lastIndex) {
                if (adapter.currentList[targetPosition].isData && adapter.currentList[targetPosition].isAlarm) {
                    value = targetPosition
                    break
                }
                targetPosition++
            }
            targetPosition = value

            updateCurrentModel(targetPosition)
        }
    }

    /**
     * 滚动到前一段有报警的视频
     */
    fun scrollToPrevData() {
        if (isTouch) {
            return
        }
        val currentPosition = adapter.currentList.indexOf(currentTimelineModel)
        // Despite its name, this holds the first alarm data index; being at or before it, or
        // having no current model, shows the toast.
        val lastAlarmPosition =
            adapter.currentList.indexOfFirst { item: TimelineModel ->
                item.isData && item.isAlarm
            }

        if (lastAlarmPosition == -1 || currentPosition <= lastAlarmPosition) {
            ToastUtils.show(R.string.play_no_video)
            return
        }
        if (currentPosition == -1) {
            val targetPosition = adapter.currentList.indexOfFirst { it.isData && it.isAlarm }

            updateCurrentModel(targetPosition)
        } else {
            var targetPosition = currentPosition - 1

            var value: Int = 0
            // The loop checks indices down to 1 only. Index 0 is returned by default, which is
            // correct when the first alarm sits at 0. For example, with alarms at 2 and 5 and
            // current 7, the scan visits 6, then 5, and returns 5.
            targetPosition = if (targetPosition > 0) {
                do {
                    if (adapter.currentList[targetPosition].isData && adapter.currentList[targetPosition].isAlarm) {
                        value = targetPosition
                        break
                    }
                    targetPosition--
                } while (targetPosition > 0)
                value
            } else {
                0
            }
            updateCurrentModel(targetPosition)
        }
    }

    /**
     * 更新当前item信息
     */
    private fun updateCurrentModel(needCallback: Boolean = false) {
        // The cursor is the RecyclerView's horizontal center; only attached children are scanned,
        // so when no child spans that x nothing changes.
        val currentPositionX = mBinding.rvTimeline.width / 2
        for (i in 0 until mBinding.rvTimeline.childCount) {
            // 扫描当前recycleview子view
            val view = mBinding.rvTimeline.getChildAt(i)
            // 如果指针在子view上面
            if (currentPositionX in (view.left until view.right)) {
                // 如果指针在子view的index = index时
                val index = mBinding.rvTimeline.getChildAdapterPosition(view)
                // offset = (指针在子view内的偏移量 / view.width)
                if (index == -1) {
                    // A child without an adapter position ends the scan, leaving the model and the
                    // time unchanged.
                    break
                }

                // The fraction is measured from the child's left edge. For example, center 500,
                // left 380 and width 480 give 0.25.
                val offset =
                    ((currentPositionX - view.left).toFloat()) / view.width
                val adapter = (mBinding.rvTimeline.adapter as TimelineAdapter)
                currentTimelineModel = adapter.currentList[index]

                currentTimelineModel?.let {
                    // Continuing the example, start 1000 and duration 600 give a cursor time of
                    // 1150; the product is truncated to Int before being added.
                    val currentTime = it.startTime + (it.duration * offset).toInt()
                    setMidTimestamp(currentTime)
                    if (it.isData) {
                        Logger.debug(
                            TAG,
                            "updateCurrentModel: $id, $needCallback, $currentTime, ${it.startTime}, ${(currentTime - it.startTime) * 1F / it.duration}"
                        )
                        // For data segments, the fraction (0.25 in the example) is sent only when
                        // needCallback is true, which happens only when scrolling becomes idle.
                        // During scrolling the listener gets null.
                        scrollListener?.onPositionChange(this, currentTime, currentTimelineModel!!,
                            if (needCallback) (((currentTime - it.startTime) * 1F) / it.duration) else null)
                    } else {
                        Logger.debug(TAG, "updateCurrentModel: $id, $currentTime")
                        // Non-data segments always report null, whether the scroll is moving or
                        // idle.
                        scrollListener?.onPositionChange(this, currentTime, currentTimelineModel!!, null)
                    }
                }

                // Only the first child spanning the center is used, so adjacent children that both
                // include that x cannot both be reported.
                break
            }
        }
    }
}
