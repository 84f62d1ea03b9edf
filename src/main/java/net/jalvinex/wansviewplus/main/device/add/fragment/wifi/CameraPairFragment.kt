/*
 * Shows a pairing step with the device image from pairDeviceModel's add resources, and uses
 * bell-ringer wording when addType is 104. The flash button navigates to the power-confirmation
 * destination. The no-flash text is visible only when the model reports this is not the first run,
 * and tapping it opens a help dialog.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import app.dialog.NeedPairDialog
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentCameraPairBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment

class CameraPairFragment : NavBaseFragment() {
    private lateinit var binding:FragmentCameraPairBinding

    private fun showHelpDialog() {
        // If the fragment has no context (for example, it is detached), the dialog is null and
        // nothing is shown.
        val dialog = context?.let { NeedPairDialog(it) }
        dialog?.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraPairBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.deviceImage.setImageResource(pairDeviceModel.addResources.cameraPair.image)
        if (pairDeviceModel.addType == 104) {
            binding.oneText.text = String.format(
                getString(R.string.add_confirm_camera_power_on),
                getString(R.string.common_bell_ringer)
            )
            binding.threeText.setText(R.string.add_confrim_ring_power_on_detail)
        }
        // On a first run the help link is hidden, so only later attempts offer the no-flash path.
        if (!pairDeviceModel.isFirstRun()) {
            binding.noFlashText.visibility = View.VISIBLE
        } else {
            binding.noFlashText.visibility = View.GONE
        }
        binding.flashButton.setOnClickListener {
            it.findNavController().navigate(R.id.action_cameraPair_to_confirmPower)
        }
        binding.noFlashText.setOnClickListener { showHelpDialog() }
    }

}
