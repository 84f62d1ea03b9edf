/*
 * Lets the user choose whether an alert attachment is an image (respondMediaType 1) or a video
 * (2), working on a MoveMonitorBean handed in through start. initData reads the bean and ticks the
 * matching option. The two listeners write each new choice back into the bean, and onBackPressed
 * returns the edited bean to the caller as the activity result. The notes text also carries a
 * tappable link that opens HomeActivity.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.util.AgreementTextUtil

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityAttachmentAlertBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean

class AttachmentAlertActivity : BaseTittleActivity() {

    /**
     * Assigned in setContentView; every later view access in this class goes through it.
     */
    private lateinit var binding: ActivityAttachmentAlertBinding

    override fun setContentView(inflater: LayoutInflater?): View {
        binding = ActivityAttachmentAlertBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun hasTittle(): Boolean = true

    /**
     * The bean read from the "cloneBean" extra; the radio listeners change it in place and
     * onBackPressed sends it back.
     */
    private lateinit var cloneConfig: MoveMonitorBean

    override fun initData() {
        super.initData()

        // The cast throws if the extra is absent or of another type, so the screen must be opened
        // with a MoveMonitorBean, as start does.
        cloneConfig = intent.getSerializableExtra("cloneBean") as MoveMonitorBean

        // Any value other than 1 or 2 leaves both options unticked.
        if (cloneConfig.respondMediaType == 1) {
            binding.imageRadio.isChecked = true
        } else if (cloneConfig.respondMediaType == 2) {
            binding.videoRadio.isChecked = true
        }
    }

    override fun initListener() {
        super.initListener()

        // Only react to user presses; the two options are mutually exclusive
        binding.imageRadio.setOnCheckedChangeListener { compoundButton, checked ->
            if (compoundButton.isPressed) {
                // Unticking videoRadio below also fires its listener, but that button is not
                // pressed, so its listener leaves respondMediaType alone.
                if (checked) {
                    binding.videoRadio.isChecked = false
                    cloneConfig.respondMediaType = 1
                }
            }
        }

        binding.videoRadio.setOnCheckedChangeListener { compoundButton, checked ->
            if (compoundButton.isPressed) {
                if (checked) {
                    binding.imageRadio.isChecked = false
                    cloneConfig.respondMediaType = 2
                }
            }
        }

        binding.notes.movementMethod = LinkMovementMethod.getInstance()
        // The notes text, the link text, the primary colour and the span go to AgreementTextUtil;
        // a ClickableSpan only receives taps because of the LinkMovementMethod set above.
        val s = AgreementTextUtil.buildClickableText(
            getString(R.string.set_alert_attachment_notes),
            getString(R.string.set_rich_protection_plan),
            ContextCompat.getColor(this, R.color.colorPrimary),
            object : ClickableSpan() {
                override fun onClick(view: View) {

                    if (view is TextView) {
                        // A transparent highlight hides the colour the TextView would otherwise
                        // draw behind the tapped link.
                        view.highlightColor = Color.TRANSPARENT
                    }

                    HomeActivity.start(this@AttachmentAlertActivity, 2)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the paint's link colour but drops the underline.
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
        binding.notes.text = s
    }

    override fun initView() {
        super.initView()

        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(R.string.set_attachment_alert)
    }

    override fun onBackPressed() {
        val intent = Intent()
        // The result key "MoveMonitorBean" differs from the "cloneBean" input key, so the caller
        // must read this key. The result is RESULT_OK on every back press, even when nothing
        // changed.
        intent.putExtra("MoveMonitorBean", cloneConfig)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object Launcher {
        fun start(context: Activity, cloneBean: MoveMonitorBean) {
            // Request code 1 is what the caller's onActivityResult matches on.
            context.startActivityForResult(
                Intent(context, AttachmentAlertActivity::class.java).apply {
                    putExtra("cloneBean", cloneBean)
                }, 1
            )
        }
    }
}
