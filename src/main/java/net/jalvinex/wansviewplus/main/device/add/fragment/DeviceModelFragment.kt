/*
 * Shows the pairing methods a camera model supports as a list of option cards and sends the user
 * to the matching setup screen. It reads the icon set from the activity-scoped PairDeviceModel and
 * builds one card for each non-zero icon. Each card's button writes the chosen pairWay on
 * pairDeviceModel before navigating. Styling and the guide-video button depend on
 * ServiceConfig.isViewlink().
 */
package net.jalvinex.wansviewplus.main.device.add.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import ext.toT4sStyle
import ext.toViewLinkStyle
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceModelBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.device.add.model.PairDeviceModel
import net.jalvinex.wansviewplus.main.device.guideVideo.GuideVideoActivity
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig

class DeviceModelFragment : NavBaseFragment() {

    /**
     * Scoped to the host activity, so this fragment sees the same PairDeviceModel instance as the
     * activity's other fragments.
     */
    private val viewModel by activityViewModels<PairDeviceModel>()

    private lateinit var binding: FragmentDeviceModelBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A new binding is made each time the view is created, so the cards added in onViewCreated
        // go into a newly inflated llGroup and do not pile onto those of an earlier view.
        binding = FragmentDeviceModelBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addConnectionOptions()
        // Only the viewlink style wires the guide FAB to open GuideVideoActivity; the other style
        // sets no click listener here.
        if (ServiceConfig.isViewlink()) {
            binding.rlActionRoot.toViewLinkStyle()
            binding.fabGuide.setOnClickListener {
                startActivity(Intent(requireContext(), GuideVideoActivity::class.java))
            }
        } else {
            binding.rlActionRoot.toT4sStyle()
        }
    }

    /**
     * Inflates one option card with binding.root as the parent for layout parameters but does not
     * attach it; each caller fills in the card and adds it to llGroup.
     */
    private fun createOptionView(): View {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.item_device_model, binding.root, false)
        return view
    }

    /**
     * A mode is shown only when its icon resource is non-zero. Card order comes from appending
     * versus inserting at index 0: with all five icons, a tscloud build gives fast, softAP, wifi,
     * cable, bluetooth, and any other build gives fast, wifi, cable, softAP, bluetooth.
     */
    private fun addConnectionOptions() {
        val addResource = viewModel.addResources.modeIcons
        if (addResource.wifiIcon != 0) {
            val viewSoftap = createOptionView()
            viewSoftap.findViewById<ImageView>(R.id.iv_image).setImageResource(addResource.wifiIcon)
            viewSoftap.findViewById<TextView>(R.id.tv_title)
                .text = getString(R.string.add_wifi_connection)
            viewSoftap.findViewById<TextView>(R.id.tv_context)
                .text = getString(R.string.add_wifi_connection_detail)
            viewSoftap.findViewById<AppCompatButton>(R.id.btn_select).setOnClickListener {
                // pairWay already holds "wifi" before navigation starts; when
                // hasOptionalResource() is true the power confirmation screen comes first,
                // otherwise camera setup follows directly.
                pairDeviceModel.pairWay = "wifi"
                if (pairDeviceModel.hasOptionalResource()) {
                    it.findNavController()
                        .navigate(R.id.action_deviceModel_to_confirmPower)
                } else {
                    it.findNavController()
                        .navigate(R.id.action_deviceModel_to_cameraSet)
                }

            }
            binding.llGroup.addView(viewSoftap)
        }
        if (addResource.cableIcon != 0) {
            val viewWired = createOptionView()
            viewWired.findViewById<ImageView>(R.id.iv_image).setImageResource(addResource.cableIcon)
            viewWired.findViewById<TextView>(R.id.tv_title)
                .text = getString(R.string.add_cable_connection)
            viewWired.findViewById<TextView>(R.id.tv_context)
                .text = getString(R.string.add_cable_connection_detail)
            viewWired.findViewById<AppCompatButton>(R.id.btn_select).setOnClickListener {
                // Cable always goes to cable confirmation, with no hasOptionalResource check.
                pairDeviceModel.pairWay = "cable"
                it.findNavController()
                    .navigate(R.id.action_deviceModel_to_cableConfirm)
            }
            binding.llGroup.addView(viewWired)
        }
        if (addResource.softApIcon != 0) {
            val viewSoftap = createOptionView()
            viewSoftap.findViewById<ImageView>(R.id.iv_image).setImageResource(addResource.softApIcon)
            viewSoftap.findViewById<TextView>(R.id.tv_title)
                .text = getString(R.string.add_softap_connection)
            viewSoftap.findViewById<TextView>(R.id.tv_context)
                .text = getString(R.string.add_softap_connection_detail)
            viewSoftap.findViewById<AppCompatButton>(R.id.btn_select).setOnClickListener {
                pairDeviceModel.pairWay = "soft"
                // Same power-confirmation branch as wifi, but without optional resources the soft
                // AP setup screen follows.
                if (pairDeviceModel.hasOptionalResource()) {
                    it.findNavController()
                        .navigate(R.id.action_deviceModel_to_confirmPower)
                } else {
                    it.findNavController()
                        .navigate(R.id.action_deviceModel_to_softApSet)
                }
            }
            // On tscloud the soft AP card is inserted at index 0, ahead of wifi and cable; a fast
            // card added later still goes above it.
            if (ServiceConfig.isTscloud()) {
                binding.llGroup.addView(viewSoftap, 0)
            } else {
                binding.llGroup.addView(viewSoftap)
            }
        }
        if (addResource.fastIcon != 0) {
            val viewSoftap = createOptionView()
            viewSoftap.findViewById<ImageView>(R.id.iv_image).setImageResource(addResource.fastIcon)
            viewSoftap.findViewById<TextView>(R.id.tv_title)
                .text = getString(R.string.add_fast_connection)
            viewSoftap.findViewById<TextView>(R.id.tv_context)
                .text = getString(R.string.add_fast_connection_tips)
            viewSoftap.findViewById<AppCompatButton>(R.id.btn_select).setOnClickListener {
                // Fast skips power confirmation and always opens camera setup.
                pairDeviceModel.pairWay = "fast"
                it.findNavController()
                    .navigate(R.id.action_deviceModel_to_cameraSet)
            }
            // Inserted at index 0 after every card except bluetooth, so when present it is always
            // the first option.
            binding.llGroup.addView(viewSoftap, 0)
        }
        if (addResource.bluetoothIcon != 0) {
            val viewSoftap = createOptionView()
            viewSoftap.findViewById<ImageView>(R.id.iv_image).setImageResource(addResource.bluetoothIcon)
            viewSoftap.findViewById<TextView>(R.id.tv_title)
                .text = getString(R.string.add_bluetooth_connection)
            viewSoftap.findViewById<TextView>(R.id.tv_context)
                .text = getString(R.string.add_bluetooth_connection_tips)
            viewSoftap.findViewById<AppCompatButton>(R.id.btn_select).setOnClickListener {
                pairDeviceModel.pairWay = "bluetooth"
                // Bluetooth also sets pairStage to 1 before opening the bluetooth setup screen.
                pairDeviceModel.pairStage = 1
                it.findNavController()
                    .navigate(R.id.action_deviceModel_to_bluetoothSet)
            }
            // Appended after every other card, so bluetooth ends up last among the options.
            binding.llGroup.addView(viewSoftap)
        }
    }
}
