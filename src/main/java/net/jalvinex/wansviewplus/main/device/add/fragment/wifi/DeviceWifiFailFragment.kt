/*
 * Shows the screen for a failed Wi-Fi pairing step inside the add-device navigation flow, worded
 * and routed by the shared pairDeviceModel. onCreateView inflates the binding, and onViewCreated
 * then fills it: the failure image from the device config, the third tip, add-type-specific texts,
 * and the two button listeners. The diagnose button opens DiagnosedActivity with the model's
 * diagnose data, and the reconnect button moves to a destination chosen from the model's flags.
 * The binding is lateinit, so no view code can run before onCreateView. updateTips runs after
 * setupContactTip, so its texts replace the defaults.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import app.util.AgreementTextUtil
import app.util.ScreenUtils

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceWifiFailBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.mine.ContactActivity
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig

class DeviceWifiFailFragment : NavBaseFragment() {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDeviceWifiFailBinding

    // Tip texts and buttons depend on the add type of the device being paired
    private fun updateTips() {
        // Unlisted add types keep the layout's default texts and buttons.
        when (pairDeviceModel.getAddType()) {
            22, 16 -> {
                binding.failTipOneText.text = resources.getString(R.string.add_battery_timeout_tips_1)
                binding.failTipTwoText.text = resources.getString(R.string.add_battery_timeout_tips_2)
                binding.reconnectButton.text = resources.getString(R.string.add_battery_repair)
            }
            101 -> {
                binding.failTipOneText.text = String.format("1.%s", resources.getString(R.string.add_not_flashing_tips_4g_1))
                binding.failTipTwoText.text = String.format("2.%s", resources.getString(R.string.add_not_flashing_tips_1))
                binding.diagnoseButton.visibility = View.GONE
                // A fresh RelativeLayout.LayoutParams carries no alignment rules, so any rules the
                // layout file gave the button are dropped here, leaving full width, 48dp height
                // and 24dp side margins.
                val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 48.0f).toInt())
                lp.marginStart = ScreenUtils.dpToPx(context, 24.0f).toInt()
                lp.marginEnd = ScreenUtils.dpToPx(context, 24.0f).toInt()
                binding.reconnectButton.layoutParams = lp
            }
            14 -> {
                binding.failTipOneText.text = resources.getString(R.string.add_gateway_fail_1)
                binding.failTipTwoText.text = resources.getString(R.string.add_gateway_fail_2)
                binding.failTipThreeText.text = resources.getString(R.string.add_gateway_fail_3)
            }
            15 -> {
                var gatewayFail3 = resources.getString(R.string.add_gateway_fail_3)
                // Every "3" character in the string becomes "2" because this tip is shown in the
                // second slot.
                gatewayFail3 = gatewayFail3.replace("3", "2")
                binding.failTipTwoText.text = gatewayFail3
            }
        }
    }

    private fun onHelpClick(view: View?) {
        // Does nothing when the fragment is detached and has no context.
        context?.let {
            DiagnosedActivity.start(it, 4, pairDeviceModel.getDiagnoseData())
        }
    }

    private fun onNextClick(view: View?) {
        // Branches are tested in order and the first true one wins, so a gateway add never reaches
        // the model-reselect or camera checks.
        when {
            pairDeviceModel.isGatewayAdd() -> {
                // Only gateway type 1 goes back to model selection; any other gateway type closes
                // the whole hosting activity.
                if (pairDeviceModel.getGatewayType() == 1) {
                    findNavController().navigate(R.id.action_wifiFail_to_deviceModel)
                } else {
                    requireActivity().finish()
                }
            }
            pairDeviceModel.isModelReselect() -> {
                findNavController().navigate(R.id.action_wifiFail_to_deviceModel)
            }
            pairDeviceModel.isCameraSetDirect() || pairDeviceModel.isCameraSetRequired() -> {
                findNavController().navigate(R.id.action_wifiFail_to_cameraSet)
            }
            pairDeviceModel.isSoftAp() -> {
                findNavController().navigate(R.id.action_wifiFail_to_softApSet)
            }
            else -> {
                // Falls back to the same camera-setup destination as the branch above.
                findNavController().navigate(R.id.action_wifiFail_to_cameraSet)
            }
        }
    }

    // Third tip with a clickable part that opens the contact page
    private fun setupContactTip() {
        val text = "3.${getString(R.string.add_not_flashing_tips_2)}"
        binding.failTipThreeText.movementMethod = LinkMovementMethod.getInstance()
        // If there is no context, the text is set to null and the tip shows empty.
        binding.failTipThreeText.text = context?.let { ctx ->
            AgreementTextUtil.createSpannable(text,
                    getString(R.string.add_not_flashing_tips_2_match),
                    ContextCompat.getColor(ctx, R.color.colorPrimary),
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            if (widget is TextView) {
                                // Clears the tap highlight that LinkMovementMethod would otherwise
                                // draw behind the link.
                                widget.highlightColor = Color.TRANSPARENT
                            }
                            val intent = Intent(ctx, ContactActivity::class.java)
                            ctx.startActivity(intent)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // Keeps the paint's link colour and removes the default underline.
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false
                        }
                    })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDeviceWifiFailBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.failImage.setImageResource(pairDeviceModel.getDeviceConfig().imageRes.getFailImage())
        // Under this service configuration the third tip is hidden and has no contact link. Add
        // type 14 still overwrites its text later, but it stays hidden.
        if (ServiceConfig.isJalvinexOrIpuppee()) {
            binding.failTipThreeText.visibility = View.GONE
        } else {
            setupContactTip()
        }
        updateTips()
        binding.diagnoseButton.setOnClickListener { onHelpClick(it) }
        binding.reconnectButton.setOnClickListener { onNextClick(it) }
    }
}
