/*
 * Shows the add-device step where the user confirms the device is powered on, then moves the flow
 * on to network setup. onCreateView inflates the view binding, and onViewCreated fills that
 * binding from pairDeviceModel. It chooses the guide image by brand and whether the guide names an
 * APNG asset. It then sets the title and tip text by numeric device type. The confirm button calls
 * onConfirmClick, which picks the next navigation action from pairDeviceModel's soft-AP flag.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import app.util.ImageLoader
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceConfirmPowerBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import stream.StreamUtils
import java.io.InputStream
import java.util.Locale

class DeviceConfirmPowerFragment : NavBaseFragment() {
    /**
     * Assigned in onCreateView, so it must not be touched before that call; onViewCreated relies
     * on this order.
     */
    private lateinit var binding: FragmentDeviceConfirmPowerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceConfirmPowerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnAddHasPowered.setOnClickListener {
            onConfirmClick(it)
        }
        binding.tvNotPowered.visibility = View.GONE

        // Builds that are neither main nor partner brand set the resource directly. The other
        // builds go through ImageLoader, and use a bundled APNG asset only when the guide gives a
        // non-empty APNG name.
        if (!ServiceConfig.isMainBrand() && !ServiceConfig.isPartnerBrand()) {
            //默认图片逻辑
            binding.ivImage.setImageResource(pairDeviceModel.getDeviceGuide().powerImage.getResId())
        } else {
            if (TextUtils.isEmpty(pairDeviceModel.getDeviceGuide().powerImage.getApngName())) {
                //没网络图片,使用本地
                ImageLoader.getInstance().loadResource(this, pairDeviceModel.getDeviceGuide().powerImage.getResId(), binding.ivImage)
            } else {
                //本地apng
                val stream: InputStream? = context?.assets?.open("apng/" + pairDeviceModel.getDeviceGuide().powerImage.getApngName() + ".png")
                // The stream is read fully into bytes before it is closed on the next line. A null
                // stream passes null bytes to the loader.
                ImageLoader.getInstance().loadBytes(this, stream?.let { StreamUtils.toByteArray(it) }, binding.ivImage)
                stream?.close()
            }
        }
        // 按设备类型编号设置标题与提示
        val deviceType = pairDeviceModel.getDeviceType()
        // Each listed type puts a lowercased noun, using the default locale, into the shared
        // power-on format string. Types not listed leave the layout's own title and tip text
        // unchanged.
        when (deviceType) {
            17, 37, 208 -> {
                binding.tvTitle.text = String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.set_battery_camera).lowercase(
                    Locale.getDefault()))
                // Only the first three type groups left-align the tip text. The other cases keep
                // the layout's gravity.
                binding.tvContext.gravity = Gravity.START
                binding.tvContext.setText(R.string.add_single_battery_power_tips)
            }
            28, 206, 207 -> {
                binding.tvTitle.text = String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.set_battery_camera).lowercase(
                    Locale.getDefault()))
                binding.tvContext.gravity = Gravity.START
                binding.tvContext.setText(R.string.add_single_battery_power_b4_tips)
            }
            // Types 32, 35 and 1001 share the tip used for 28, 206 and 207, but their title uses
            // the generic camera noun.
            32, 35, 1001 -> {
                binding.tvTitle.text = String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.Common_camera).lowercase(
                    Locale.getDefault()))
                binding.tvContext.gravity = Gravity.START
                binding.tvContext.setText(R.string.add_single_battery_power_b4_tips)
            }
            102->{
                binding.tvTitle.text = String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.set_battery_camera).lowercase(
                    Locale.getDefault()))
                binding.tvContext.setText(R.string.add_single_battery_power_tips)
            }
            104->{
                binding.tvTitle.text = String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.common_doorbell).lowercase(
                    Locale.getDefault()))
                binding.tvContext.setText(R.string.add_confirm_doorbell_power_tips)
            }
            22 -> {
                binding.tvTitle.text = String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.add_device_doorbell).lowercase(
                    Locale.getDefault()))
                val setString = getString(R.string.add_confirm_doorbell_power_tips)
                binding.tvContext.setText(setString)
            }
            30 -> {
                binding.tvTitle.text = String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.add_device_feed).lowercase(
                    Locale.getDefault()))
                binding.tvContext.setText(R.string.add_touch_feeder_bottom)
            }
            105->{
                binding.tvTitle.text = String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.add_device_feed).lowercase(
                    Locale.getDefault()))
                // INVISIBLE hides the tip but keeps its space, so the layout below does not shift.
                binding.tvContext.visibility = View.INVISIBLE
            }
            else -> {
            }
        }
    }

    private fun onConfirmClick(view: View) {
        // Only the non-soft-AP path records the "wifi" config mode before it navigates. The
        // soft-AP path leaves the mode as it was.
        if (pairDeviceModel.isSoftAp()) {
            //热点
            view.findNavController().navigate(R.id.action_confirmPower_to_softApSet)
        } else {
            pairDeviceModel.setConfigMode("wifi")
            view.findNavController().navigate(R.id.action_confirmPower_to_cameraSet)
        }

    }
}
