/*
 * Builds a troubleshooting screen for a device that does not flash during pairing, with up to
 * three numbered tips. onViewCreated shows the paired model's image, then chooses tip texts and
 * which tip views show from ServiceConfig flags and the device type. The helpers write into the
 * shared binding, and later calls overwrite earlier text, so the order of the branches decides
 * what is finally shown. Link tips use clickable spans that either go back in the navigation stack
 * or open ContactActivity.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.util.AgreementTextUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceNotFlashBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.mine.ContactActivity
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import java.util.Locale
import ext.gone
import ext.visible

class DeviceNotFlashFragment : NavBaseFragment() {
   /**
    * Assigned in onCreateView; because it is lateinit, any helper called before that throws
    * instead of returning null.
    */
   private lateinit var binding: FragmentDeviceNotFlashBinding

    /**
     * Fills tip 1 and adds a "1." step prefix unless the localized text already contains the
     * character '1' anywhere. For example, "Hold reset" becomes "1.Hold reset", while a text that
     * already says "1. Hold reset" is used unchanged.
     */
    private fun setTipsText(@StringRes strId: Int) {
        val tips = getString(strId)
        if (tips.contains("1")) {
            binding.tvTips1.text = tips
        } else {
            binding.tvTips1.text = "1.$tips"
        }
    }

    /**
     * Shows tip 2 as text with one clickable part. The part of add_battery_flashing_2 that matches
     * add_battery_flashing_2_match gets the primary colour, and tapping it returns to the previous
     * navigation destination.
     */
    private fun setFlashTipsLink() {
        binding.tvTips2.visible()
        // Without LinkMovementMethod, the ClickableSpan would be drawn but would never receive
        // taps.
        binding.tvTips2.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTips2.text = AgreementTextUtil.buildLinkText(
            resources.getString(R.string.add_battery_flashing_2),
            resources.getString(R.string.add_battery_flashing_2_match),
            ContextCompat.getColor(requireContext(), R.color.colorPrimary),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        // A transparent highlight stops the TextView from tinting the tapped span
                        // after the click.
                        widget.highlightColor = Color.TRANSPARENT
                    }
                    findNavController().navigateUp()
                }

                // Keeps the link colour but drops the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
    }

    /**
     * The step number is passed in because the contact tip is step 2 or step 3, depending on
     * whether tip 2 is shown. For example, "3" gives "3.<add_not_flashing_tips_2 text>".
     */
    private fun setContactTips(step: String) {
        val contactTips = step + "." + resources.getString(R.string.add_not_flashing_tips_2)
        binding.tvTips3.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTips3.text = AgreementTextUtil.buildLinkText(
            contactTips,
            resources.getString(R.string.add_not_flashing_tips_2_match),
            ContextCompat.getColor(requireContext(), R.color.colorPrimary),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        widget.highlightColor = Color.TRANSPARENT
                    }
                    // Tapping the matched part opens ContactActivity from this fragment's context.
                    val intent = Intent(context, ContactActivity::class.java)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
    }

   override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceNotFlashBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivImage.setImageResource(pairDeviceModel.linkModel().image.resId())
        // When contact is hidden, tip 3 is only set to gone. Later branches may still call
        // setContactTips, which changes the text but not the visibility, so tip 3 stays hidden.
        if (ServiceConfig.isContactHidden()) {
            binding.tvTips3.gone()
        } else {
            setTipsText(R.string.add_not_flashing_tips_1)
            binding.tvTips2.gone()
            setContactTips("2")
        }
        // The generic tip 1 set here stays only for device types that no case below matches.
        if (ServiceConfig.isDeviceTypeTipsEnabled()) {
            setTipsText(R.string.add_not_flashing_tips_1)
            when (pairDeviceModel.getDeviceType()) {
                17 -> {
                    setTipsText(R.string.add_single_battery_not_pair)
                    binding.tvTips2.gone()
                    setContactTips("2")
                }

                11, 18 -> {
                    setTipsText(R.string.add_not_flashing_tips_1_w)
                    binding.tvTips2.gone()
                    setContactTips("2")
                }

                12 -> {
                    setTipsText(R.string.add_not_flashing_tips_1_w)
                    binding.tvTips2.gone()
                    setContactTips("2")
                }

                26, 29, 30, 31, 33, 36, 1003 -> {
                    setTipsText(R.string.add_device_reset_led_turn_on)
                    binding.tvTips2.gone()
                    setContactTips("2")
                }

                /*电池类*/
                15, 22, 16 -> {
                    // Tip 1 is filled with the lower-cased device name (doorbell for type 22), and
                    // no "1." prefix is added. The contact tip becomes step 3 because tip 2 is visible.
                    val name = if (pairDeviceModel.getDeviceType() == 22) R.string.add_device_doorbell else R.string.add_device_battery
                    // add_battery_flashing_1 is used as a format string whose placeholder takes
                    // the device name.
                    binding.tvTips1.text = String.format(
                        resources.getString(R.string.add_battery_flashing_1),
                        getString(name).lowercase(Locale.getDefault())
                    )
                    // Here tip 2 is plain text without a link, unlike device types 102 and 104,
                    // which use setFlashTipsLink.
                    binding.tvTips2.text = resources.getString(R.string.add_battery_flashing_2)
                    binding.tvTips1.visible()
                    binding.tvTips2.visible()
                    setContactTips("3")
                }
                /*网关*/
                14 -> {
                       // The text is assigned directly, so no "1." prefix is added.
                       binding.tvTips1.text = resources.getString(R.string.add_gateway_not_flash_1)
                    binding.tvTips2.gone()
                    setContactTips("2")
                }
                28, 32, 35 -> {
                    binding.tvTips1.text = resources.getString(R.string.add_not_flashing_b4_tips_1)
                    binding.tvTips2.gone()
                    setContactTips("2")
                }
            }
        } else if (pairDeviceModel.isLowPowerDevice()) {
            when (pairDeviceModel.getDeviceType()) {
                4 -> {
                    setTipsText(R.string.add_not_flashing_tips_1_w)
                }
                //4G
                101 -> {
                    // Tip 2 becomes visible with a hard-coded "2." prefix, which moves the contact
                    // tip to step 3.
                    setTipsText(R.string.add_not_flashing_tips_4g_1)
                    binding.tvTips2.visible()
                    binding.tvTips2.text =
                        "2.${resources.getString(R.string.add_not_flashing_tips_1)}"
                    setContactTips("3")
                }
                102 -> {
                    var flashingText = getString(R.string.add_battery_flashing_1)
                    // The device name is lower-cased with the default locale before it goes into
                    // the placeholder.
                    flashingText =
                        String.format(flashingText, getString(R.string.add_device_battery).lowercase(Locale.getDefault()))
                    binding.tvTips1.text = flashingText
                    setFlashTipsLink()
                    setContactTips("3")
                }
                104 -> {
                    var flashingText = getString(R.string.add_battery_flashing_1)
                    flashingText =
                        String.format(flashingText, getString(R.string.add_device_doorbell))
                    binding.tvTips1.text = flashingText
                    setFlashTipsLink()
                    setContactTips("3")
                }
            }
        } else {
            // Only types 4 and 42 change tip 1 here. Any other type keeps whatever the contact
            // branch above set, or the layout's text.
            if (pairDeviceModel.getDeviceType() == 4) {
                setTipsText(R.string.add_not_flashing_tips_1_w)
            } else if (pairDeviceModel.getDeviceType() == 42) {
                setTipsText(R.string.add_not_flashing_tips_1_w)
            }
        }
    }
}
