/*
 * Lets the user switch a camera's temperature alarm on or off, pick Celsius or Fahrenheit, and set
 * low and high alarm thresholds on a range seekbar, saving the result when leaving the screen.
 * initData looks up the cached Camera by the id passed to launch and edits a copy of its
 * temperature config. refresh maps the camera's supported range, in the current unit, onto the
 * seekbar. The switch, seekbar and unit dialog listeners change only that copy. On back, the copy
 * is sent to the device API only if it differs from the cached config, and the cache is replaced
 * only after the API call succeeds.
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
import net.jalvinex.wansviewplus.databinding.ActivityTemperatureDetectionBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.TemperatureConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.dialog.UnitPickerDialog
import net.jalvinex.wansviewplus.support.utils.ToastUtils

@SuppressLint("SetTextI18n")
class TemperatureDetectionActivity : BaseTittleActivity() {

    private lateinit var binding: ActivityTemperatureDetectionBinding

    private lateinit var camera: Camera

    /**
     * Working copy that all listeners edit; camera.temperatureConfig stays untouched until the
     * server accepts this copy.
     */
    private lateinit var cloneConfig: TemperatureConfig

    /**
     * Tracks the current unit so that the unit dialog converts thresholds only when the unit
     * really changes.
     */
    private var isCelsius: Boolean = false

    /**
     * Lowest selectable temperature in the current unit; seekbar progress is the temperature minus
     * this value.
     */
    private var offsetSum = 0
    /**
     * Width of the range in the current unit, used as the seekbar maximum; while it is 0, refresh
     * leaves the seekbar alone.
     */
    private var sumCount = 0


    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        val deviceId = intent.getStringExtra("deviceId")
        camera =
            MainApplication.getApplication().deviceCache[deviceId]
        // The copy lets the back handler compare it with the cached config to detect unsaved
        // edits.
        cloneConfig = camera.temperatureConfig.copy()
        isCelsius = cloneConfig.unit == "C"

        //获取温度的开关
        binding.sviTemperature.setCheck(cloneConfig.alarmSwitch == 1)
        if (cloneConfig.alarmSwitch == 1) {
            ViewUtils.show(binding.llBottom)
        } else {
            ViewUtils.hide(binding.llBottom)
        }

        refresh()
    }

    /**
     * toInt truncates toward zero, so 3 ℃ gives 37.4 and then 37 ℉.
     */
    private fun celsiusToFahrenheit(celsius: Int): Int = (celsius * 1.8f + 32).toInt()

    /**
     * The subtraction and the multiplication are done in Int before the float division, so 41 ℉
     * gives 9 * 5 = 45, then 45 / 9.0 = 5 ℃.
     */
    private fun fahrenheitToCelsius(fahrenheit: Int): Int = ((fahrenheit - 32) * 5 / 9.0f).toInt()

    //刷新摄氏度华氏度相关信息
    private fun refresh() {


        //摄像头能力中去读取滑动条
        val range = camera.capability.temperatureRange.split(",")
        // The capability string holds the minimum and maximum in Celsius separated by a comma.
        // With fewer than two parts, offsetSum and sumCount keep their earlier values.
        if (range.size > 1) {
            var minTemperatureValue = range[0].toInt()
            var maxTemperatureValue = range[1].toInt()
            // For a range of "-10,50" in Fahrenheit the bounds become 14 and 122, so offsetSum is
            // 14 and sumCount is 108.
            minTemperatureValue = if (cloneConfig.unit == "F") {
                celsiusToFahrenheit(minTemperatureValue)
            } else {
                minTemperatureValue
            }
            maxTemperatureValue = if (cloneConfig.unit == "F") {
                celsiusToFahrenheit(maxTemperatureValue)

            } else {
                maxTemperatureValue
            }
            offsetSum = minTemperatureValue
            Logger.log("",
                "minTemperatureValue : ${minTemperatureValue}   maxTemperatureValue:${maxTemperatureValue}  offsetSum : ${minTemperatureValue} ")
            sumCount = maxTemperatureValue - minTemperatureValue
        }

        if (sumCount != 0) {
            binding.isbSeekbar.setMaxProgress(sumCount)
            // With offsetSum -10, a low threshold of 5 ℃ is placed at progress 15.
            binding.isbSeekbar.setLeftProgress(cloneConfig.lowThreshold - offsetSum)
            binding.isbSeekbar.setRightProgress(cloneConfig.highThreshold - offsetSum)
            if (cloneConfig.unit == "C") {
                binding.tviTemperatureUnit.setStatus("℃")
            } else {
                binding.tviTemperatureUnit.setStatus("℉")
            }

            //设置显示温度
            setTemperValue(cloneConfig.lowThreshold, cloneConfig.highThreshold)
        }


    }


    //设置显示温度
    private fun setTemperValue(leftProgress: Int, rightProgress: Int) {
        if (cloneConfig.unit == "C") {
            binding.tvTemLow.text = "${leftProgress}℃"
            binding.tvTemHigh.text = "${rightProgress}℃"
        } else {
            binding.tvTemLow.text = "${leftProgress}℉"
            binding.tvTemHigh.text = "${rightProgress}℉"
        }
    }

    override fun initListener() {
        super.initListener()
        //点击摄氏度和华氏度
        binding.tviTemperatureUnit.setItemClick {
            showDialog()
        }
        //选择开关
        binding.sviTemperature.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                cloneConfig.alarmSwitch = if (isChecked) 1 else 0
                if (isChecked) {
                    ViewUtils.show(binding.llBottom)
                } else {
                    ViewUtils.hide(binding.llBottom)
                }
            }
        }

        binding.isbSeekbar.setOnSeekBarChangeListener { isRangeSeekBar, leftProgress, rightProgress ->

            Logger.log("", "leftProgress:${leftProgress}    ------- rightProgress:${rightProgress}")
            // Reverses the offset from refresh, turning progress 15 with offsetSum -10 back into
            // 5.
            cloneConfig.lowThreshold = leftProgress + offsetSum
            cloneConfig.highThreshold = rightProgress + offsetSum
            setTemperValue(cloneConfig.lowThreshold, cloneConfig.highThreshold)
        }
        // If the copy still equals the cached config, nothing is sent. Otherwise finishing is left
        // to the API callbacks.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val temperatureConfig = camera.temperatureConfig
                if (temperatureConfig == cloneConfig) {
                    finish()
                } else {
                    setTemperatureConfig()
                }
            }

        })
    }

    private fun setTemperatureConfig() {
        progressDialogManager.show(TAG, this)
        val deviceApiUnit = DeviceApiUnit(this)
        deviceApiUnit.setTemperatureConfig(camera.gatewayUrl, camera.deviceId, cloneConfig, object :
            ApiCallback<Any> {
            override fun onSuccess(bean: Any?) {
                // The cache is replaced by the edited copy only here, so the next comparison on
                // this screen finds no changes.
                camera.temperatureConfig = cloneConfig
                progressDialogManager.dismiss()
                finish()
            }

            // The screen closes even on failure, and the cached config keeps its old values.
            override fun onFail(code: Int, msg: String) {
                ToastUtils.show(msg)
                progressDialogManager.dismiss()
                finish()
            }

        })
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.drawable.ic_back)
        toolbar.setTittle(getString(R.string.set_temperature_detection))
    }

    override fun setBackgroundColor(): Int = ContextCompat.getColor(this, R.color.blue_light)

    /**
     * binding is assigned here, and initData and initListener rely on it.
     */
    override fun setContentView(inflater: LayoutInflater?): View {
        binding = ActivityTemperatureDetectionBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun showDialog() {
        val unitPickerDialog = UnitPickerDialog(this)
        unitPickerDialog.setOnItemSelected {
            // Index 0 selects Celsius and index 1 selects Fahrenheit. Converts both thresholds
            // before refresh rebuilds the seekbar range in the new unit, so thresholds and range
            // share one unit.
            if (it == 0 && !isCelsius) {
                cloneConfig.unit = "C"
                //转换温度
                cloneConfig.lowThreshold = fahrenheitToCelsius(cloneConfig.lowThreshold)
                cloneConfig.highThreshold = fahrenheitToCelsius(cloneConfig.highThreshold)
                isCelsius = true
                refresh()

            } else if (it == 1 && isCelsius) {
                cloneConfig.unit = "F"
                cloneConfig.lowThreshold = celsiusToFahrenheit(cloneConfig.lowThreshold)
                cloneConfig.highThreshold = celsiusToFahrenheit(cloneConfig.highThreshold)
                isCelsius = false
                refresh()
            }
        }
        unitPickerDialog.show()
    }

    companion object {
        /**
         * The deviceId extra is the key initData uses to find the camera in the application's
         * device cache.
         */
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, TemperatureDetectionActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

}
