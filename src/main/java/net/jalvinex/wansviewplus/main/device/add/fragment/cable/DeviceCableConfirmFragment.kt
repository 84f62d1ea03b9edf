/*
 * Shows the cable-connection check step and moves on to cable discovery or to a no-flash help
 * page. It first records "cable" as the pairing model's pairWay. It then fills two instruction
 * texts and a device picture from the model's cable-confirm resources. Each text falls back to a
 * string default when its resource id is 0. The picture is chosen by new-device status, whether an
 * apng name is set, the service region and single or double pairing. For special models a checkbox
 * must be ticked before the button navigates; ticking it only recolors the button.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.cable

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import app.util.ImageLoader
import util.ToastUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceCableConfirmBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import stream.StreamUtils

class DeviceCableConfirmFragment() : NavBaseFragment() {
    private lateinit var binding: FragmentDeviceCableConfirmBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceCableConfirmBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on every view creation, before any navigation, so later steps reading the shared
        // model see the cable path.
        pairDeviceModel.pairWay = "cable"
        val resources = pairDeviceModel.addResources.cableConfirm
        // Defaults for the two texts, replaced below only by non-zero resource ids.
        var one = getString(R.string.add_cable_connected_tips)
        var two = getString(R.string.add_check_flash_tips)
        if (resources.title != 0) {
            one = getString(resources.title)
        }
        if (resources.tips != 0) {
            two = getString(resources.tips)
        }
        binding.oneText.setText(one)
        binding.twoText.setText(two)
        if (pairDeviceModel.isSpecialModel()) {
            binding.chooseLayout.visibility = View.VISIBLE
            binding.nextButton.setText(R.string.common_next)
            binding.nextButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.nextButton.background =
                context?.let { ContextCompat.getDrawable(it, R.drawable.shape_gray_fill) }
        } else {
            binding.chooseLayout.visibility = View.GONE
        }
        // New devices skip the region and pairing checks and always load the animated asset named
        // by apngName.
        if (pairDeviceModel.isNewDevice()) {
            val stream = context?.assets?.open("apng/" + resources.apngName + ".png")
            ImageLoader.getInstance().loadBytes(this, stream?.let { StreamUtils.readBytes(it) }, binding.cameraImage)
            stream?.close()
        } else {
            // Picture choice for older devices. An empty apngName in China loads cableImage
            // through ImageLoader.loadResource. Outside China, isSinglePair gives singleImage,
            // isDoublePair gives doubleImage, and neither gives cableImage. A non-empty apngName
            // loads the asset instead.
            if (TextUtils.isEmpty(resources.apngName)) {
                if (ServiceConfig.isChina()) {
                    ImageLoader.getInstance().loadResource(this, resources.cableImage, binding.cameraImage)
                } else {
                    if (pairDeviceModel.isSinglePair()) {
                        binding.cameraImage.setImageResource(resources.singleImage)
                    } else if (pairDeviceModel.isDoublePair()) {
                        binding.cameraImage.setImageResource(resources.doubleImage)
                    } else {
                        binding.cameraImage.setImageResource(resources.cableImage)
                    }
                }
            } else {
                val stream = context?.assets?.open("apng/" + resources.apngName + ".png")
                ImageLoader.getInstance().loadBytes(this, stream?.let { StreamUtils.readBytes(it) }, binding.cameraImage)
                stream?.close()
            }
            // Runs after the texts were set above, so for addType 4 or 42 this replaces the second
            // text even when a tips resource was given. It applies only in the non-new-device
            // branch.
            if (pairDeviceModel.addType == 4 || pairDeviceModel.addType == 42) {
                binding.twoText.setText(R.string.add_check_flash_other_tips)
            }
        }
        // Both paths use the same action; the only difference is that a special model with the box
        // unchecked gets a toast and stays put.
        binding.nextButton.setOnClickListener {
            if (pairDeviceModel.isSpecialModel()) {
                if (binding.checkBox.isChecked) {
                    it.findNavController()
                        .navigate(R.id.action_cableConfirm_to_cableDiscovery)
                } else {
                    ToastUtil.show(R.string.add_need_choose)
                }
            } else {
                it.findNavController()
                    .navigate(R.id.action_cableConfirm_to_cableDiscovery)
            }
        }
        binding.noFlashText.setOnClickListener {
            it.findNavController().navigate(R.id.action_cableConfirm_to_notFlash)
        }
        // Same cue as the initial gray background set above for special models: blue when checked,
        // gray otherwise.
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.nextButton.background = if (isChecked) {
                context?.let { ContextCompat.getDrawable(it, R.drawable.shape_blue_fill) }
            } else {
                context?.let { ContextCompat.getDrawable(it, R.drawable.shape_gray_fill) }
            }
        }
    }
}
