/*
 * Shows troubleshooting tips for when the device prompt was not heard, plus a button that leads to
 * soft-AP setup. onViewCreated turns the phrase matched in each tip into a tappable link. The
 * first link navigates back up, and the third opens ContactActivity unless the contact line is
 * hidden. The guide image comes from pairDeviceModel. For main-brand builds with device type 11,
 * the hosting activity's toolbar title is also replaced.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.util.AgreementTextUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceNotHeardBinding
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.mine.ContactActivity
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.customview.MyToolbar

class DeviceNotHeardFragment : NavBaseFragment() {
  /**
   * Set in onCreateView before onViewCreated reads it.
   */
  private lateinit var binding: FragmentDeviceNotHeardBinding
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentDeviceNotHeardBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // LinkMovementMethod must be set, or the ClickableSpan in the text will not receive taps.
    binding.tvSoftTips.movementMethod = LinkMovementMethod.getInstance()
    binding.tvSoftTips.text = AgreementTextUtil.buildClickableText(resources.getString(R.string.add_soft_ap_tips), resources.getString(R.string.add_soft_ap_tips_match), resources.getColor(R.color.colorPrimary), object : ClickableSpan() {
      override fun onClick(widget: View) {
        // The tip's link returns to the previous destination in the navigation graph.
        findNavController().navigateUp()
      }

      override fun updateDrawState(ds: TextPaint) {
        // Paints the link in the paint's link color and removes the default underline.
        ds.setColor(ds.linkColor)
        ds.setUnderlineText(false)
      }
    })
    if (!ServiceConfig.isContactHidden()) {
      // The "3." prefix numbers this tip by hand in front of the localized text.
      val string = "3." + resources.getString(R.string.add_not_flashing_tips_2)
      binding.tvSoftTips3.movementMethod = LinkMovementMethod.getInstance()
      binding.tvSoftTips3.text = AgreementTextUtil.buildClickableText(string, resources.getString(R.string.add_not_flashing_tips_2_match), ContextCompat.getColor(requireContext(), R.color.colorPrimary), object : ClickableSpan() {
        override fun onClick(widget: View) {
          if (widget is TextView) {
            (widget).highlightColor = Color.TRANSPARENT //设置点击后的颜色为透明，否则会一直出现高亮
          }
          val intent = Intent(context, ContactActivity::class.java)
          startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
          ds.setColor(ds.linkColor)
          ds.setUnderlineText(false)
        }
      })
    } else {
      // GONE removes the third tip and its space when the contact entry is hidden.
      binding.tvSoftTips3.visibility = View.GONE
    }

    // Both branches set the same guide image. Only the main-brand branch can also change the
    // toolbar title.
    if (ServiceConfig.isMainBrand()) {
      binding.ivSoft.setImageResource(pairDeviceModel.getDeviceGuide().notHeardImage.getResId())
      //特殊标题
      if (pairDeviceModel.getDeviceType() == 11 && activity is AddDeviceNavigationActivity) {
        val toolbar: MyToolbar? = (activity as AddDeviceNavigationActivity).getToolbar()
        toolbar?.setTittle(resources.getString(R.string.add_not_seen_title))
      }
    } else {
      binding.ivSoft.setImageResource(pairDeviceModel.getDeviceGuide().notHeardImage.getResId())
    }
    binding.btnSoftSelect.setOnClickListener {
      onSoftApClick(it)
    }
  }

  private fun onSoftApClick(view: View) {
    // The button goes straight to soft-AP setup and does not change any pairing state here.
    view.findNavController().navigate(R.id.action_notHeard_to_softApSet)
  }
}
