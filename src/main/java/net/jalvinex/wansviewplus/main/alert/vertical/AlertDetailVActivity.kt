/*
 * Hosts a full-screen Compose alert detail screen on a black surface and turns the route's
 * callbacks into navigation: edit, replay, cloud, buy cloud and close. Screen data is read from
 * AlertDetailVViewModel, whose uiState supplies the camera and the selected alarm, and whose date,
 * time and filter values feed the follow-up screens. Callers enter through the companion start,
 * which puts the device id and a date into the intent extras. The cloud button runs through a
 * chain of checks: the account's cloud flag, the camera's cloud service and configs, and then the
 * cached storage orders.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.os.bundleOf
import com.google.accompanist.themeadapter.material.MdcTheme
import account.AccountManager
import org.greenrobot.eventbus.EventBus
import event.SwitchTabEvent
import net.jalvinex.wansviewplus.main.alert.AlertEditActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageBatteryActivity
import net.jalvinex.wansviewplus.main.device.replay.AIReplayActivity
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import net.jalvinex.wansviewplus.support.utils.SharedMethod
import app.util.TimeUtils
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper

class AlertDetailVActivity: AppCompatActivity() {
    /**
     * Activity-scoped view model, so its state survives configuration changes while this activity
     * lives.
     */
    private val viewModel by viewModels<AlertDetailVViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars from here on, so the modifiers below must apply
        // insets themselves.
        enableEdgeToEdge()
        setContent {
            MdcTheme {
                val snackBarHostState = remember { SnackbarHostState() }
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color.Black
                ) {
                    // Window insets are zeroed, so innerPadding holds only what Scaffold reserves
                    // itself, and the route then adds just the horizontal safe-drawing insets;
                    // vertical insets are not applied here. showSnackBar suspends until the
                    // snackbar closes and returns true only when it was dismissed, and false when
                    // its action was pressed.
                    Scaffold(
                        modifier = Modifier.fillMaxSize(),
                        containerColor = Color.Transparent,
                        contentColor = MaterialTheme.colorScheme.onBackground,
                        contentWindowInsets = WindowInsets(0, 0, 0, 0),
                        snackbarHost = {
                            SnackbarHost(snackBarHostState)
                        }
                    ) { innerPadding ->
                        alertDetailRoute(
                            showSnackBar = { message, action ->
                                snackBarHostState.showSnackbar(
                                    message = message,
                                    actionLabel = action,
                                    duration = SnackbarDuration.Short,
                                ) == SnackbarResult.Dismissed
                            },
                            onFinish = {
                                finish()
                            },
                            onEdit = {
                                onEdit()
                            },
                            onReplay = {
                                onReplay()
                            },
                            onCloud = {
                                onCloud()
                            },
                            onBuyCloud = {
                                onBuyCloud()
                            },
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(innerPadding)
                                .consumeWindowInsets(innerPadding)
                                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens HomeActivity with the "cloud" argument, the same target used when onCloud finds no
     * order.
     */
    private fun onBuyCloud() {
        HomeActivity.start(this, "cloud")
    }

    /**
     * Needs a loaded camera: the !! below throws if uiState has none. The account flag is read per
     * user id under "ACCOUNT_HAS_CLOUD_" plus that id, and it defaults to false when unset.
     */
    private fun onCloud() {
        if (PreferenceHelper.forName(this, "ACCOUNT").get(
                "ACCOUNT_HAS_CLOUD_" + AccountManager.getCurrentAccount().userId, false) as Boolean) {
            val deviceBean = viewModel.uiState.value.camera!!
            // Both enable fields are compared as the string "1". For example, a camera in service
            // with only cloudStorConfig.enable = "1" still goes straight to AI replay.
            if (deviceBean.isCloudInService() && (deviceBean.actionDetectConfig?.enable == "1" || deviceBean.cloudStorConfig?.enable == "1")) {
                // Closes at most one DeviceDetailNewActivity, the first one in the application's
                // list, and removes it from that list before replay starts.
                for (activity in MainApplication.getApplication().allActivities) {
                    if (activity is DeviceDetailNewActivity) {
                        activity.finish()
                        MainApplication.getApplication().removeActivity(activity)
                        break
                    }
                }
                AIReplayActivity.start(this, deviceBean.deviceId)
                finish()
                return
            }
            // The break leaves only the inner device loop, so the outer loop keeps scanning. If
            // two orders list the same did, the later order is the one kept.
            var cloudStorageOrder: CloudStorageOrderBean.CloudStorageOrder? = null
            val cloudStorageOrderBean: CloudStorageOrderBean? = MainApplication.getApplication().cloudDataManage.cloudStorageOrderBean
            if (cloudStorageOrderBean != null) {
                for (cloudOrder in cloudStorageOrderBean.orders) {
                    for (device in cloudOrder.devices) {
                        if (TextUtils.equals(device.did, deviceBean.deviceId)) {
                            cloudStorageOrder = cloudOrder
                            break
                        }
                    }
                }
            }
            if (cloudStorageOrder != null) {
                val intent = Intent()
                // Battery cameras that lack new-storage support open the battery variant; every
                // other camera opens CloudStorageActivity.
                if (deviceBean.isBatteryCamera && !deviceBean.capability.isSupportNewStorage) {
                    intent.setClass(this, CloudStorageBatteryActivity::class.java)
                } else {
                    intent.setClass(this, CloudStorageActivity::class.java)
                }
                // The matched order is passed under the "CloudStorageOrder" key together with the
                // device id, and this activity stays open.
                intent.putExtra("CloudStorageOrder", cloudStorageOrder)
                intent.putExtra("deviceId", deviceBean.deviceId)
                startActivity(intent)
            } else {
                // With no matching order, home is opened on the cloud tab and a
                // SwitchTabEvent("cloud") is also posted on the default EventBus.
                HomeActivity.start(this, "cloud")
                EventBus.getDefault().post(SwitchTabEvent("cloud"))
            }
        } else {
            HomeActivity.start(this, "cloud")
            EventBus.getDefault().post(SwitchTabEvent("cloud"))
        }
    }

    /**
     * The time argument is the selected alarm's ctime, falling back to the view model's time when
     * no alarm is set. The date label is formatted for the camera, so the camera must be loaded.
     */
    private fun onEdit() {
        AlertEditActivity.start(
            this,
            viewModel.deviceId,
            viewModel.date.value,
            viewModel.uiState.value.alarmBean.let { if (it == null) viewModel.time.value else it.ctime },
            SharedMethod.formatDateForCamera(this, viewModel.date.value, viewModel.uiState.value.camera!!),
            viewModel.filterOne.value,
            viewModel.aiFilters.value,
        )
    }

    /**
     * Same cleanup as the cloud path, but the replay is opened at the currently selected date, and
     * this screen closes afterwards.
     */
    private fun onReplay() {
        for (activity in MainApplication.getApplication().allActivities) {
            if (activity is DeviceDetailNewActivity) {
                activity.finish()
                MainApplication.getApplication().removeActivity(activity)
                break
            }
        }
        AIReplayActivity.start(this, viewModel.deviceId, viewModel.date.value)
        finish()
    }

    /**
     * Extra keys for this screen; start fills only DEVICE_ID and DATE.
     */
    companion object {
        const val DEVICE_ID = "DEVICE_ID"

        const val DATE = "DATE"

        const val TIME = "TIME"

        const val FILTER_ONE = "FILTER_ONE"

        const val DELETE_ALARMS = "DELETE_ALARMS"

        @JvmOverloads
        fun start(context: Context, deviceId: String, date: String? = null) {
            val targetDate = date
                ?: TimeUtils.formatDateInZone(MainApplication.getApplication(), MainApplication.getApplication().localInfo.timeZone.toString())
            context.startActivity(Intent(context, AlertDetailVActivity::class.java)
                .putExtras(bundleOf(
                    DEVICE_ID to deviceId,
                    DATE to targetDate,
                ))
            )
        }
    }
}
