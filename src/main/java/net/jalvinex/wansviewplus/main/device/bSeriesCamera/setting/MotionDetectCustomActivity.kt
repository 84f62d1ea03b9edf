/*
 * Lets the user edit one camera's motion-detection config and hands the edited object back to the
 * calling activity. launch puts the device id and config into the intent. setContentView inflates
 * the binding, and initData reads both extras, hides rows the camera can't use and sets each
 * slider and label from the stored values. initListener writes the user's slider moves back into
 * cloneBean and sets its level to "Custom", and the back press returns cloneBean as the result.
 * Several settings are stored as strings whose values differ from slider positions, so each one is
 * converted in both directions.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import ui.ViewUtils
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivityMotionDetectCustomBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.MotionDetectConfig
import net.jalvinex.wansviewplus.support.core.device.Camera

@SuppressLint("SetTextI18n")
class MotionDetectCustomActivity : BaseTittleActivity() {
    /**
     * Created in setContentView; every other method reads views through it, so it must be inflated
     * before initData or initListener run.
     */
    private lateinit var motionDetectBinding: ActivityMotionDetectCustomBinding
    /**
     * Config read from the intent; all edits are written into this object, and the same object is
     * returned on back press.
     */
    private lateinit var cloneBean: MotionDetectConfig
    /**
     * Looked up in the application's device cache by the deviceId extra; its support flags, device
     * type and capability decide which rows are shown and how the retrigger slider is offset.
     */
    private lateinit var camera: Camera

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        // On API 33 and up the typed lookup is used. On both branches a missing extra throws,
        // through the !! or the cast, so the caller must always supply it.
        cloneBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "MotionDetectConfig", MotionDetectConfig::class.java
            )!!
        } else {
            intent.getSerializableExtra("MotionDetectConfig") as MotionDetectConfig
        }
        val deviceId = intent.getStringExtra("deviceId")
        camera = MainApplication.getApplication().getDeviceCache()[deviceId]

        // AOV cameras hide the sensitivity and stay-time rows and show the wake interval and
        // minimum battery sliders instead; without AOV those two rows are hidden.
        if (camera.isSupportAov) {
            ViewUtils.gone(motionDetectBinding.itemSensitivity)
            ViewUtils.gone(motionDetectBinding.clStayTime)

            // The distance row and the group name stay visible only when PIR is also supported.
            if (!camera.isSupportPir) {
                ViewUtils.gone(motionDetectBinding.clMotionDistance)
                ViewUtils.gone(motionDetectBinding.tvCustomGroupName)
            }
            val aovWakeInterval = cloneBean.aovWorkInterval
            // A missing interval falls back to 1, which puts the slider at position 0.
            var wakeInterval = aovWakeInterval?.toInt() ?: 1
            // The label shows the stored value as it is, before any mapping to a slider position.
            motionDetectBinding.tvAovWakeIntervalLevel.text =
                String.format(getString(R.string.setting_stay_time), wakeInterval)
            // With PIR, the stored values 1, 2, 3, 5, 10, 20 up to 60 are spread over ten slider
            // steps. For example, stored "20" becomes step 6 and progress 5, and the listener maps
            // progress 5 back to 20. Values outside the table are used directly as the step.
            if (camera.isSupportPir) {
                wakeInterval = when (wakeInterval) {
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    5 -> 4
                    10 -> 5
                    20 -> 6
                    30 -> 7
                    40 -> 8
                    50 -> 9
                    60 -> 10
                    else -> wakeInterval
                }
            }

            // Without PIR the stored value itself is the step, so stored "4" gives progress 3.
            motionDetectBinding.sbAovWakeIntervalSeekbar.progress = wakeInterval - 1


            val aovWorkMinBattery = cloneBean.aovWorkMinBattery
            // A missing battery value falls back to 0, which keeps progress 0 and shows "0%".
            var minBattery = aovWorkMinBattery?.toInt() ?: 0
            motionDetectBinding.tvAovPowerOperationLevel.text = "$minBattery%"
            // Values 10 to 50 percent map to progress 0 to 4, the inverse of (progress + 1) * 10
            // in the listener; for example, "30" gives progress 2.
            minBattery = when (minBattery) {
                10 -> 0
                20 -> 1
                30 -> 2
                40 -> 3
                50 -> 4
                else -> minBattery
            }
            motionDetectBinding.sbAovPowerOperationSeekbar.progress = minBattery
        } else {
            ViewUtils.gone(motionDetectBinding.itemAovWakeInterval)
            ViewUtils.gone(motionDetectBinding.itemAovPowerOperation)
        }

        // The stay-time row is shown only for device types 5 and 6 without AOV. There
        // pirLingerDuration must be present, since !! throws on null, and its value is used
        // directly as the progress.
        if ((camera.deviceType == 5 || camera.deviceType == 6) && !camera.isSupportAov) {
            val time = cloneBean.pirLingerDuration!!.toInt()
            motionDetectBinding.tvStayTime.text =
                String.format(getString(R.string.setting_stay_time), time)
            motionDetectBinding.sbStayTime.progress = time
        } else {
            motionDetectBinding.clStayTime.visibility = View.GONE
        }

        // Ranges "1", "2" and "3" select progress 0, 1 and 2 with a matching picture and label;
        // any other value leaves the slider and label as laid out.
        if (TextUtils.equals(cloneBean.pirDetectRange, "1")) {
            motionDetectBinding.sbDistance.progress = 0
            motionDetectBinding.ivImageDistance.setImageResource(R.drawable.ic_distance_pic_1)
            motionDetectBinding.tvMeters.text =
                getString(R.string.set_detective_distance_near)
        } else if (TextUtils.equals(cloneBean.pirDetectRange, "2")) {
            motionDetectBinding.sbDistance.progress = 1
            motionDetectBinding.ivImageDistance.setImageResource(R.drawable.ic_distance_pic_2)
            motionDetectBinding.tvMeters.text =
                getString(R.string.set_detective_distance_middle)
        } else if (TextUtils.equals(cloneBean.pirDetectRange, "3")) {
            motionDetectBinding.sbDistance.progress = 2
            motionDetectBinding.ivImageDistance.setImageResource(R.drawable.ic_distance_pic_3)
            motionDetectBinding.tvMeters.text =
                getString(R.string.set_detective_distance_far)
        }

        // A missing sensitivity falls back to 1. Stored values 1 to 5 become progress 0 to 4, and
        // the label is chosen from the same index, so a value outside 1 to 5 leaves the label
        // unchanged.
        val susceptiveness =
            cloneBean.susceptiveness?.toInt() ?: 1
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
        }
        // retriggerInterval must be present, since !! throws on null. When the camera does not
        // accept 0, a stored 0 is raised to 10, the slider's lowest value.
        var retriggerInterval = cloneBean.retriggerInterval!!.toInt()
        if (retriggerInterval == 0 && !isCaneSetOver0()) {
            retriggerInterval = 10
        }
        getTimeString(retriggerInterval)
        // When 0 is not accepted, the slider is shifted by 10: for example, 75 gives progress 65,
        // and the listener adds the 10 back.
        motionDetectBinding.sbIntervalSeekbar.progress =
            if (isCaneSetOver0()) retriggerInterval else retriggerInterval - 10
    }

    /**
     * Writes the formatted seconds into the interval label instead of returning them. For example,
     * 45 gives "45" plus the seconds unit, 120 gives "2" plus the minutes unit, and 75 gives "1"
     * minutes and " 15" seconds.
     */
    private fun getTimeString(second: Int) {
        val min = getResources().getString(R.string.set_min)
        val s = getResources().getString(R.string.set_s)
        val timeString: String
        val m = second / 60
        val s1 = second % 60
        timeString = if (m == 0) {
            (second.toString() + s)
        } else if (m > 0 && s1 == 0) {
            (m.toString() + min)
        } else {
            (m.toString() + min + " " + s1 + s)
        }
        motionDetectBinding.tvIntervalTime.text = timeString
    }


    /**
     * Each listener ignores changes not made by the user, so the progress set in initData neither
     * writes back into cloneBean nor marks it Custom.
     */
    override fun initListener() {
        super.initListener()
        motionDetectBinding.sbAovWakeIntervalSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }

                // Any user change on this slider switches the level to "Custom".
                cloneBean.level = "Custom"
                // Without PIR, progress + 1 is stored directly, matching the mapping in initData.
                if (!camera.isSupportPir) {
                    cloneBean.aovWorkInterval = (progress + 1).toString()
                    motionDetectBinding.tvAovWakeIntervalLevel.text =
                        String.format(resources.getString(R.string.setting_stay_time), progress + 1)
                    return
                }

                // Inverse of the PIR table in initData: step 5 stores 10, and step 10 stores 60.
                val i: Int = when (progress + 1) {
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 5
                    5 -> 10
                    6 -> 20
                    7 -> 30
                    8 -> 40
                    9 -> 50
                    10 -> 60
                    else -> progress + 1
                }
                cloneBean.aovWorkInterval = i.toString()

                motionDetectBinding.tvAovWakeIntervalLevel.text =
                    String.format(resources.getString(R.string.setting_stay_time), i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        motionDetectBinding.sbAovPowerOperationSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }
                cloneBean.level = "Custom"
                // Progress 0 to 4 becomes 10 to 50 percent.
                val i = (progress + 1) * 10
                cloneBean.aovWorkMinBattery = i.toString()
                motionDetectBinding.tvAovPowerOperationLevel.text =
                    i.toString() + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Repeats the write from onProgressChanged with the final position once the drag
                // ends.
                val i = (seekBar!!.progress + 1) * 10
                cloneBean.aovWorkMinBattery = i.toString()
                motionDetectBinding.tvAovPowerOperationLevel.text =
                    i.toString() + "%"
            }

        })

        motionDetectBinding.sbStayTime.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }

                cloneBean.level = "Custom"
                // Stay time is stored as the raw progress, the same mapping initData uses.
                cloneBean.pirLingerDuration = progress.toString()
                motionDetectBinding.tvStayTime.text =
                    String.format(resources.getString(R.string.setting_stay_time), progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        motionDetectBinding.sbDistance.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }
                cloneBean.level = "Custom"
                // Positions 0, 1 and 2 store ranges "1", "2" and "3", the inverse of the lookup in
                // initData.
                if (progress == 0) { //看下标去区分级别
                    motionDetectBinding.ivImageDistance.setImageResource(R.drawable.ic_distance_pic_1)
                    cloneBean.pirDetectRange = "1"
                    motionDetectBinding.tvMeters.text =
                        getString(R.string.set_detective_distance_near)
                } else if (progress == 1) {
                    motionDetectBinding.ivImageDistance.setImageResource(R.drawable.ic_distance_pic_2)
                    cloneBean.pirDetectRange = "2"
                    motionDetectBinding.tvMeters.text =
                        getString(R.string.set_detective_distance_middle)
                } else if (progress == 2) {
                    motionDetectBinding.ivImageDistance.setImageResource(R.drawable.ic_distance_pic_3)
                    cloneBean.pirDetectRange = "3"
                    motionDetectBinding.tvMeters.text =
                        getString(R.string.set_detective_distance_far)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        motionDetectBinding.sbSensitivitySeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }

                cloneBean.level = "Custom"
                // During the drag only the label changes; the stored sensitivity is written in
                // onStopTrackingTouch.
                if (progress == 0) { //看下标去区分级别
                    motionDetectBinding.tvSensitivityLevel.setText(R.string.set_low)
                } else if (progress == 1) {
                    motionDetectBinding.tvSensitivityLevel.setText(R.string.set_middle_low)
                } else if (progress == 2) {
                    motionDetectBinding.tvSensitivityLevel.setText(R.string.set_normal)
                } else if (progress == 3) {
                    motionDetectBinding.tvSensitivityLevel.setText(R.string.set_middle_high)
                } else if (progress == 4) {
                    motionDetectBinding.tvSensitivityLevel.setText(R.string.set_high)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                // Progress 0 to 4 is stored as sensitivity 1 to 5.
                cloneBean.susceptiveness =
                    (seekBar!!.progress + 1).toString()
            }

        })

        if (!isCaneSetOver0()) motionDetectBinding.sbIntervalSeekbar.setMax(290) // progress is offset by 10 when 0 is not allowed
        motionDetectBinding.sbIntervalSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }

                // The label follows the drag and adds back the 10 offset when 0 isn't allowed; the
                // value is stored only when the drag ends.
                if (isCaneSetOver0()) getTimeString(progress)
                else getTimeString(progress + 10)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // For example, progress 65 stores 75 when 0 isn't allowed; when 0 is allowed, the
                // progress is stored as it is.
                val result: Int = if (isCaneSetOver0()) seekBar!!.progress
                else seekBar!!.progress + 10
                cloneBean.retriggerInterval = result.toString()
            }
        })
    }

    override fun initView() {
        super.initView()
        getToolbar().setTittle(R.string.set_custom_mode_setting)
        getToolbar().setLeftImg(R.drawable.ic_back)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Every back press returns RESULT_OK with cloneBean, whether or not anything changed, and
        // then closes the screen.
        val intent = Intent()
        intent.putExtra("MotionDetectConfig", cloneBean)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object Launcher {
        /**
         * The edited config comes back under "MotionDetectConfig" to the caller's onActivityResult
         * with request code 1.
         */
        fun launch(context: Activity, deviceId: String, config: MotionDetectConfig) {
            val intent = Intent(context, MotionDetectCustomActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("MotionDetectConfig", config)
            // The config travels as a Serializable extra under the same key that initData reads.
            context.startActivityForResult(intent, 1)
        }
    }

    private fun isCaneSetOver0(): Boolean {
        // True when the capability's retrigger interval type is "1". In that case the slider runs
        // from 0 and the progress equals the interval; otherwise initData and the listeners shift
        // it by 10.
        return TextUtils.equals(camera.capability.lpRetriggerIntervalType, "1")
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        motionDetectBinding = ActivityMotionDetectCustomBinding.inflate(layoutInflater)
        return motionDetectBinding.root
    }
}
