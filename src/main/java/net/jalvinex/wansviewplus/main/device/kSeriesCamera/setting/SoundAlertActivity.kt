/*
 * Edits a camera's sound-alert settings on a copy of its cached config and writes that copy back
 * to the device when the user leaves. onCreate looks up the camera by the "deviceId" extra,
 * deep-clones its sound monitor config and records the copy's hash. The switch, seek bar and
 * detection-time screen then change that copy, and each change re-runs initView to redraw from it.
 * Back navigation goes through onBackPressed, which either saves or first offers to turn on
 * all-day detection. saveConfig skips the request when the hash is unchanged, and otherwise
 * finishes after the request succeeds or fails; only success updates the cached camera.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import app.dialog.ConfirmDialog2
import app.dialog.DialogManager
import util.ToastUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivitySoundAlertBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DetectionTimeActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.Policy
import net.jalvinex.wansviewplus.support.core.bean.SoundMonitorBean
import net.jalvinex.wansviewplus.support.core.device.Camera

class SoundAlertActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before initView or any listener runs.
     */
    lateinit var mBinding: ActivitySoundAlertBinding
    private var camera: Camera? = null
    private var soundMonitorBean: SoundMonitorBean? = null
    private var dialog: ConfirmDialog2? = null
    /**
     * Hash of the cloned bean taken in onCreate; saveConfig compares the current bean's hash with
     * it to decide whether anything was edited.
     */
    private var initialHash = 0
    private val apiUnit by lazy {
        DeviceApiUnit(this@SoundAlertActivity)
    }

    companion object Launcher {
        /**
         * The extra key must match the "deviceId" key that onCreate reads.
         */
        fun start(context: Context, deviceId: String) {
            val intent = Intent(
                context,
                SoundAlertActivity::class.java
            ).putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    private fun onEnableChanged(buttonView: CompoundButton, isChecked: Boolean) {
        soundMonitorBean?.apply {
            // The switch state is stored as 1 or 0, and initView then shows or hides the
            // sensitivity and time rows to match.
            enable = if (isChecked) 1 else 0
        }
        initView()
    }

    private fun onPoliciesClicked(view: View) {
        // onActivityResult accepts edited policies only for request code 0 with RESULT_OK.
        DetectionTimeActivity.start(this, soundMonitorBean?.policies)
    }

    private fun initToolbar() {
        mBinding.titleBinding.actionView.visibility = View.INVISIBLE
        mBinding.titleBinding.titleText.setText(R.string.set_sound_alert)

        mBinding.titleBinding.backButton.setOnClickListener {
            onToolbarBackClicked(it)
        }
    }

    private fun onToolbarBackClicked(view: View) {
        onBackPressed()
    }

    private fun saveConfig() {
        // Nothing changed since the screen was opened
        if (initialHash == soundMonitorBean.hashCode()) {
            finish()
            return
        }

        // Both callbacks close this "loading" dialog before finishing.
        DialogManager.getInstance().show("loading", this)
        apiUnit.setSoundMonitorConfig(
            camera?.gatewayUrl,
            camera?.deviceId,
            soundMonitorBean,
            object : ApiCallback<Any> {
                override fun onSuccess(response: Any?) {
                    DialogManager.getInstance().close("loading", 0)
                    // The cached camera gets the edited copy only on success; on failure the
                    // screen still finishes and the edits are dropped.
                    camera?.soundMonitorConfig = soundMonitorBean
                    finish()
                }

                override fun onFail(code: Int, message: String?) {
                    DialogManager.getInstance().close("loading", 0)
                    ToastUtil.show(message)
                    finish()
                }
            })
    }

    private fun showNoDetectionTimeDialog() {
        // Built once and reused on later back presses.
        if (dialog == null) {
            dialog = ConfirmDialog2(this).apply {
                setMessage(resources.getString(R.string.set_no_detection_time))
                setConfirmBackground(R.drawable.shape_blue_fill)
                setCancelBackground(R.drawable.shape_blue_stroke)
                setOnConfirmListener {
                    // Confirming enables policy "1" for all seven weekdays and saves.
                    applyAllDayPolicy()
                }
            }
        }

        dialog!!.show()
    }

    private fun applyAllDayPolicy() {
        soundMonitorBean?.policies?.forEach {
            if (it.no == "1") {
                it.enable = 1
                it.weekDays = mutableListOf(1, 2, 3, 4, 5, 6, 7)
            }
        }
        saveConfig()
    }

    private fun initListener() {
        mBinding.switchEnable.setOnCheckedChangeListener { buttonView, isChecked ->
            onEnableChanged(buttonView, isChecked)
        }
        mBinding.seekbarSensitivity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress p is stored as p + 1, so progress 2 becomes susceptiveness 3 and shows
                // as normal.
                soundMonitorBean?.susceptiveness = progress + 1
                initView()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        mBinding.layoutTime.setOnClickListener { onPoliciesClicked(it) }
    }

    private fun initView() {
        if (soundMonitorBean?.enable == 1) {
            // setChecked notifies the listener only when the state actually changes, so redrawing
            // from the listener does not loop.
            mBinding.switchEnable.isChecked = true
            mBinding.layoutSensitivity.visibility = View.VISIBLE
            mBinding.layoutTime.visibility = View.VISIBLE
        } else {
            mBinding.switchEnable.isChecked = false
            mBinding.layoutSensitivity.visibility = View.GONE
            mBinding.layoutTime.visibility = View.GONE
        }

        // Seek bar progress is zero-based, susceptiveness starts at 1
        val sensitivity = (soundMonitorBean?.susceptiveness ?: 1) - 1
        mBinding.seekbarSensitivity.progress = sensitivity
        mBinding.textSensitivityLevel.setText(
            when (sensitivity) {
                0 -> R.string.set_low
                1 -> R.string.set_middle_low
                2 -> R.string.set_normal
                3 -> R.string.set_middle_high
                4 -> R.string.set_high
                else -> R.string.set_low
            }
        )

        val builder = StringBuilder()
        // An enabled policy "1" clears earlier text, but enabled "2" or "3" policies after it in
        // the list still append. With the order [1, 2] both enabled, the text reads all-day plus
        // period 1; with [2, 1] it shows all-day alone.
        soundMonitorBean?.policies?.forEach {
            if (it.no == "1" && it.enable == 1) {
                builder.clear()
                builder.append(
                    resources.getString(
                        R.string.set_all_day
                    )
                )
            } else {
                if (it.no == "2" && it.enable == 1) {
                    builder.append(" ")
                        .append(
                            resources.getString(
                                R.string.set_time_period_1
                            )
                        )
                }

                if (it.no == "3" && it.enable == 1) {
                    builder.append(" ")
                        .append(
                            resources.getString(
                                R.string.set_time_period_2
                            )
                        )
                }
            }
        }
        // The text stays empty when no policy is enabled.
        mBinding.textTime.text = builder
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The returned list replaces the whole policy list; if data is null, the policies
            // become null.
            soundMonitorBean?.policies = data?.getSerializableExtra("policies") as List<Policy>?
            initView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySoundAlertBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        initToolbar()

        val deviceId = intent.getStringExtra("deviceId")
        camera = MainApplication.getInstance().mDeviceCache[deviceId]
        // Deep-cloned so that edits leave the cached config untouched until a save succeeds. A
        // missing camera or config leaves the bean null; its hash is then 0, so saveConfig just
        // finishes.
        soundMonitorBean = camera?.soundMonitorConfig?.deepClone() as SoundMonitorBean?
        initialHash = soundMonitorBean.hashCode()

        // initView runs before the listeners are attached, so the first redraw triggers no
        // callbacks.
        initView()
        initListener()
    }

    override fun onBackPressed() {
        // Alert switched off: disable every policy before saving
        if (soundMonitorBean?.enable == 0) {
            // Every policy is switched off so the device stores no active detection time.
            soundMonitorBean?.policies?.forEach {
                it.enable = 0
            }
            saveConfig()
            return
        }

        // The first enabled policy triggers a save, and the return leaves onBackPressed from the
        // inline forEach, so the save runs once.
        soundMonitorBean?.policies?.forEach {
            if (it.enable == 1) {
                saveConfig()
                return
            }
        }
        // Alert on without any active detection time
        showNoDetectionTimeDialog()
    }
}
