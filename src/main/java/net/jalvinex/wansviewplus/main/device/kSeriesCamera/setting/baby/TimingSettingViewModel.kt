/*
 * Edits one scheduled timing entry, either a nightlight or a baby-feed schedule depending on type,
 * for a camera held in the application device cache. initData must run first: it sets type,
 * creates the DeviceApiUnit, reads the camera from the cache and, for a new entry, builds a
 * default timing with a free number. doAdd and doDelete build a new full list from the cached
 * config and hand it to configTiming, which sends it to the device and on success writes the same
 * list back into the cache. Results reach the caller through a callback: null on success, or a
 * message on failure.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.BabyFeedConfig
import net.jalvinex.wansviewplus.support.core.bean.NightlightConfig
import net.jalvinex.wansviewplus.support.core.bean.Timings
import net.jalvinex.wansviewplus.support.core.device.Camera
import java.util.Calendar
import java.util.TimeZone

class TimingSettingViewModel(savedStateHandle: SavedStateHandle): ViewModel() {
    /**
     * The device id argument is required; checkNotNull throws IllegalStateException when it is
     * absent.
     */
    val deviceId: String = checkNotNull(savedStateHandle.get<String>("P_DEVICE_ID"))

    var timing: Timings? = savedStateHandle["P_TIMING"]
    /**
     * Computed once at construction, so isNew stays true after initData assigns a default timing.
     */
    var isNew: Boolean = timing == null
    /**
     * Every branch here treats 0 as nightlight and any other value as baby feed.
     */
    var type: Int = 0
    var camera: Camera? = null
    var deviceApiUnit: DeviceApiUnit? = null

    private val _loading = MutableStateFlow<Boolean>(false)
    val loading: StateFlow<Boolean> = _loading

    /**
     * Sends b as the complete timing list for the selected type. On success the cached config's
     * timings are replaced by a copy of b, or a config is created when none is cached. loading is
     * reset in both callbacks before c runs.
     */
    private fun configTiming(b: List<Timings>, c: (String?) -> Unit) {
        if (type == 0) {
            // The nightlight request also carries the camera's current nightlight state.
            deviceApiUnit?.updateNightlightTimings(camera?.gatewayUrl, deviceId, camera?.nightlightConfig?.state, b, object: ApiCallback<Any>{
                override fun onSuccess(bean: Any) {
                    _loading.value = false
                    MainApplication.getApplication().deviceCache[deviceId].nightlightConfig = MainApplication.getApplication().deviceCache[deviceId].nightlightConfig?.copy(timings = b.toMutableList()) ?: NightlightConfig.default().apply { timings = b.toMutableList() }
                    c.invoke(null)
                }

                override fun onFail(code: Int, msg: String) {
                    _loading.value = false
                    c.invoke(msg)
                }
            })
        } else {
            deviceApiUnit?.updateFeedTimings(camera?.gatewayUrl, deviceId, b, object: ApiCallback<Any> {
                override fun onSuccess(bean: Any) {
                    _loading.value = false
                    MainApplication.getApplication().deviceCache[deviceId].babyFeedConfig = MainApplication.getApplication().deviceCache[deviceId].babyFeedConfig?.copy(timings = b.toMutableList()) ?: BabyFeedConfig(1, b.toMutableList())
                    c.invoke(null)
                }

                override fun onFail(code: Int, msg: String) {
                    _loading.value = false
                    c.invoke(msg)
                }
            })
        }
    }

    fun doAdd(onFinish: (String?) -> Unit) {
        _loading.value = true
        // startTime is read as HHmmss, so "073000" becomes 07:30:00 on today's date in the
        // camera's time zone. If that moment has already passed, it moves to the next day, and
        // onceTimestamp stores epoch seconds.
        if ("once" == timing?.type) {
            //定时任务 转 utc时间
            val calendar = Calendar.getInstance(TimeZone.getTimeZone(camera!!.timeConfig?.tzName))
            val hour = timing!!.startTime!!.subSequence(0, 2).toString().toInt()
            val minute = timing!!.startTime!!.subSequence(2, 4).toString().toInt()
            val second = timing!!.startTime!!.subSequence(4, 6).toString().toInt()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, second)
            if (calendar.timeInMillis < System.currentTimeMillis()) {
                calendar.add(Calendar.DATE, 1)
            }
            timing!!.onceTimestamp = (calendar.timeInMillis / 1000).toString()
        }
        // A conflicting entry stops the add before any request is made, and the caller receives
        // the localized duplicate message.
        if (TimingConflictChecker.hasConflict(type, deviceId, timing!!)) {
            _loading.value = false
            onFinish.invoke(ContextCompat.getString(MainApplication.getApplication(), R.string.set_time_duplicate))
            return
        }
        // toMutableList builds a new list, so the edits below do not change the cached config's
        // list.
        val mutableList = if (type == 0) {
            camera!!.nightlightConfig?.copy()?.timings?.toMutableList() ?: mutableListOf()
        } else {
            camera!!.babyFeedConfig?.copy()?.timings?.toMutableList() ?: mutableListOf()
        }
        // replace an entry with the same number
        mutableList.find { it.no == timing!!.no }?.let {
            mutableList.remove(it)
        }
        // The new or edited entry goes to the end of the list.
        mutableList.add(timing!!)
        configTiming(mutableList, onFinish)
    }

    fun doDelete(onFinish: (String?) -> Unit) {
        _loading.value = true
        // The same once-time conversion as in doAdd.
        if ("once" == timing?.type) {
            //定时任务 转 utc时间
            val calendar = Calendar.getInstance(TimeZone.getTimeZone(camera!!.timeConfig?.tzName))
            val hour = timing!!.startTime!!.subSequence(0, 2).toString().toInt()
            val minute = timing!!.startTime!!.subSequence(2, 4).toString().toInt()
            val second = timing!!.startTime!!.subSequence(4, 6).toString().toInt()
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, second)
            if (calendar.timeInMillis < System.currentTimeMillis()) {
                calendar.add(Calendar.DATE, 1)
            }
            timing!!.onceTimestamp = (calendar.timeInMillis / 1000).toString()
        }

        // Keeps every entry whose number differs from this timing's number. With no cached config,
        // an empty list is sent.
        val result = if (type == 0) {
            camera!!.nightlightConfig?.copy()?.timings?.filter { it.no != timing!!.no }
        } else {
            camera!!.babyFeedConfig?.copy()?.timings?.filter { it.no != timing!!.no }
        }
        configTiming(result ?: emptyList(), onFinish)
    }

    fun initData(context: Context, type: Int = 0) {
        this.type = type
        deviceApiUnit = DeviceApiUnit(context)
        val camera = MainApplication.getApplication().deviceCache[deviceId]
        this.camera = camera
        // Only a fresh entry with no passed-in timing gets a number and defaults.
        if (isNew && timing == null) {
            val timings = if (type == 0) {
                camera!!.nightlightConfig?.timings
            } else {
                camera!!.babyFeedConfig?.timings
            }
            // use the lowest free number, or one past the highest
            val maxNo = timings?.maxOfOrNull { it.no }?.plus(1) ?: 1
            var no: Int? = null
            // Numbers {1,2,4} give maxNo 5, and the loop finds 3. Numbers {1,2,3} give maxNo 4,
            // the loop finds nothing, and no becomes 4. A null or empty list gives maxNo 1, the
            // loop never runs, and no becomes 1.
            for (i in 1 until maxNo) {
                if (timings?.find { it.no == i } == null) {
                    no = i
                    break
                }
            }
            no = no ?: maxNo
            // Starts from the type's default template, then applies the chosen number.
            timing = if (type == 0) {
                Timings.defaultLight()
            } else {
                Timings.defaultFeed()
            }
            timing?.no = no
        }
    }
}
