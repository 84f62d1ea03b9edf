/*
 * Builds one day's replay timeline as a flow of RecordListState, restarting whenever mode changes.
 * Outside NORMAL mode it emits one empty list and clears recordDateList and recordSeekTimeList. In
 * NORMAL mode it loads the recording dates and may move the selected date. It then recomputes
 * whenever date, _refresh, filters or dropIdList emit: it queries that day's fragments, turns them
 * into millisecond TimelineModels, filters them, inserts gap entries, sets joined styles and saves
 * the non-data entries as seek points. The inner pipeline runs on Dispatchers.IO.
 */
package net.jalvinex.wansviewplus.main.device.replay

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE
import net.jalvinex.wansviewplus.support.customview.timeline.ReplayStyle
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineUtils
import app.util.TimeUtils

@OptIn(ExperimentalCoroutinesApi::class)
internal val AIReplayViewModel.specialRecordListFlow: Flow<RecordListState>
    get() = mode.flatMapLatest { mode ->
        if (mode != RECORD_UI_MODE.NORMAL) {
            // The lists are cleared only when the single empty state is emitted, not when the mode
            // changes.
            return@flatMapLatest flow { emit(RecordListState(mode, emptyList())) }.onEach {
                recordDateList.clear()
                recordSeekTimeList.clear()
            }
        }
        // recordType is read once per mode change here, but later stages read recordType.value
        // again on every emission.
        val type = recordType.value
        val array = getRecordDate(type)
        this.recordDateList.clear()
        this.recordDateList.addAll(array)

        // Fall back to the latest day with recordings when the selected one has none
        if (this.recordDateList.isNotEmpty() && !this.recordDateList.contains(this.date.value)) {
            // For example, if the dates are [A, B, C] and the selected date is D, P_DATE becomes
            // C.
            val last = this.recordDateList.last()
            this.savedStateHandle["P_DATE"] = last
        }

        // The _refresh value is ignored and only forces the same date to be queried again. The
        // date string is parsed in the calendar's time zone, so midnight is local to that zone.
        date.combine(_refresh) { date, _ ->
            (calendar.clone() as Calendar).apply {
                time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).also {
                    it.timeZone = calendar.timeZone
                }.parse(date)
            }
        }.map { day ->
            // 查询当天录像，这里不支持跨天
            val start = day.clone() as Calendar
            start[Calendar.HOUR_OF_DAY] = 0
            start[Calendar.MINUTE] = 0
            start[Calendar.SECOND] = 0

            val end = start.clone() as Calendar
            // Adding one day to midnight gives the next midnight, and Calendar handles month and
            // year rollover.
            end.add(Calendar.DATE, 1)
            end[Calendar.HOUR_OF_DAY] = 0
            end[Calendar.MINUTE] = 0
            end[Calendar.SECOND] = 0
            // The bounds are epoch seconds, usually 86400 apart.
            start.timeInMillis / 1000 to end.timeInMillis / 1000
        }.map { (start, end) ->
            //当前时间
            val currentTime = System.currentTimeMillis()
            //去重
            getRecordFragments(recordType.value, start, end)
                .filter { t -> t.startTime * 1000 < currentTime }.distinctBy {
                    // Fragments that start after the current time are dropped, and only the first
                    // fragment with each id is kept.
                    it.id
                }
        }.map { page ->
            page.mapIndexed { index, video ->
                //分页索引，从1开始
                TimelineModel(
                    if (recordType.value == 2) ReplayStyle.LIVE else ReplayStyle.INDEX,
                    video.startTime * 1000,
                    video.endTime * 1000,
                    TimelineModel.Data(),
                    localId = index + 1L         //分页索引，当前分页第几页
                )
            }
        }.combine(filters) { list, filters ->
            if (filters.first != -1) {
                // When a filter is set, only entries whose index is a multiple of 100 survive. For
                // example, indexes 100, 150 and 200 leave 100 and 200.
                val time = list.filter { it.index % 100 != 0 }.map { it.index }
                list.filterIndexed { index, timelineModel ->
                    !time.contains(timelineModel.index)
                }
            } else list
        }.combine(dropIdList) { list, dropIdList ->
            list.filterNot { dropIdList.contains(it.localId!!) }
        }.map { list ->
            // Fill the gaps between recordings and up to both ends of the day
            RecordListState(RECORD_UI_MODE.NORMAL, ArrayList<TimelineModel>().also {
                if (list.isNotEmpty()) {
                    list.forEachIndexed { index, timelineModel ->
                        it.add(timelineModel)
                        if (index < list.lastIndex) {
                            val nextTimelineModel = list[index + 1]
                            val startTime = nextTimelineModel.startTime
                            // Any pause longer than 2000 ms becomes a gap entry. For example, an
                            // end of 10000 followed by a start of 13000 adds a gap, while a start
                            // of 11500 does not.
                            if (startTime - timelineModel.endTime > 2000L) {
                                it += TimelineUtils.createGap(timelineModel, startTime)
                            }
                        }
                    }

                    // The day is parsed again from date.value rather than taken from the upstream
                    // value.
                    val day = (calendar.clone() as Calendar).apply {
                        time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).also {
                            it.timeZone = calendar.timeZone
                        }.parse(date.value)
                    }
                    val startOfDay = TimeUtils.startOfDay(day.timeInMillis, calendar.timeZone.id)
                    val startTime = list.first().startTime
                    // A leading gap is added only when the first recording starts more than
                    // allTimeMixedTime after start of day. The trailing gap below follows the same
                    // rule at end of day.
                    if (startTime - startOfDay > allTimeMixedTime) {
                        it.add(0, TimelineUtils.createLeadingGap(list.first(), startOfDay))
                    }
                    val endOfDay = TimeUtils.endOfDay(day.timeInMillis, calendar.timeZone.id)
                    if (endOfDay - list.last().endTime > allTimeMixedTime) {
                        it += TimelineUtils.createTrailingGap(list.last(), endOfDay)
                    }
                }
            })
        }.map {
            val list = it.list
            list.forEachIndexed { index, current ->
                if (current.isData) {
                    val previous = if (index == 0) null
                    else list[index - 1]
                    val next = if (index == list.lastIndex) null
                    else list[index + 1]


                    // A data entry is joined to a neighbour when that neighbour is data and at
                    // most 2000 ms away. Both joins give FULL, a previous-only join gives
                    // FALL_START and a next-only join gives FALL_END. Entries with no join keep
                    // LIVE or INDEX.
                    if (previous != null && previous.isData && next != null && next.isData && current.startTime - previous.endTime <= 2000L && next.startTime - current.endTime <= 2000L) {
                        // The model is changed in place, so the emitted list already carries the
                        // new style.
                        current.style = ReplayStyle.FULL
                    } else if (previous != null && previous.isData && current.startTime - previous.endTime <= 2000L) {
                        current.style = ReplayStyle.FALL_START
                    } else if (next != null && next.isData && next.startTime - current.endTime <= 2000L) {
                        current.style = ReplayStyle.FALL_END
                    }

                }
            }
            it
        }.onEach {
            if (it.list.filter { it.isData }.isNotEmpty()) {

                // The seek list is replaced only when some data entry exists. Otherwise the
                // previous list stays.
                this.recordSeekTimeList = it.list.filter { !it.isData }.toMutableList()
            }

        }.flowOn(Dispatchers.IO)
    }
