/*
 * Drives the help step shown when the device is not chiming or flashing. It fills the image and
 * two tips from the pair model's not-chime guide, then either hides the third tip or builds it as
 * a tappable contact-us line, depending on ApiConfig. It finally speaks the tips, including the
 * third only when it is showing. Tapping the contact text opens a vendor-specific contact web page
 * or falls back to the native contact screen.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceNotFlashBinding
import h5.H5Launcher
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.mine.ContactActivity
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import net.jalvinex.wansviewplus.support.utils.HighlightSpanUtils
import ui.ViewUtils

class DeviceNotChimeFragment : NavBaseFragment() {
    private lateinit var binding: FragmentDeviceNotFlashBinding


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentDeviceNotFlashBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there is no guide, the layout's default image and tip texts are kept.
        val needShowImage = pairModel.addResources.hasNotChimeGuide()

        if (needShowImage) {
            binding.ivImage.setImageResource(pairModel.addResources.notChimeGuide().imageRes())
            binding.tvTips1.text = getString(pairModel.addResources.notChimeGuide().firstTipRes())
            binding.tvTips2.text = getString(pairModel.addResources.notChimeGuide().secondTipRes())
        }

        // The third tip has to be hidden or filled here, before the speech list is built, because
        // that list depends on whether it is showing.
        if (ApiConfig.hideContactUs()) {
            ViewUtils.hide(binding.tvTips3)
        } else {
            setTips3()
        }

        //朗读文字
        val strings: List<String> = if (binding.tvTips3.isShown) {
            listOf(binding.tvTips1.text.toString(), binding.tvTips2.text.toString(), binding.tvTips3.text.toString())
        } else {
            listOf(binding.tvTips1.text.toString(), binding.tvTips2.text.toString())
        }

        pairModel.speak(strings)

    }

    /**
     * Prefixes the tip with its number. With the default "3" the text becomes "3." followed by the
     * add_not_flashing_tips_2 string.
     */
    private fun setTips3(tip : String = "3") {

        val added = "$tip."
        val sourceText = added + resources.getString(R.string.add_not_flashing_tips_2)

        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        binding.tvTips3.movementMethod = LinkMovementMethod.getInstance()
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (widget is TextView) {
                    // Clears the highlight that a tapped span would otherwise leave on the text.
                    widget.setHighlightColor(Color.TRANSPARENT)
                }
                // When a contact base URL is configured, a web page is opened with a URL built
                // from the device vendor. Otherwise the native ContactActivity is started.
                if (!TextUtils.isEmpty(ApiConfig.contactUsBaseUrl)) {
                    H5Launcher.openWebPage(
                        requireContext(),
                        ApiConfig.getContactUsUrl(pairModel.deviceVendor),
                        getString(R.string.me_contact_us) ,
                        false)
                } else {
                    val intent = Intent(context, ContactActivity::class.java)
                    startActivity(intent)
                }
            }

            // The span takes the paint's link colour and drops the underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }

        // The full sentence, the matching substring, the primary colour and the span go to
        // HighlightSpanUtils.highlight, and its result becomes the tip text.
        binding.tvTips3.text = HighlightSpanUtils.highlight(
            sourceText,
            resources.getString(R.string.add_not_flashing_tips_2_match),
            ContextCompat.getColor(requireContext(), R.color.colorPrimary),
            clickableSpan
        )
    }
}
