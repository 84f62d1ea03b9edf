/*
 * Shows and edits one camera's motion-detection settings: a preset level (Low, Normal, High or
 * Custom), detection distance, stay time, sensitivity and retrigger interval. initData looks the
 * camera up in the application's device cache, copies its MotionDetectConfig into cloneBean, and
 * fills the radio group and four seek bars from that copy. The handlers set up in initListener
 * write each user change back into cloneBean. A preset sets several fields at once, and moving any
 * bar by hand switches the level to Custom. Nothing is sent until back is pressed; if cloneBean
 * then differs from the camera's config, saveConfig sends it, stores it on the camera on success,
 * and closes the screen whether or not the save worked.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import util.ToastUtil

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityMotionDetectBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.bean.MotionDetectConfig
import net.jalvinex.wansviewplus.support.core.device.Camera

class MotionDetectActivity : BaseTittleActivity() {

    /**
     * Assigned in setContentView; because it is lateinit, every method that touches a view needs
     * that assignment to have run first.
     */
    private lateinit var motionDetectBinding: ActivityMotionDetectBinding
    /**
     * The camera as held in the device cache; its motionDetectConfig is the last saved state and
     * is replaced by cloneBean only after a successful save.
     */
    private lateinit var camera: Camera
    /**
     * Working copy that every UI handler edits; onBackPressed compares it with
     * camera.motionDetectConfig to decide whether anything needs saving.
     */
    private lateinit var cloneBean: MotionDetectConfig

    companion object {
        /**
         * The "deviceId" extra written here is the key initData reads back to find the camera in
         * the device cache.
         */
        fun start(context: Context, deviceId: String) {
            val intent = Intent(context, MotionDetectActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        // Builds the view binding and returns its root view, so the binding's views are the ones
        // shown on screen.
        motionDetectBinding = ActivityMotionDetectBinding.inflate(layoutInflater)
        return motionDetectBinding.root
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        getToolbar().setTittle(R.string.set_movement_detection)
        getToolbar().setLeftImg(R.mipmap.ic_back)
    }

    override fun initData() {
        super.initData()
        val deviceId = intent.getStringExtra("deviceId")
        camera = MainApplication.getApplication().deviceCache[deviceId]
        // copy produces a separate object, so edits made on this screen do not reach the camera's
        // stored config until a save succeeds; a null level becomes "Normal", and the other five
        // fields are passed through unchanged.
        cloneBean = camera.motionDetectConfig.copy(
            level = camera.motionDetectConfig.level ?: "Normal",
            pirDetectRange = camera.motionDetectConfig.pirDetectRange,
            pirLingerDuration = camera.motionDetectConfig.pirLingerDuration,
            susceptiveness = camera.motionDetectConfig.susceptiveness,
            retriggerInterval = camera.motionDetectConfig.retriggerInterval
        )
        // The stay-time row needs pirLingerDuration to hold an integer string, because the !!
        // throws on null; the same integer sets both the label and the bar, e.g. "5" shows 5 and
        // sets progress 5. Other device types hide the whole row.
        if (camera.deviceType == 5 || camera.deviceType == 6) {
            // device types 5 and 6 have the stay time setting
            val staytime = cloneBean.pirLingerDuration?.toInt()!!
            motionDetectBinding.tvStayTime.text = String.format(getString(R.string.setting_stay_time), staytime)
            motionDetectBinding.sbStayTime.progress = staytime
        } else {
            motionDetectBinding.clStayTime.visibility = View.GONE
        }
        // pirDetectRange "1", "2" and "3" map to distance bar positions 0, 1 and 2 and to the
        // matching picture; any other value leaves the bar and the image as they are.
        if (TextUtils.equals(cloneBean.pirDetectRange, "1")) {
            motionDetectBinding.sbDistance.progress = 0
            motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_1)
        } else if (TextUtils.equals(cloneBean.pirDetectRange, "2")) {
            motionDetectBinding.sbDistance.progress = 1
            motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_2)
        } else if (TextUtils.equals(cloneBean.pirDetectRange, "3")) {
            motionDetectBinding.sbDistance.progress = 2
            motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_3)
        }
        // A missing susceptiveness counts as 1, the lowest level, so the bar starts at position 0
        // and shows the low label.
        val susceptiveness = if (cloneBean.susceptiveness != null) {
            cloneBean.susceptiveness!!.toInt()
        } else {
            1
        }
        // Stored sensitivity runs from 1 to 5 and the bar from 0 to 4, hence the minus one; e.g.
        // "3" gives position 2 and the normal label. Values outside 1–5 set the bar but leave the
        // label unchanged.
        motionDetectBinding.sbSensitivitySeekbar.progress = susceptiveness - 1
        when (susceptiveness - 1) {
            0 -> {
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_low)
            }
            1 -> {
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_middle_low)
            }
            2 -> {
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_normal)
            }
            3 -> {
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_middle_high)
            }
            4 -> {
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_high)
            }
            else -> {}
        }

        // The !! requires retriggerInterval to be present. A stored 0 is kept only when the
        // capability lpRetriggerIntervalType equals "1"; otherwise it is shown as 1, the same
        // floor that the interval bar's handler applies.
        var retriggerInterval = cloneBean.retriggerInterval!!.toInt()
        if (retriggerInterval == 0) {
            if (!TextUtils.equals(camera.capability.lpRetriggerIntervalType, "1")) {
                retriggerInterval = 1
            }
        }
        // Writes the interval as minutes and seconds into tvIntervalTime before the bar is
        // positioned.
        showStayTime(retriggerInterval)
        motionDetectBinding.sbIntervalSeekbar.progress = retriggerInterval
        // For the three presets this replaces the distance, stay-time and sensitivity display set
        // above with the preset's fixed values (Low 0/10/0, Normal 1/5/2, High 2/3/4). cloneBean
        // keeps the fields as they were read, so the screen and the copy can disagree until the
        // user picks something.
        when (cloneBean.level) {
            "Normal" -> {
                motionDetectBinding.rbMedium.isChecked = true
                motionDetectBinding.rbMedium.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                )
                motionDetectBinding.sbDistance.progress = 1
                motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_2)
                motionDetectBinding.tvStayTime.text = String.format(
                    resources.getString(R.string.setting_stay_time),
                    5
                )
                motionDetectBinding.sbStayTime.progress = 5
                motionDetectBinding.sbSensitivitySeekbar.progress = 2
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_normal)
            }
            "Low" -> {
                motionDetectBinding.rbLow.isChecked = true
                motionDetectBinding.rbLow.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                )
                motionDetectBinding.sbDistance.progress = 0
                motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_1)
                motionDetectBinding.tvStayTime.text = String.format(
                    resources.getString(R.string.setting_stay_time),
                    10
                )
                motionDetectBinding.sbStayTime.progress = 10
                motionDetectBinding.sbSensitivitySeekbar.progress = 0
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_low)
            }
            "High" -> {
                motionDetectBinding.rbHigh.isChecked = true
                motionDetectBinding.rbHigh.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                )
                motionDetectBinding.sbDistance.progress = 2
                motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_3)
                motionDetectBinding.tvStayTime.text = String.format(
                    resources.getString(R.string.setting_stay_time),
                    3
                )
                motionDetectBinding.sbStayTime.progress = 3
                motionDetectBinding.sbSensitivitySeekbar.progress = 4
                motionDetectBinding.tvSensitivityLevel.setText(R.string.set_high)
            }
            "Custom" -> {
                // Custom keeps the bar positions loaded from the individual fields above and only
                // marks the button as selected.
                motionDetectBinding.rbCustom.isChecked = true
                motionDetectBinding.rbCustom.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                )
            }
        }
    }

    /**
     * Splits a count of seconds into minutes and a remainder: 45 gives "45" plus the seconds unit,
     * 120 gives "2" plus the minutes unit, and 90 gives "1" plus the minutes unit, then "30" plus
     * the seconds unit.
     */
    private fun showStayTime(progress: Int) {
        val strMin = resources.getString(R.string.set_min)
        val strS = resources.getString(R.string.set_s)
        val min = progress / 60
        val secondRemainder = progress % 60
        val strStayTime =
            if (min == 0) {
               "$progress$strS"
            } else if (min > 0 && secondRemainder == 0) {
                "$min$strMin"
            } else {
                "$min$strMin $secondRemainder$strS"
            }
        motionDetectBinding.tvIntervalTime.text = strStayTime
    }

    override fun initListener() {
        super.initListener()
        // Each preset button highlights itself, greys the other three, moves the bars and writes
        // its fixed values into cloneBean; retriggerInterval is never changed by a preset.
        motionDetectBinding.rgMotionSensitivity.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_low -> {
                    // The branch runs only when this button is the one now checked, so the colours
                    // and values always follow the selected button.
                    if(motionDetectBinding.rbLow.isChecked){
                        motionDetectBinding.rbLow.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.colorPrimary
                            )
                        )
                        motionDetectBinding.rbMedium.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbHigh.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbCustom.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_1)
                        motionDetectBinding.sbDistance.progress = 0
                        motionDetectBinding.tvStayTime.text = String.format(
                            resources.getString(R.string.setting_stay_time),
                            10
                        )
                        motionDetectBinding.sbStayTime.progress = 10
                        // The Low preset stores range "1", stay time "10" and sensitivity "1",
                        // which match bar positions 0, 10 and 0 above.
                        cloneBean.level = "Low"
                        cloneBean.pirDetectRange = "1"
                        cloneBean.pirLingerDuration = "10"
                        cloneBean.susceptiveness = "1"
                        motionDetectBinding.sbSensitivitySeekbar.progress = 0
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_low)
                    }
                }
                R.id.rb_medium -> {
                    if(motionDetectBinding.rbMedium.isChecked){
                        motionDetectBinding.rbLow.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbMedium.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.colorPrimary
                            )
                        )
                        motionDetectBinding.rbHigh.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbCustom.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_2)
                        motionDetectBinding.sbDistance.progress = 1
                        motionDetectBinding.tvStayTime.text = String.format(
                            resources.getString(R.string.setting_stay_time),
                            5
                        )
                        motionDetectBinding.sbStayTime.progress = 5
                        // The Normal preset stores range "2", stay time "5" and sensitivity "3",
                        // which match bar positions 1, 5 and 2.
                        cloneBean.level = "Normal"
                        cloneBean.pirDetectRange = "2"
                        cloneBean.pirLingerDuration = "5"
                        cloneBean.susceptiveness = "3"
                        motionDetectBinding.sbSensitivitySeekbar.progress = 2
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_normal)
                    }
                }
                R.id.rb_high -> {
                    if(motionDetectBinding.rbHigh.isChecked){
                        motionDetectBinding.rbLow.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbMedium.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbHigh.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.colorPrimary
                            )
                        )
                        motionDetectBinding.rbCustom.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_3)
                        motionDetectBinding.sbDistance.progress = 2
                        motionDetectBinding.tvStayTime.text = String.format(
                            resources.getString(R.string.setting_stay_time),
                            3
                        )
                        motionDetectBinding.sbStayTime.progress = 3
                        // The High preset stores range "3", stay time "3" and sensitivity "5",
                        // which match bar positions 2, 3 and 4.
                        cloneBean.level = "High"
                        cloneBean.pirDetectRange = "3"
                        cloneBean.pirLingerDuration = "3"
                        cloneBean.susceptiveness = "5"
                        motionDetectBinding.sbSensitivitySeekbar.progress = 4
                        motionDetectBinding.tvSensitivityLevel.setText(R.string.set_high)
                    }
                }
                else -> {
                    // Also reached when a seek bar handler calls check(R.id.rb_custom); it only
                    // sets the level and recolours, leaving the field values the user has set.
                    if(motionDetectBinding.rbCustom.isChecked){
                        cloneBean.level = "Custom"
                        motionDetectBinding.rbLow.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbMedium.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbHigh.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.gray_second
                            )
                        )
                        motionDetectBinding.rbCustom.setTextColor(
                            ContextCompat.getColor(
                                this@MotionDetectActivity,
                                R.color.colorPrimary
                            )
                        )
                    }
                }
            }
        }
        motionDetectBinding.sbStayTime.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress changes made in code, by initData or by a preset, also call this
                // handler; returning for them keeps a preset from being turned into Custom
                // straight away.
                if (!fromUser) return
                cloneBean.level = "Custom"
                // Checking rb_custom runs the radio group listener's Custom branch, which
                // recolours the buttons so the preset highlight goes away.
                motionDetectBinding.rgMotionSensitivity.check(R.id.rb_custom)
                // The bar position is stored directly as the stay time, e.g. position 7 gives "7".
                cloneBean.pirLingerDuration = progress.toString()
                motionDetectBinding.tvStayTime.text =
                    String.format(resources.getString(R.string.setting_stay_time), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        motionDetectBinding.sbDistance.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                cloneBean.level = "Custom"
                motionDetectBinding.rgMotionSensitivity.check(R.id.rb_custom)
                // Bar positions 0, 1 and 2 become pirDetectRange "1", "2" and "3", the reverse of
                // the mapping used in initData.
                when (progress) {
                    0 -> {
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_1)
                        cloneBean.pirDetectRange = "1"
                    }
                    1 -> {
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_2)
                        cloneBean.pirDetectRange = "2"
                    }
                    2 -> {
                        motionDetectBinding.ivImageDistance.setImageResource(R.mipmap.ic_distance_pic_3)
                        cloneBean.pirDetectRange = "3"
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        motionDetectBinding.sbSensitivitySeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                if (!fromUser) return
                cloneBean.level = "Custom"
                motionDetectBinding.rgMotionSensitivity.check(R.id.rb_custom)
                // While dragging, only the label changes; the value itself is written once the
                // touch ends.
                when (progress) {
                    0 -> motionDetectBinding.tvSensitivityLevel.setText(R.string.set_low)
                    1 -> motionDetectBinding.tvSensitivityLevel.setText(R.string.set_middle_low)
                    2 -> motionDetectBinding.tvSensitivityLevel.setText(R.string.set_normal)
                    3 -> motionDetectBinding.tvSensitivityLevel.setText(R.string.set_middle_high)
                    4 -> motionDetectBinding.tvSensitivityLevel.setText(R.string.set_high)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Converts the bar position back to the stored 1–5 scale, e.g. position 3 gives
                // "4".
                val progress = seekBar!!.progress + 1
                cloneBean.susceptiveness = progress.toString()
            }
        })
        motionDetectBinding.sbIntervalSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // without the retrigger interval capability, 0 is not allowed and the bar goes back to 1
                if (progress == 0) {
                    if (!TextUtils.equals(camera.capability.lpRetriggerIntervalType, "1")) {
                        // Setting the progress here calls this handler again with fromUser false,
                        // which returns early, so the label keeps its previous text.
                        motionDetectBinding.sbIntervalSeekbar.progress = 1
                        return
                    }
                }
                showStayTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar!!.progress
                // The final bar position is stored as the retrigger interval, e.g. 90 is stored as
                // "90" and shown as 1 minute 30 seconds. A 0 that was pushed back to 1 is stored
                // as "1".
                cloneBean.retriggerInterval = progress.toString()
            }
        })
    }

    // single cameras are connected first, then the config is sent
    fun saveConfig() {
        // Sends the settings to the device. Every outcome closes the progress dialog where one is
        // open, and every path finishes the activity.
        if (camera.isSingleCamera()) {
            // Passes (10 + 5) * 1000, which is 15000, to showInternal. The dialog listener treats
            // the positive button as a failure: it shows the failure toast and finishes.
            progressDialogManager.showInternal(TAG, this@MotionDetectActivity, null,
                { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ToastUtil.showToast(R.string.me_security_set_gesture_fail)
                        finish()
                    }
                }, (10 + 5) * 1000)
            MainApplication.getApplication().serviceHelper.connectWithCallbackDefault(
                camera.deviceId,
                object : LinkInfo.MessageCallback {
                    override fun onConnectSuccess(info: LinkInfo?) {
                        // Stay time is sent only for ring devices; other single cameras get "0" in
                        // its place, while cloneBean keeps its own value.
                        DeviceApiUnit(this@MotionDetectActivity).saveMotionDetect(
                            camera.deviceId,
                            cloneBean.level,
                            cloneBean.pirDetectRange,
                            if (camera.isRing()) cloneBean.pirLingerDuration else "0",
                            cloneBean.susceptiveness,
                            cloneBean.retriggerInterval,
                            object : ApiCallback<Any?> {
                                override fun onFail(code: Int, error: String?) {
                                    progressDialogManager.close(TAG, 1)
                                    ToastUtil.showToast(R.string.me_security_set_gesture_fail)
                                    finish()
                                }

                                override fun onSuccess(obj: Any?) {
                                    progressDialogManager.close(TAG, 1)
                                    // The camera takes the cloneBean object itself, so the cached
                                    // config and this copy are the same instance from here on.
                                    camera.motionDetectConfig = cloneBean
                                    finish()
                                }
                            })
                    }

                    // A failed connection is handled like a failed save: it shows the same toast
                    // and finishes without sending anything.
                    override fun onConnectFail(ssId: String?, errorCode: Int) {
                        progressDialogManager.close(TAG, 1)
                        ToastUtil.showToast(R.string.me_security_set_gesture_fail)
                        finish()
                    }
                })
        } else {
            // Devices that are not single cameras skip the connect step and send the stay time
            // just as it is stored in cloneBean.
            progressDialogManager.show(TAG,this@MotionDetectActivity)
            DeviceApiUnit(this@MotionDetectActivity).saveMotionDetect(
                camera.deviceId,
                cloneBean.level,
                cloneBean.pirDetectRange,
                cloneBean.pirLingerDuration,
                cloneBean.susceptiveness,
                cloneBean.retriggerInterval,
                object : ApiCallback<Any?> {
                    override fun onFail(code: Int, error: String?) {
                        progressDialogManager.close(TAG, 1)
                        ToastUtil.showToast(R.string.me_security_set_gesture_fail)
                        finish()
                    }

                    override fun onSuccess(obj: Any?) {
                        progressDialogManager.close(TAG, 1)
                        // As in the single-camera path, the cache is updated only when the save
                        // succeeds; on failure the camera keeps its old config.
                        camera.motionDetectConfig = cloneBean
                        finish()
                    }
                })
        }
    }

    override fun onBackPressed() {
        // Compares with == (equals); when nothing has changed, the screen closes normally without
        // any request.
        if (camera.motionDetectConfig == cloneBean) {
            super.onBackPressed()
        } else {
            // Back then waits for the save: saveConfig finishes the activity itself in each of its
            // success and failure callbacks.
            saveConfig()
        }
    }
}
