/*
 * Lists a device's feeding history page by page, using the ctime of the last listed log as the
 * cursor for the next request. On the first resume it shows a loading dialog and waits until the
 * device cache holds a config with an emcUrl. It then requests device info and fetches 15 logs
 * after a 2 s delay. FeedLogCallback appends each page and clears loadMore once a page comes back
 * short. All delayed work runs through one main-thread Handler, which is cleared in onDestroy.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogManager
import util.ToastUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityFeedingRecordsBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.AlarmApi
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.FeedLog
import net.jalvinex.wansviewplus.support.core.bean.FeedLogListBean
import java.util.Calendar

class FeedingRecordsActivity : BaseTittleActivity() {

    companion object {
        fun start(context: Context, deviceId: String) {
            context.startActivity(
                Intent(context, FeedingRecordsActivity::class.java).putExtras(
                    bundleOf("DEVICE_ID" to deviceId)
                )
            )
        }

        /**
         * Same as start, but with FLAG_ACTIVITY_CLEAR_TOP, so the activities above an existing
         * instance of this screen are finished before it is shown.
         */
        fun startNewTask(context: Context, deviceId: String) {
            context.startActivity(
                Intent(
                    context,
                    FeedingRecordsActivity::class.java
                ).putExtras(bundleOf("DEVICE_ID" to deviceId))
                    .addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
            )
        }
    }

    private lateinit var binding: ActivityFeedingRecordsBinding
    private lateinit var adapter: FeedRecordAdapter
    private var deviceId: String? = null
    private lateinit var deviceApiUnit: DeviceApiUnit
    private lateinit var alertApiUnit: AlarmApi
    /**
     * Paging cursor sent to getFeedLogs. It starts as the current local time in 14 digits (year,
     * then two-digit month, day, hour, minute and second) and later becomes the ctime of the last
     * listed log.
     */
    private lateinit var currentTime: String
    /**
     * Cleared once a page is empty or shorter than 15 logs. While it is false, scrolling to the
     * bottom fetches nothing.
     */
    private var loadMore = true
    private var firstLoad = true
    private val handler = Handler(Looper.getMainLooper())
    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        deviceId = intent.getStringExtra("DEVICE_ID")
        deviceApiUnit = DeviceApiUnit(this)
        alertApiUnit = AlarmApi(this)
        adapter = FeedRecordAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(FeedAdapterDecoration())
        val builder = StringBuilder()
        val calendar = Calendar.getInstance()
        builder.append(calendar[Calendar.YEAR])
        // Calendar.MONTH counts from 0, hence the +1. Each field below 10 gets a leading zero:
        // month 3 becomes "03", while minute 45 stays "45".
        val month = calendar[Calendar.MONTH] + 1
        if (month < 10) builder.append("0$month") else builder.append(month)
        val day = calendar[Calendar.DATE]
        if (day < 10) builder.append("0$day") else builder.append(day)
        val hour = calendar[Calendar.HOUR_OF_DAY]
        if (hour < 10) builder.append("0$hour") else builder.append(hour)
        val minute = calendar[Calendar.MINUTE]
        if (minute < 10) builder.append("0$minute") else builder.append(minute)
        val second = calendar[Calendar.SECOND]
        if (second < 10) builder.append("0$second") else builder.append(second)
        currentTime = builder.toString()
    }

    override fun initListener() {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false once the list cannot move further down. The
                // fetch starts only when the scroll settles into idle there.
                if (!recyclerView.canScrollVertically(1) &&loadMore) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // nothing to page from while the list is still empty
                        val last = adapter.currentList.lastOrNull()
                        if (last != null) {
                            currentTime = last.ctime
                            refreshDevice()
                        }
                    }
                }
            }
        })
    }

    override fun initView() {
        toolbar.setTittle(resources.getString(R.string.play_feed_record))
        toolbar.setLeftImg(R.mipmap.ic_back)
    }

    override fun onResume() {
        super.onResume()
        // firstLoad keeps later resumes, such as returning from another screen, from appending the
        // first page again.
        if (firstLoad) {
            firstLoad = false
            refreshDevice(true)
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun setBackgroundColor(): Int {
        return resources.getColor(R.color.blue_light)
    }

    override fun setContentView(inflater: LayoutInflater): View {
        binding = ActivityFeedingRecordsBinding.inflate(inflater)
        return binding.root
    }


    private fun refreshDevice(needRefresh: Boolean = false) {
        DialogManager.getInstance().show("LOADING", this)
        val config = MainApplication.getInstance().getDeviceCache().get(
            deviceId)
        // Without a cached config that has an emcUrl, the method retries every 3 s with
        // needRefresh false, so a retried first load skips the device info request. The loading
        // dialog stays open meanwhile.
        if (config?.emcUrl == null) {
            handler.postDelayed({
                retryRefresh()
            }, 3000)
            return
        }
        if (needRefresh) {
            deviceApiUnit.getDevicesInfos(
                config.gatewayUrl,
                listOf(deviceId!!), DeviceInfoCallback()
            )
        }
        // The log request is delayed 2 s and does not wait for the device info callback, which
        // ignores its result.
        handler.postDelayed({
            loadFeedLogs()
        }, 2000)
    }

    private fun retryRefresh() {
        refreshDevice()
    }

    private fun loadFeedLogs() {
        alertApiUnit.getFeedLogs(
            deviceId,
            currentTime,
            15,
            FeedLogCallback(this)
        )
    }

    class FeedLogCallback(private val activity: FeedingRecordsActivity) :
        ApiCallback<FeedLogListBean> {
        override fun onSuccess(data: FeedLogListBean?) {
            DialogManager.getInstance().close("LOADING", 0)
            // A null or empty page ends paging without touching the list. A page of fewer than 15
            // logs is still shown but marks the last page.
            if (data?.feedLogs.isNullOrEmpty()) {
                activity.loadMore = false
            } else {
                if (data?.feedLogs!!.size < 15) {
                    activity.loadMore = false
                }
                // A new list holding the shown logs followed by this page is submitted, because
                // currentList is read-only and the adapter diffs against it.
                val current = arrayListOf<FeedLog>()
                current.addAll(activity.adapter.currentList)
                current.addAll(data.feedLogs!!)
                activity.adapter.submitList(current)
            }
        }

        /**
         * loadMore and currentTime stay as they were, so once the list has items, scrolling to the
         * bottom again repeats the same request.
         */
        override fun onFail(code: Int, tip: String?) {
            DialogManager.getInstance().close("LOADING", 0)
            ToastUtil.show(activity.binding.root, tip)
        }
    }

    class DeviceInfoCallback : ApiCallback<DevicesInfosBean> {
        override fun onSuccess(data: DevicesInfosBean?) {
        }

        override fun onFail(code: Int, tip: String) {
        }
    }
}
