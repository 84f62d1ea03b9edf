/*
 * Lets the user switch four cloud AI recognition types (human, vehicle, pet, package) for one
 * camera and write them to the device. Every edit goes into a deep clone of the camera's cached
 * AlarmRekConfig. Tapping the alert row or pressing back compares that clone with the cache; if
 * they differ, the screen connects when needed, saves, and replaces the cache with a fresh clone.
 * Battery cameras then leave at once. Other cameras get a dialog that can activate AI and restart
 * the camera. Every successful path ends in exitPage.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import app.dialog.CustomDialog
import dialog.LoadingDialog
import util.ToastUtil

import org.greenrobot.eventbus.EventBus
import event.DeviceEvent2

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityCloudAiIdentificationBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DeviceSettingAlertActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.AlarmRekConfig
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.device.Camera

class CloudAiIdentificationActivity : BaseTittleActivity() {
    private lateinit var cloudAiIdentificationBinding: ActivityCloudAiIdentificationBinding
    private lateinit var deviceId: String
    private lateinit var camera: Camera
    private var restartDialog: CustomDialog? = null
    /**
     * Starts true, so exitPage finishes this screen unless a tap on the alert row found no
     * DeviceSettingAlertActivity in the activity stack.
     */
    private var alertActivityOpen: Boolean = true
    /**
     * Working copy that the switches edit; the camera's cached config changes only after a
     * successful save.
     */
    private lateinit var cloneConfig: AlarmRekConfig
    /**
     * Set only by a tap on the alert row and never reset, so a later back-press save can also
     * launch the alert page.
     */
    private var configChecked: Boolean = false

    companion object {
        fun start(context: Context, deviceId: String) {
            val intent = Intent(context, CloudAiIdentificationActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    /**
     * Opens the alert settings page only when the row was tapped and that page was absent from the
     * stack; in every other case this screen finishes.
     */
    private fun exitPage() {
        if (!alertActivityOpen && configChecked) {
            DeviceSettingAlertActivity.launch(this, deviceId)
        } else {
            finish()
        }
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        cloudAiIdentificationBinding = ActivityCloudAiIdentificationBinding.inflate(layoutInflater)
        return cloudAiIdentificationBinding.root
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        // A missing extra turns into the string "null" through Kotlin's nullable toString, not
        // into null.
        deviceId = intent.getStringExtra("deviceId").toString()
        camera = MainApplication.getApplication().deviceCache[deviceId]

        // Without a stored config every recognition type starts enabled
        if (camera.alarmRekConfig == null) {
            camera.alarmRekConfig = AlarmRekConfig("1", "1", "1", "1", "1", "1", "1", "1", "1")
        }
        // The deep copy keeps switch edits off the cached config until saveAlarmConfig succeeds.
        cloneConfig = camera.alarmRekConfig.deepClone() as AlarmRekConfig


        if (camera.alarmRekConfig != null) {
            // A switch shows as checked only when its field is exactly "1"; any other value, such
            // as "0", shows as unchecked.
            cloudAiIdentificationBinding.itemHuman.setCheck(cloneConfig.rekHumanoid == "1")
            cloudAiIdentificationBinding.itemVehicle.setCheck(cloneConfig.rekVehicle == "1")
            cloudAiIdentificationBinding.itemPet.setCheck(cloneConfig.rekPet == "1")
            cloudAiIdentificationBinding.itemPackage.setCheck(cloneConfig.rekPackage == "1")
        } else {
            cloudAiIdentificationBinding.itemHuman.setCheck(false)
            cloudAiIdentificationBinding.itemVehicle.setCheck(false)
            cloudAiIdentificationBinding.itemPet.setCheck(false)
            cloudAiIdentificationBinding.itemPackage.setCheck(false)
        }
    }

    override fun initListener() {
        super.initListener()
        // Each listener reads the switch state after the click and writes "1" or "0" into the
        // clone only.
        cloudAiIdentificationBinding.itemHuman.setSwitchOnClick {
            cloneConfig.rekHumanoid = if (cloudAiIdentificationBinding.itemHuman.isChecked()) "1" else "0"
        }
        cloudAiIdentificationBinding.itemVehicle.setSwitchOnClick {
            cloneConfig.rekVehicle = if (cloudAiIdentificationBinding.itemVehicle.isChecked()) "1" else "0"
        }
        cloudAiIdentificationBinding.itemPet.setSwitchOnClick {
            cloneConfig.rekPet = if (cloudAiIdentificationBinding.itemPet.isChecked()) "1" else "0"
        }
        cloudAiIdentificationBinding.itemPackage.setSwitchOnClick {
            cloneConfig.rekPackage = if (cloudAiIdentificationBinding.itemPackage.isChecked()) "1" else "0"
        }
        cloudAiIdentificationBinding.llAlertEnable.setOnClickListener {
            // Check whether the alert settings page is still open underneath
            for (activity in MainApplication.getApplication().activityStack) {
                // Only the last dot-separated segment of the class name is compared, so the
                // package prefix does not matter.
                if (TextUtils.equals(activity.localClassName.split(".").last(), "DeviceSettingAlertActivity")) {
                    alertActivityOpen = true
                    break
                }
                alertActivityOpen = false
            }
            configChecked = true

            // With no edits this exits without any network call.
            if (cloneConfig == camera.alarmRekConfig) {
                exitPage()
            } else {
                connectAndSave()
            }
        }
    }

    override fun initView() {
        super.initView()
        toolbar.setTittle(R.string.cloud_ai_identification)
        toolbar.setLeftImg(R.mipmap.ic_back)
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }

    override fun onBackPressed() {
        // Unsaved edits turn back into a save instead of a close. The page is left later through
        // exitPage, or stays open if the save fails.
        if (cloneConfig == camera.alarmRekConfig) {
            super.onBackPressed()
        } else {
            connectAndSave()
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked in onResume so that coming back from the alert settings page updates the row.
        // The row is hidden when moveMonitorConfig.enable is 1.
        cloudAiIdentificationBinding.rlAlertItem.visibility = if (camera.moveMonitorConfig.enable == 1) View.GONE else View.VISIBLE
    }

    /**
     * Reached only from the restart dialog. Success chains into restartCamera, so the progress
     * dialog stays open until the restart call ends.
     */
    private fun activateAi() {
        progressDialogManager.show(TAG, this)
        DeviceApiUnit(this).activateAi(camera.gatewayUrl, deviceId, camera.deviceType, object : ApiCallback<Any> {
            override fun onSuccess(o: Any?) {
                restartCamera()
            }

            override fun onFail(code: Int, msg: String) {
                progressDialogManager.close(TAG, 0)
                ToastUtil.showSnackbar(getContentView(), msg)
            }
        })
    }

    private fun connectAndSave() {
        // A single camera must first be linked through serviceHelper. onConnectFail does nothing,
        // so a failed link shows up only when the 15000 ms timeout reports -1. That result shows
        // an error, drops the connection and exits.
        if (camera.isSingleCamera) {
            progressDialogManager.showWithTimeout(TAG, this@CloudAiIdentificationActivity, null, LoadingDialog.OnResultListener { _, result ->
                if (result == -1) {
                    ToastUtil.showErrorToast(R.string.me_security_set_gesture_fail)
                    MainApplication.getApplication().serviceHelper.disconnectIfUnused(deviceId)
                    exitPage()
                }
            }, 15000)
            MainApplication.getApplication().serviceHelper.connectWithCallbackDefault(deviceId, object : LinkInfo.MessageCallback {
                override fun onConnectSuccess(info: LinkInfo?) {
                    saveAlarmConfig()
                }

                override fun onConnectFail(msg: String?, code: Int) {}
            })
        } else {
            // Other camera types save straight away without a link step.
            progressDialogManager.show(TAG, this)
            saveAlarmConfig()
        }
    }

    private fun restartCamera() {
        // DeviceEvent2 is posted on both success and failure; only success leaves the page.
        DeviceApiUnit(this).restartCamera(camera.gatewayUrl, listOf(deviceId), object : ApiCallback<DevicesInfosBean> {
            override fun onSuccess(bean: DevicesInfosBean?) {
                progressDialogManager.close(TAG, 0)
                ToastUtil.showToast(R.string.set_restarting_camera)
                EventBus.getDefault().post(DeviceEvent2(deviceId))
                exitPage()
            }

            override fun onFail(code: Int, msg: String) {
                progressDialogManager.close(TAG, 0)
                ToastUtil.showSnackbar(getContentView(), msg)
                EventBus.getDefault().post(DeviceEvent2(deviceId))
            }
        })
    }

    private fun saveAlarmConfig() {
        DeviceApiUnit(this).saveAlarmRekConfig(camera.gatewayUrl, deviceId, cloneConfig, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                progressDialogManager.close(TAG, 1)
                // Copying the clone into the cache makes later == checks see no change, so back
                // then closes normally.
                camera.alarmRekConfig = cloneConfig.deepClone() as AlarmRekConfig
                // Battery cameras skip the restart prompt.
                if (camera.isBatteryCamera) {
                    progressDialogManager.close(TAG, 1)
                    exitPage()
                } else {
                    showRestartDialog()
                }
            }

            // On failure the cache keeps the old config and the page stays open, so the user can
            // retry.
            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.close(TAG, 1)
                ToastUtil.showToast(msg)
            }
        })
    }

    private fun showRestartDialog() {
        // The dialog is built once and shown again on later saves.
        if (restartDialog == null) {
            val builder = CustomDialog.Builder(this)
            builder.setContentLayout(R.layout.dialog_ai_activate_restart)
            // Close and Later exit without restarting; Restart first activates AI and then
            // restarts the camera.
            val listener = View.OnClickListener { v: View ->
                when (v.id) {
                    R.id.dialog_close, R.id.btn_later -> {
                        restartDialog?.dismiss()
                        exitPage()
                    }
                    R.id.btn_restart -> {
                        restartDialog?.dismiss()
                        activateAi()
                    }
                }
            }
            restartDialog = builder.setWidth(327)
                    .setClickListener(R.id.dialog_close, listener)
                    .setClickListener(R.id.btn_later, listener)
                    .setClickListener(R.id.btn_restart, listener)
                    .create()
        }
        restartDialog?.show()
    }
}
