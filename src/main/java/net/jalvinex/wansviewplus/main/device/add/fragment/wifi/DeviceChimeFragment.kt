/*
 * Drives the device-pairing step that asks whether the device's chime is sounding. It fills the
 * image and texts from the pair model's chime guide when one exists, then speaks whatever title
 * and content are on screen. The main button either finishes the activity for ring-chime pairing
 * or moves on to the Wi-Fi signal step, and the secondary link goes to the not-chiming help step.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceChimeBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment

class DeviceChimeFragment : NavBaseFragment() {

    private lateinit var binding: FragmentDeviceChimeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentDeviceChimeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a chime guide the layout's own image and texts stay as they are.
        val needShowImage = pairModel.addResources.hasChimeGuide()

        if (needShowImage) {
            binding.ivDeviceImage.setImageResource(pairModel.addResources.chimeGuide().imageRes())
            binding.tvTitle.text = getString(pairModel.addResources.chimeGuide().titleRes())
            binding.tvContext.text = getString(pairModel.addResources.chimeGuide().contentRes())

            // The button label changes only when a guide was applied; the exit behaviour below
            // does not depend on it.
            if (pairModel.isRingChime) {
                //点击后直接退出
                binding.btnFlash.text = getString(R.string.add_i_know)
            }
        }

        binding.btnFlash.setOnClickListener {
            //音铃添加时直接退出
            if (pairModel.isRingChime) {
                // Finishing the activity ends the whole add flow, and the return keeps navigate
                // from running on a fragment that is being torn down.
                requireActivity().finish()
                return@setOnClickListener
            }

            findNavController().navigate(R.id.action_deviceChimeFragment_to_wifiSignal)
        }

        binding.tvNoFlash.setOnClickListener {
            findNavController().navigate(R.id.action_deviceChimeFragment_to_deviceNotChimeFragment)
        }

        //朗读文字
        val title = binding.tvTitle.text.toString()
        val tips = binding.tvContext.text.toString()
        pairModel.speak(listOf(title, tips))
    }

}
