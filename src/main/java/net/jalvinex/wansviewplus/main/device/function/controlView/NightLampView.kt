/*
 * Controls a camera's night light from a panel: a checkable image switches it and a gradient
 * slider sets brightness, and both send a request through lightControl. On success the new state
 * is written into mCamera.nightlightConfig and redrawn by updateView; on failure the view is
 * redrawn from the stored config. While the panel is expanded or the host is resumed, a poll
 * fetches the device config every FETCH_TIME seconds on an io thread and applies it on the main
 * thread. Collapsing or stopping disposes that poll. NightlightConfig.default() stands in wherever
 * no config is stored yet.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ViewNightLampBinding
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby.TimingListActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.NightlightConfig
import net.jalvinex.wansviewplus.support.customview.CheckableImageView
import app.dialog.DialogManager as ProgressDialogManager
import net.jalvinex.wansviewplus.support.customview.slider.GradientSlider
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import ui.ViewUtils

class NightLampView(context: Context) : AbstractControlView(context),
    CheckableImageView.OnCheckedChangeListener {
    companion object {
        /**
         * Seconds to wait both after a failed fetch before retrying and after a successful fetch
         * before the next one.
         */
        private const val FETCH_TIME = 2
    }

    private lateinit var binding: ViewNightLampBinding
    /**
     * A non-null, undisposed value means a poll is running, and startRefreshLightStatus checks
     * this before starting another.
     */
    private var disposable: Disposable? = null
    private val deviceApiUnit: DeviceApiUnit = DeviceApiUnit(context)
    private fun isSupportBrightCtrl(): Boolean {
        val capability = mCamera.capability
        // Only the exact string "1" enables brightness control; a null capability gives false and
        // hides the brightness row.
        return capability?.nightlightBrightCtrl == "1"
    }

    private fun lightControl(switch: Boolean) {
        // The key "LOADING" must match the dismiss calls in both callbacks below.
        ProgressDialogManager.getInstance().show("LOADING", context)
        deviceApiUnit.setNightLight(mCamera.gatewayUrl, mCamera.deviceId,
            switch,
            binding.sliderBrightness.value.toInt(), object : ApiCallback<Any> {
                override fun onFail(code: Int, msg: String) {
                    ProgressDialogManager.getInstance().dismiss("LOADING", 0)
                    // Redrawing from the stored config reverts the check state the user just
                    // changed.
                    updateView(mCamera.nightlightConfig ?: NightlightConfig.default())
                }

                override fun onSuccess(bean: Any) {
                    ProgressDialogManager.getInstance().dismiss("LOADING", 0)
                    // An existing stored config is changed in place and assigned back, so later
                    // redraws and fallbacks see the new state.
                    val config = mCamera.nightlightConfig ?: NightlightConfig.default()
                    config.isToggle = switch
                    config.brightness = binding.sliderBrightness.value.toInt()
                    mCamera.nightlightConfig = config
                    updateView(config)
                }

            })
    }

    private fun startRefreshLightStatus() {
        // This guard keeps repeated calls from onExpanded and onResume from creating a second
        // poll.
        if (disposable != null && !disposable!!.isDisposed) {
            return
        }
        // Poll the night light config: retry after an error, repeat after each success
        disposable = Flowable.just(1).map {
            deviceApiUnit.fetchNightLightConfig(
                mCamera.gatewayUrl,
                mCamera.deviceId
            )
        }
            .retryWhen {
                // Each error maps to a timer of FETCH_TIME seconds, after which the fetch is
                // resubscribed, so errors do not reach the subscriber below.
                it.flatMap { Flowable.timer(FETCH_TIME.toLong(), TimeUnit.SECONDS) }
            }
            .repeatWhen {
                // After each completion the single-item source is resubscribed FETCH_TIME seconds
                // later, so one fetch runs about every 2 seconds plus the time the fetch itself
                // takes.
                it.delay(FETCH_TIME.toLong(), TimeUnit.SECONDS)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe() {
                // A fetched config replaces the stored one and redraws the panel.
                it?.let {
                    mCamera.nightlightConfig = it
                    updateView(it)
                }
            }
    }

    private fun stopRefreshLightStatus() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        // Cleared so that the next startRefreshLightStatus passes its guard and subscribes anew.
        disposable = null
    }

    private fun updateView(nightlightConfig: NightlightConfig) {
        binding.funcLightImage.setCheckedWithoutCallback(nightlightConfig.isToggle)
        binding.funcLightText.text =
            resources.getString(if (nightlightConfig.isToggle) R.string.play_lightmode_open else R.string.play_lightmode_close);

        if (isSupportBrightCtrl()) {
            ViewUtils.show(binding.clBrightness)
            // A brightness below 1 is raised to 1 in the passed object itself, so a fetched 0
            // shows as 1 and stays 1 in mCamera.nightlightConfig when that object is the stored
            // one.
            if (nightlightConfig.brightness < 1) {
                nightlightConfig.brightness = 1
            }
            binding.sliderBrightness.value = nightlightConfig.brightness.toFloat()
            binding.textBrightness.text = String.format(
                context.getString(R.string.play_brightness),
                nightlightConfig.brightness
            )
        } else {
            // Without brightness support the whole brightness row is hidden and the slider value
            // is left unchanged.
            ViewUtils.hide(binding.clBrightness)
        }
    }


    override fun getTittle(): String {
        return rootView.context.getString(R.string.play_light_control)
    }

    override fun setContentView(inflater: LayoutInflater): View {
        binding = ViewNightLampBinding.inflate(inflater)
        return binding.root
    }

    override fun initView(view: View?) {
        // Check changes are handled in onCheckedChanged below.
        binding.funcLightImage.addOnCheckedChangeListener(this)
        binding.funcSettingImage.setOnClickListener {
            TimingListActivity.startNightLightTiming(context, mCamera.deviceId)
        }
        binding.sliderBrightness.setOnSliderListener(object : GradientSlider.OnSliderListener {
            override fun onStartTracking(slider: GradientSlider) {

            }

            // Brightness is sent only when the user releases the slider, and always with the light
            // switched on.
            override fun onStopTracking(slider: GradientSlider) {
                if (canOperate()) {
                    // In this case, or when canOperate() is false, no request is sent and the
                    // slider stays where it was dragged.
                    if (mCamera.isBatteryVeryLowPower()) {
                        ToastUtils.showToast(R.string.play_low_battery_tips)
                        return
                    }
                    lightControl(true)
                }
            }
        })

    }

    override fun initData() {
        updateView(mCamera.nightlightConfig ?: NightlightConfig.default())
    }

    override fun onCheckedChanged(view: AppCompatImageView?, isChecked: Boolean) {
        // Only the light image is handled; any other view reporting to this listener is ignored.
        if (view == binding.funcLightImage) {
            if (canOperate()) {
                if (mCamera.isBatteryVeryLowPower()) {
                    ToastUtils.showToast(R.string.play_low_battery_tips)
                    // Redrawing from the stored config undoes the toggle the user just made, since
                    // no request is sent.
                    updateView(mCamera.nightlightConfig ?: NightlightConfig.default())
                    return
                }
                lightControl(isChecked)
            } else {
                updateView(mCamera.nightlightConfig ?: NightlightConfig.default())
            }
        }
    }

    /**
     * Expanding and resuming each start polling, while collapsing and stopping each end it; the
     * guard in startRefreshLightStatus keeps the two start paths from running two polls at once.
     */
    override fun onCollapsed() {
        super.onCollapsed()
        stopRefreshLightStatus()
    }

    override fun onExpanded() {
        super.onExpanded()
        startRefreshLightStatus();
    }

    override fun onResume() {
        super.onResume()
        startRefreshLightStatus();
    }

    override fun onStop() {
        super.onStop()
        stopRefreshLightStatus()
    }

}
