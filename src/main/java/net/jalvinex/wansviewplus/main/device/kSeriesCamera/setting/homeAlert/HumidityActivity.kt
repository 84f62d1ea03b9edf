/*
 * Lets the user edit a camera's humidity alarm, which is a switch plus a low and high threshold.
 * initData copies the cached camera's config, and the switch and two-thumb seek bar then change
 * only that copy. On back press the copy is compared with the cached config: if they are equal the
 * screen closes, otherwise the copy is uploaded. Only a successful upload stores the copy in the
 * cache. The seek bar works in positions measured from the range minimum, so every value passing
 * between the bar and the config is shifted by offsetSum.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import logging.Logger
import ui.ViewUtils
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivityHumidityBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.HumidityConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.utils.ToastUtils

/**
 * The labels are built with string templates that add a "%" sign.
 */
@SuppressLint("SetTextI18n")
class HumidityActivity : BaseTittleActivity() {

    private lateinit var binding: ActivityHumidityBinding

    private lateinit var camera: Camera
    /**
     * This is the working copy that all edits go to, and it reaches the cached camera only after a
     * successful save.
     */
    private lateinit var cloneConfig: HumidityConfig
    /**
     * humiditySum is the range span and offsetSum is the range minimum. Both stay 0 when the range
     * has fewer than two parts, so the bar's maximum becomes 0 and raw thresholds are used as
     * positions.
     */
    private var humiditySum: Int = 0
    private var offsetSum: Int = 0

    companion object {
        /**
         * The device id must be a key in the application's device cache, because initData looks
         * the camera up by it.
         */
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, HumidityActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        binding = ActivityHumidityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.drawable.ic_back)
        toolbar.setTittle(getString(R.string.set_humidity_detection))
    }

    override fun initData() {
        super.initData()
        val deviceId = intent.getStringExtra("deviceId")
        camera = MainApplication.getApplication().getDeviceCache()[deviceId]
        // The copy stays separate from the cached config so that the back-press comparison can
        // detect any edit.
        cloneConfig = camera.humidityConfig.copy()

        binding.sviHumidity.setCheck(cloneConfig.alarmSwitch == 1)
        if (cloneConfig.alarmSwitch == 1) {
            ViewUtils.visible(binding.llBottom)
        } else {
            ViewUtils.gone(binding.llBottom)

        }

        // range comes as "min,max"; the seek bar works relative to min
        val humidityRange = camera.capability.humidityRange
        val ranges = humidityRange.split(",")

        if (ranges.size > 1) {
            // A part that is not numeric makes toInt throw. For example, "20,90" gives offset 20
            // and span 70, so a low threshold of 30 puts the left thumb at 10.
            val minTemperatureValue = ranges[0].toInt()
            val maxTemperatureValue = ranges[1].toInt()
            offsetSum = minTemperatureValue
            Logger.debug("", "minTemperatureValue : $minTemperatureValue   maxTemperatureValue:" +
                    "$maxTemperatureValue  offsetSum : $minTemperatureValue ")
            humiditySum = maxTemperatureValue - minTemperatureValue
        }

        binding.isbSeekbar.setMaxProgress(humiditySum)
        binding.isbSeekbar.setLeftProgress(cloneConfig.lowThreshold - offsetSum)
        binding.isbSeekbar.setRightProgress(cloneConfig.highThreshold - offsetSum)
        setHumidityValue(cloneConfig.lowThreshold, cloneConfig.highThreshold)
    }

    override fun initListener() {
        super.initListener()
        binding.sviHumidity.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                cloneConfig.alarmSwitch = if (isChecked) {
                    1
                } else {
                    0
                }
                if (isChecked) {
                    ViewUtils.visible(binding.llBottom)
                    // The bar is laid out again because it was gone while hidden.
                    binding.isbSeekbar.requestLayout()
                } else {
                    ViewUtils.gone(binding.llBottom)
                }
            }
        }
        binding.isbSeekbar.setOnSeekBarChangeListener { view, lStart, rEnd ->
            cloneConfig.lowThreshold = (lStart + offsetSum)
            cloneConfig.highThreshold = (rEnd + offsetSum)
            setHumidityValue(cloneConfig.lowThreshold, cloneConfig.highThreshold)
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Equal configs mean nothing was edited, so the screen closes without a network
                // call.
                if (camera.humidityConfig == cloneConfig) {
                    this@HumidityActivity.finish()
                } else {
                    setHumidityConfig()
                }
            }
        })
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }

    private fun setHumidityValue(temAlarmMin: Int, temAlarmMax: Int) {
        binding.tvTemLow.text = "$temAlarmMin%"
        binding.tvTemHigh.text = "$temAlarmMax%"
    }

    private fun setHumidityConfig() {
        progressDialogManager.show(TAG, this)
        // The screen closes on both success and failure, and after a failure the cache keeps the
        // old config while the server's message is shown.
        DeviceApiUnit(this).updateHumidityConfig(camera.getGatewayUrl(), camera.deviceId, cloneConfig, object : ApiCallback<Any?>{
            override fun onSuccess(bean: Any?) {
                // The cache now holds the cloneConfig instance itself rather than a copy of it.
                camera.humidityConfig = cloneConfig
                progressDialogManager.dismiss()
                finish()
            }

            override fun onFail(code: Int, msg: String?) {
                ToastUtils.show(msg)
                progressDialogManager.dismiss()
                finish()
            }
        })
    }
}
