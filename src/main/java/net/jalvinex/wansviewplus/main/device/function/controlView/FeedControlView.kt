/*
 * Control panel that feeds a device the amount chosen on a slider. It shows or hides a
 * food-shortage notice from the cached camera, lets the plus and minus images step the slider by
 * one within its range, and sends the feed request through DeviceApiUnit behind a loading dialog.
 * After a successful feed it locks the controls and shows an animation for five seconds. onResume
 * reloads the camera from the application's device cache before redrawing.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.dialog.DialogManager
import util.ToastUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ViewFeedBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit

class FeedControlView(context: Context) : AbstractControlView(context) {

    /**
     * Set only in createContentView, so that must run before any method that reads binding.
     */
    private lateinit var binding: ViewFeedBinding
    private lateinit var deviceApiUnit: DeviceApiUnit

    override fun getTittle(): String {
        return rootView.context.getString(R.string.play_feed)

    }

    override fun setupContent() {
        // A new DeviceApiUnit is made on every setupContent call, and feedDevice needs it, so
        // setupContent must run before the feed button is used.
        deviceApiUnit = DeviceApiUnit(context)
        val foodShortage = camera.isFoodShortage
        if (foodShortage) {
            binding.foodShortageText.visibility = VISIBLE
        } else {
            binding.foodShortageText.visibility = GONE
        }
    }

    override fun bindViews(content: View?) {
        binding.feedButton.setOnClickListener {
            // The float slider value is truncated, so 3.0 sends 3.
            val level = binding.amountSlider.value.toInt()
            feedDevice(level);
        }
        binding.addImage.setOnClickListener {
            // At valueTo the value stays put, otherwise it rises by one, so with a range ending at
            // 10, 4 becomes 5 and 10 stays 10.
            val value: Float = if (binding.amountSlider.value >= binding.amountSlider.valueTo) {
                binding.amountSlider.valueTo
            } else {
                binding.amountSlider.value + 1
            }
            binding.amountSlider.value = value
        }
        binding.minusImage.setOnClickListener {
            val value: Float = if (binding.amountSlider.value <= binding.amountSlider.valueFrom) {
                binding.amountSlider.valueFrom
            } else {
                binding.amountSlider.value - 1
            }
            binding.amountSlider.value = value
        }
    }

    public override fun onResume() {
        super.onResume()
        // Replaces the held camera with the cached entry for the same deviceId, so setupContent
        // reads current food-shortage data.
        camera = MainApplication.getInstance().deviceCache[camera.deviceId];
        setupContent()
    }

    override fun refreshCamera() {
        super.refreshCamera()
        setupContent()
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ViewFeedBinding.inflate(inflater)
        return binding.root
    }

    private fun feedDevice(amount: Int) {
        DialogManager.getInstance().show("LOADING", context)
        deviceApiUnit.feed(
            camera.deviceId,
            amount,
            object : ApiCallback<Any> {
                // On failure only the dialog closes and the server message is shown; the controls
                // stay enabled for another try.
                override fun onFail(errNo: Int, message: String?) {
                    DialogManager.getInstance().close("LOADING", 0)
                    ToastUtil.show(rootView, message)
                }

                override fun onSuccess(data: Any?) {
                    DialogManager.getInstance().close("LOADING", 0)
                    // Hiding the feed button layout here prevents a second request while the
                    // animation runs.
                    setFeedingStatus(true)
                    // Unlock the controls again once the feeding animation has run
                    handler.postDelayed({ setFeedingStatus(false) }, 5000)
                }
            }
        )
    }

    /**
     * true disables the slider and both step images, hides the feed button layout and shows the
     * animation; false reverses each of these.
     */
    private fun setFeedingStatus(isFeeding: Boolean) {
        binding.amountSlider.isEnabled = !isFeeding
        binding.addImage.isEnabled = !isFeeding
        binding.minusImage.isEnabled = !isFeeding
        binding.amountSlider.isEnabled = !isFeeding
        binding.feedButtonLayout.visibility = if (isFeeding) View.GONE else View.VISIBLE
        binding.feedAnimation.visibility = if (isFeeding) View.VISIBLE else View.GONE
    }

    companion object
}
