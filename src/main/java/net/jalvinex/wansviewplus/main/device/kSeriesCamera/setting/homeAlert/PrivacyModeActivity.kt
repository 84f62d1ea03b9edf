/*
 * Edits a camera's privacy-mode (auto-hibernate) settings on a working copy taken from the cached
 * Camera, and sends them only when the user presses back. initData makes the copy with deepClone()
 * and updateTimeViews renders it; the time item turns the copy's time policies into a
 * MoveMonitorBean for DetectionTimeActivity, and onActivityResult writes the edited policies back
 * into the copy. onBackPressed compares the copy with the cached config, adjusts policies by
 * enable state and camera type, then submitAutoHibernate (connecting first for battery cameras)
 * and saveConfig apply it. The microphone switch works on its own: it sends at once and rolls back
 * on failure.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import app.dialog.ConfirmDialog2
import util.ToastUtil

import event.DeviceEvent2

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.AutoHibernateBean
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean
import net.jalvinex.wansviewplus.support.core.bean.Policy
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem
import net.jalvinex.wansviewplus.support.customview.TextViewItem

class PrivacyModeActivity : BaseTittleActivity() {

    private lateinit var deviceId: String
    private lateinit var camera: Camera

    private lateinit var mItemArea: RelativeLayout
    private lateinit var timeLayout: LinearLayout
    private lateinit var mPrivacySwitch: SwitchViewItem
    private lateinit var mItemTime: TextViewItem
    private lateinit var mPrivacyTips: TextView
    private lateinit var mItemMicrophone: RelativeLayout
    private lateinit var mMicrophoneSwitch: SwitchCompat

    /**
     * Working copy that the whole screen edits; stays null when the camera has no auto-hibernate
     * config, in which case the switch shows unchecked and back exits without sending anything.
     */
    private var autoHibernateCloneBean: AutoHibernateBean? = null
    /**
     * Created on first use in openDetectionTime as the format DetectionTimeActivity works with;
     * its enable is an Int, while the copy's enable is the string "1" or "0".
     */
    private var moveMonitorBean: MoveMonitorBean? = null
    /**
     * Built once in showNoDetectionDialog and reused on later back presses.
     */
    private var noDetectionDialog: ConfirmDialog2? = null

    override fun getLayoutId(): Int = R.layout.activity_privacy_mode

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(getString(R.string.set_privacy_mode))

        mItemArea = findViewById(R.id.item_privacy_mode_area)
        timeLayout = findViewById(R.id.ll_time)
        mPrivacySwitch = findViewById(R.id.item_privacy_mode)
        mItemTime = findViewById(R.id.item_privacy_mode_time)
        mPrivacyTips = findViewById(R.id.tv_privacy_tips)
        mItemMicrophone = findViewById(R.id.item_microphone)
        mMicrophoneSwitch = findViewById(R.id.sc_microphone_switch)
    }

    override fun initData() {
        super.initData()
        deviceId = intent.getStringExtra("deviceId").toString()
        // Later methods read and write this cached Camera object directly, so setMicrophoneEnabled
        // and saveConfig change what other screens see through the cache.
        camera = MainApplication.getInstance().deviceCache.get(deviceId)
        camera.autoHibernateConfig?.let { origin ->
            autoHibernateCloneBean = origin.deepClone() as AutoHibernateBean
        }
        // Renders the copy (or the unchecked state when it is null) along with the microphone row.
        updateTimeViews()
    }

    override fun initListener() {
        super.initListener()
        mItemArea.setOnClickListener(this)
        mItemTime.setItemClick {
            openDetectionTime()
        }
        // Only the working copy changes here; nothing is sent until onBackPressed.
        mPrivacySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            // Only react to changes made by the user, not programmatic ones
            if (buttonView?.isPressed == true) {
                autoHibernateCloneBean?.enable = if (isChecked) "1" else "0"
            }
        }
        // Unlike the privacy switch, each change here sends a request straight away.
        mMicrophoneSwitch.setOnCheckedChangeListener { _, isChecked ->
            setMicrophoneEnabled(isChecked)
        }
    }

    override fun onClickView(view: View?) {
        // The area screen gets the same "deviceId" extra that this screen was started with.
        super.onClickView(view)
        if (view == mItemArea) {
            val intent = Intent(this, PrivacyAreaActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            startActivity(intent)
        }
    }

    private fun openDetectionTime() {
        if (moveMonitorBean == null) {
            moveMonitorBean = MoveMonitorBean()
        }
        val moveMonitor = moveMonitorBean!!
        // Requires a loaded config: the time item can only be used when the camera had an
        // auto-hibernate config.
        val autoHibernate = autoHibernateCloneBean!!
        // Maps the copy's "1"/"0" to 1/0; syncFromMoveMonitor converts it back with toString().
        moveMonitor.enable = autoHibernate.enable.toInt()
        // A fresh list on each open keeps repeated visits from piling up duplicate policies.
        moveMonitor.policies = ArrayList()
        val policyCount = autoHibernate.timePolicies.size
        for (index in 0 until policyCount) {
            val sourcePolicy = autoHibernate.timePolicies[index]
            // Each Policy is copied field by field, so the child screen edits these copies rather
            // than the working copy's objects; the weekDays list reference is still shared.
            val copyPolicy = Policy().apply {
                enable = sourcePolicy.enable
                endTime = sourcePolicy.endTime
                no = sourcePolicy.no
                startTime = sourcePolicy.startTime
                weekDays = sourcePolicy.weekDays
            }
            moveMonitor.policies.add(index, copyPolicy)
        }
        DetectionTimeActivity.startWithTitle(
            getString(R.string.set_privacy_mode_time),
            this,
            moveMonitorBean?.policies
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result with request code 0 is taken; cancelling leaves the working copy
        // untouched.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            moveMonitorBean?.let { bean ->
                @Suppress("UNCHECKED_CAST")
                val policies = data!!.getSerializableExtra("policies") as List<Policy>?
                bean.policies = policies
            }
            syncFromMoveMonitor()
        }
    }

    /**
     * Copies the edited policies back into the working copy by index, matching the order
     * openDetectionTime used when copying them out. For example, policies numbered "1","2","3" at
     * positions 0, 1, 2 go back to those same three slots.
     */
    private fun syncFromMoveMonitor() {
        val autoHibernate = autoHibernateCloneBean!!
        val moveMonitor = moveMonitorBean!!
        autoHibernate.enable = moveMonitor.enable.toString()
        moveMonitor.policies.forEachIndexed { index, policy ->
            autoHibernate.timePolicies[index].apply {
                enable = policy.enable
                endTime = policy.endTime
                no = policy.no
                startTime = policy.startTime
                weekDays = policy.weekDays
            }
        }
        updateTimeViews()
    }

    private fun updateTimeViews() {
        // A camera whose privateRegion capability is "1" hides the whole switch and time section;
        // only the microphone row below stays relevant.
        if (camera.capability.privateRegion.equals("1")) {
            timeLayout.visibility = View.GONE
        } else {
            timeLayout.visibility = View.VISIBLE
            // Battery cameras have no time schedule here: the time item is hidden and the switch
            // is retitled as turning the camera off.
            if (camera.isBatteryCamera) {
                mItemTime.visibility = View.GONE
                mPrivacySwitch.setTitle(getString(R.string.set_privacy_camera_off))
                mPrivacyTips.text = getString(R.string.set_privacy_camera_off_tips)
            }
            autoHibernateCloneBean?.let { autoHibernate ->
                mPrivacySwitch.setCheck(TextUtils.equals(autoHibernate.enable, "1"))
                // Builds the time status from the policies. If policy "1" (all day) is enabled,
                // the status reads all day. Otherwise it joins the labels of enabled periods "2"
                // and "3", each with a leading space. For example, "1" off, "2" on and "3" on
                // gives " period1 period2"; if none is on, the status is empty.
                autoHibernate.timePolicies.forEach { policy ->
                    // Policy "1" covers the whole day, "2" and "3" are the two time periods
                    if (TextUtils.equals(policy.no, "1")) {
                        if (policy.enable == 1) {
                            mItemTime.setStatus(getString(R.string.set_all_day))
                        } else {
                            val stringBuilder = StringBuilder()
                            autoHibernate.timePolicies.forEach { inner ->
                                if (TextUtils.equals(inner.no, "2")) {
                                    if (inner.enable == 1) {
                                        stringBuilder.append(" ${getString(R.string.set_time_period_1)}")
                                    }
                                } else if (TextUtils.equals(inner.no, "3") && inner.enable == 1) {
                                    stringBuilder.append(" ${getString(R.string.set_time_period_2)}")
                                }
                            }
                            mItemTime.setStatus(stringBuilder.toString())
                        }
                    }
                }
            } ?: run {
                mPrivacySwitch.setCheck(false)
            }
        }
        // The row is only ever hidden here, never shown again.
        if (camera.capability.mic == 0) {
            mItemMicrophone.visibility = View.GONE
        }
        mMicrophoneSwitch.isChecked = TextUtils.equals(camera.audioConfig.micEnable, "1")
    }

    /**
     * Updates the cached audio config before the request, so a failure has to restore it.
     */
    private fun setMicrophoneEnabled(enable: Boolean) {
        progressDialogManager.show(TAG, this)
        // Kept for rollback in onFail.
        val originState = camera.audioConfig.micEnable
        camera.audioConfig.micEnable = if (enable) "1" else "0"
        DeviceApiUnit(this).setAudioConfig(
            camera.gatewayUrl,
            deviceId,
            camera.audioConfig,
            object : ApiCallback<Any> {
                // The cached value was already set before the call, so success only closes the
                // progress dialog.
                override fun onSuccess(data: Any?) {
                    progressDialogManager.dismiss(TAG, 0)
                }

                override fun onFail(errorCode: Int, data: String) {
                    ToastUtil.show(data)
                    // Roll back the local state when the request fails
                    camera.audioConfig.micEnable = originState
                    // The listener is removed while the switch is reverted; otherwise setting
                    // isChecked would fire setMicrophoneEnabled and send the old value as a new
                    // request.
                    mMicrophoneSwitch.setOnCheckedChangeListener(null)
                    mMicrophoneSwitch.isChecked = TextUtils.equals(originState, "1")
                    mMicrophoneSwitch.setOnCheckedChangeListener { _, isChecked ->
                        setMicrophoneEnabled(isChecked)
                    }
                    progressDialogManager.dismiss(TAG, 0)
                }
            }
        )
    }

    /**
     * The only place the privacy settings are sent. Leaving returns at once when there is no
     * working copy or when it still equals the cached config by ==.
     */
    override fun onBackPressed() {
        val autoHibernate = autoHibernateCloneBean
        if (autoHibernate == null) {
            super.onBackPressed()
            return
        }
        if (autoHibernate == camera.autoHibernateConfig) {
            super.onBackPressed()
            return
        }

        // Turning privacy off also disables every time policy before sending.
        if (TextUtils.equals(autoHibernateCloneBean?.enable, "0")) {
            autoHibernateCloneBean?.timePolicies?.forEach { policy ->
                policy.enable = 0
            }
            submitAutoHibernate()
        } else {
            // For battery cameras an enabled mode always means all day: policy "1" is enabled for
            // weekdays 1 to 7.
            if (camera.isBatteryCamera) {
                for (policy in autoHibernateCloneBean!!.timePolicies) {
                    if (TextUtils.equals(policy.no, "1")) {
                        policy.enable = 1
                        policy.weekDays = arrayListOf(1, 2, 3, 4, 5, 6, 7)
                        break
                    }
                }
                submitAutoHibernate()
            } else {
                // Mains cameras need at least one enabled policy among "1", "2" and "3". If there
                // is none, the dialog keeps the user on the screen instead of sending.
                val hasDetection = autoHibernateCloneBean?.timePolicies?.any { policy ->
                    policy.enable == 1 && (
                        TextUtils.equals(policy.no, "1") || TextUtils.equals(policy.no, "2") || TextUtils.equals(policy.no, "3")
                        )
                } ?: return
                if (hasDetection) {
                    submitAutoHibernate()
                } else {
                    showNoDetectionDialog()
                }
            }
        }
    }

    /**
     * Battery cameras must be connected before saving; if the connection fails, the screen closes
     * without saving and the cached config stays as it was.
     */
    private fun submitAutoHibernate() {
        progressDialogManager.show(TAG, this)
        if (camera.isBatteryCamera) {
            MainApplication.getInstance().serviceHelper.connectWithCallbackAndFlag(
                deviceId,
                true,
                object : LinkInfo.MessageCallback {
                    override fun onConnectSuccess(info: LinkInfo?) {
                        saveConfig()
                    }

                    override fun onConnectFail(reason: String?, waitTime: Int) {
                        ToastUtil.show(getString(R.string.add_configuration_fail))
                        progressDialogManager.dismiss(TAG, 1)
                        finish()
                    }
                }
            )
        } else {
            saveConfig()
        }
    }

    /**
     * Sends the working copy. Success and failure both end by closing the screen, either right
     * away or after the device-info refresh.
     */
    private fun saveConfig() {
        DeviceApiUnit(this).setAutoHibernateConfig(
            camera.gatewayUrl,
            deviceId,
            autoHibernateCloneBean,
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    // The cache now holds the working copy object itself.
                    camera.autoHibernateConfig = autoHibernateCloneBean
                    // Checks whether the whole-day policy was applied, which means the camera
                    // enters privacy mode at once.
                    val appliedDetection = autoHibernateCloneBean!!.timePolicies.any { policy ->
                        TextUtils.equals(policy.no, "1") && policy.enable == 1
                    }
                    if (appliedDetection) {
                        // The status is set locally instead of being fetched. Battery cameras also
                        // drop the link opened in submitAutoHibernate.
                        camera.onlineStatus = 8
                        if (camera.isBatteryCamera) {
                            MainApplication.getInstance().serviceHelper.disconnect(deviceId, true)
                        }
                        // Posting the device id lets listeners elsewhere refresh this device.
                        EventBus.getDefault().post(DeviceEvent2(deviceId))
                        progressDialogManager.dismiss(TAG, 1)
                        finish()
                    } else {
                        // Wait before reloading the device info
                        MainScope().launch {
                            delay(2000L)
                            fetchDeviceInfo()
                        }
                    }
                }

                // On failure the screen closes with no message, and the cache keeps the previous
                // config.
                override fun onFail(errorCode: Int, data: String?) {
                    progressDialogManager.dismiss(TAG, 1)
                    finish()
                }
            }
        )
    }

    /**
     * The returned device info is not read here; a successful fetch only triggers the DeviceEvent2
     * post before the screen closes. A failed fetch closes the screen without posting.
     */
    private suspend fun fetchDeviceInfo() {
        DeviceApiUnit(this).getDevicesInfos(
            camera.gatewayUrl,
            listOf(deviceId),
            object : ApiCallback<DevicesInfosBean> {
                override fun onSuccess(data: DevicesInfosBean?) {
                    progressDialogManager.dismiss(TAG, 1)
                    EventBus.getDefault().post(DeviceEvent2(deviceId))
                    finish()
                }

                override fun onFail(errorCode: Int, data: String?) {
                    progressDialogManager.dismiss(TAG, 1)
                    finish()
                }
            }
        )
    }

    /**
     * Confirming does what the battery branch of onBackPressed does: it turns on policy "1" for
     * all seven weekdays and submits.
     */
    private fun showNoDetectionDialog() {
        if (noDetectionDialog == null) {
            noDetectionDialog = ConfirmDialog2(this).also {
                it.setMessage(resources.getString(R.string.set_no_detection_time))
                it.setConfirmBackground(R.drawable.shape_blue_fill)
                it.setCancelBackground(R.drawable.shape_blue_stroke)
                it.setOnConfirmListener {
                    for (policy in autoHibernateCloneBean!!.timePolicies) {
                        if (TextUtils.equals(policy.no, "1")) {
                            policy.enable = 1
                            policy.weekDays = arrayListOf(1, 2, 3, 4, 5, 6, 7)
                            break
                        }
                    }
                    submitAutoHibernate()
                }
            }
        }
        noDetectionDialog?.show()
    }

    override fun hasTittle(): Boolean = true

    override fun setBackgroundColor(): Int = ContextCompat.getColor(this, R.color.blue_light)

}
