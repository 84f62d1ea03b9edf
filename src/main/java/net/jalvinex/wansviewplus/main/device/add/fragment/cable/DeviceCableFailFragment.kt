/*
 * Shows the screen reached when cable pairing fails. It displays a failure image from the pairing
 * model's resources and, for some services, a numbered tip carrying a tappable contact link. It
 * also offers two buttons: one opens the diagnosis screen, the other navigates back to the cable
 * confirmation step. The binding is created in onCreateView, and onViewCreated fills it in, so
 * that order is required.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.cable

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import app.util.AgreementTextUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceCableFailBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig

class DeviceCableFailFragment : NavBaseFragment() {

    private lateinit var binding: FragmentDeviceCableFailBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceCableFailBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The contact tip shows only when the service is neither Jalvinex nor Ipuppee. Otherwise
        // the text view is removed from the layout.
        if (!ServiceConfig.isJalvinexOrIpuppee()) {
            // The tip is prefixed so it reads as the third numbered item, for example "3.<tip
            // text>".
            val tipsText = 3.toString() + "." + getString(R.string.add_not_flashing_tips_2)
            val matchText = getString(R.string.add_not_flashing_tips_2_match)
            // Without LinkMovementMethod, taps never reach ContactClickableSpan.onClick, and the
            // span would be drawn but would do nothing.
            binding.failTipsText.movementMethod = LinkMovementMethod.getInstance()
            // When the fragment has no context, the let block is skipped and the text is set to
            // null.
            binding.failTipsText.text = context?.let {
                AgreementTextUtil.highlight(
                    tipsText,
                    matchText,
                    ContextCompat.getColor(it, R.color.colorPrimary),
                    ContactClickableSpan(it)
                )
            }
        } else {
            // GONE rather than INVISIBLE, so the tip takes no space in the layout.
            binding.failTipsText.visibility = View.GONE
        }
        binding.failImage.setImageResource(pairDeviceModel.addResources.failResource.imageRes)
        binding.knowButton.setOnClickListener {
            DiagnosedActivity.start(context, 4, "")
        }
        binding.reconnectButton.setOnClickListener {
            // Returns to the cable confirmation step so the user can try the wired connection
            // again.
            it.findNavController().navigate(R.id.action_cableFail_to_cableConfirm)
        }
    }
}
