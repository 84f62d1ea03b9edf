/*
 * A view model that holds the state of a camera's playback controls: a mode number, an active
 * flag, a loading flag and the current day's replay units, each exposed as LiveData. loadReplays
 * asks a cloud-mode record source for the day's groups and stores them sorted in a private list.
 * It then publishes them as replay units measured in seconds. findGroupByStart and
 * findPreviousGroup search that list, so they return null until a load has delivered groups. The
 * mode and active setters use postValue, while loadReplays and its callbacks use setValue, which
 * LiveData allows only on the main thread.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.TimeUtils
import util.ToastUtil
import com.kunminx.architecture.domain.message.MutableResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Calendar
import java.util.TimeZone
import kotlin.time.Duration.Companion.seconds
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordSourceSwitcher
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean.GroupInfo
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean
import net.jalvinex.wansviewplus.support.core.device.Camera

class VideoControllerViewModel : ViewModel() {

    /**
     * Groups from the last load that returned a body, sorted by tsStart in milliseconds; both find
     * methods read this list.
     */
    private val records = ArrayList<GroupInfo>()

    private val mutableReplayUnits = MutableLiveData<ArrayList<ReplayUnitBean>>()
    val replayUnits: LiveData<ArrayList<ReplayUnitBean>> = mutableReplayUnits

    private val mutableLoading = MutableLiveData<Boolean>(false)
    val loading : LiveData<Boolean> = mutableLoading

    private val mutableMode = MutableLiveData<Int>(0)
    val mode: LiveData<Int> = mutableMode

    private val mutableActive = MutableLiveData<Boolean>(false)

    val active: LiveData<Boolean> = mutableActive

    val result: MutableResult<Int> = MutableResult.Builder<Int>().setAllowNullValue(false).create()


    /**
     * Emits the current time in milliseconds at once and then after each one-second delay. The
     * loop never ends, so the flow stops only when its collector is cancelled.
     */
    fun timeTicker() = flow {
        emit(System.currentTimeMillis())
        while (true) {
            delay(1.seconds)
            emit(System.currentTimeMillis())
        }
    }.flowOn(Dispatchers.IO)

    fun setModeSecondary() {
        mutableMode.postValue(1)
    }

    fun setModeTertiary() {
        mutableMode.postValue(2)
    }

    /**
     * @desc 设置模式为0
     */
    fun setModeDefault() {
        mutableMode.postValue(0)
    }

    /**
     * @desc 开始激活
     */
    fun activate() {
        mutableActive.postValue(true)
    }

    /**
     * @desc 取消激活
     */
    fun deactivate() {
        mutableActive.postValue(false)
    }

    /**
     * @desc 查询时间段内replay unit
     */
    fun loadReplays(context: Context, camera : Camera){
        mutableLoading.setValue(true)
        // The calendar is set to now in the camera's time zone, so the start and end of the day
        // follow the camera rather than the phone.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone(camera.timeConfig.tzName))
        val recordSrcSwitcher = RecordSourceSwitcher(context)
        recordSrcSwitcher.setMode(RecordSourceSwitcher.MODE_CLOUD)
        recordSrcSwitcher.loadGroups(
            camera.cloudStorUrl,
            camera,
            calendar.timeInMillis,
            TimeUtils.getStartOfDay(calendar.timeInMillis, camera.timeConfig.tzName),
            TimeUtils.getEndOfDay(calendar.timeInMillis, camera.timeConfig.tzName),
            object : ApiCallback<GroupListBean> {
                override fun onSuccess(bean: GroupListBean?) {
                    mutableLoading.setValue(false)
                    val replays = ArrayList<ReplayUnitBean>()
                    bean?.let {
                        // Each load answers the whole day, so it replaces the records of the last one.
                        records.clear()
                        records.addAll(it.groups)
                        // Sorting lets the loop compare each group with its true successor. It
                        // also lets findPreviousGroup's backward scan meet the latest start first.
                        records.sortBy { it.tsStart }
                        for (i in records.indices) {
                            val current = records[i]
                            if (i < records.size - 1) {
                                var next = records[i + 1]
                                // When a group ends exactly where the next begins, its end is
                                // pulled back one second. For example, groups 1000–5000 ms and
                                // 5000–9000 ms become units 1–4 s and 5–9 s. This changes the
                                // stored GroupInfo as well.
                                if (current.tsEnd == next.tsStart) {
                                    current.tsEnd = current.tsEnd - 1000
                                }
                            }
                            // Integer division by 1000 truncates milliseconds to whole seconds.
                            replays.add(
                                ReplayUnitBean(
                                    current.tsStart / 1000,
                                    current.tsEnd / 1000,
                                    current.recordType
                                )
                            )
                        }
                    }
                    // If bean is null, an empty list is published, but records keeps its previous
                    // groups.
                    mutableReplayUnits.setValue(replays)
                }

                override fun onFail(code: Int, msg: String?) {
                    // On failure, records and the published replay units stay as they were.
                    mutableLoading.setValue(false)
                    ToastUtil.show(msg)
                }

            })
    }

    /**
     * Matches tsStart exactly, in milliseconds; a time of 0 is treated as no time and returns
     * null.
     */
    fun findGroupByStart(time: Long): GroupInfo? {
        if (time == 0L) {
            return null
        }
        if (records.size == 0) {
            return null
        }
        for (i in 0 until records.size) {
            val groupInfo = records[i]
            if (groupInfo.tsStart == time) {
                return groupInfo
            }
        }
        return null
    }

    fun findPreviousGroup(midTimeStamp: Long, currentGroupInfo: GroupInfo?): GroupInfo? {
        //上一个单元是所要查询录像单元前的与midTimeStamp最接近并且tsStart小于midTimeStamp, 不需要是连续的
        if (records.size == 0) {
            return null
        }
        // The scan runs from the latest start backward and skips groups whose recordType is "2".
        // It returns the first group starting before the current group's start, or before
        // midTimeStamp when no current group is given.
        for (i in records.size - 1 downTo 0) {
            val groupInfo = records[i]
            if ("2" == groupInfo.recordType) {
                continue
            }
            if (currentGroupInfo != null) {
                if (groupInfo.tsStart < currentGroupInfo.tsStart) {
                    return records[i]
                }
            } else {
                if (groupInfo.tsStart < midTimeStamp) {
                    return groupInfo
                }
            }
        }
        return null
    }

}
