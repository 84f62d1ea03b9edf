/*
 * Shows a help screen for when viewing still fails after diagnosis, with a contact button that
 * opens ContactActivity and an OK button that closes the screen. initView looks the views up in
 * the layout and, for the brands checked through ServiceConfig, hides both buttons and swaps in a
 * tip without the contact offer. initListener routes both buttons to onClick, which dispatches on
 * view id.
 */
package net.jalvinex.wansviewplus.main.test

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.mine.ContactActivity
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig

/**
 * @Description: 诊断后仍然无法观看
 */
class DiagnoseNotWorkActivity : BaseTittleActivity() {

    /**
     * Assigned in initView but dereferenced in initListener, so initView must run first or the
     * lateinit access throws.
     */
    private lateinit var contactButton: AppCompatButton
    private lateinit var okButton: AppCompatButton
    private lateinit var tipsTextView: TextView

    override fun getLayoutId(): Int = R.layout.activity_diagnose_not_work

    override fun hasTittle(): Boolean = true

    override fun initData() {
        super.initData()
    }

    override fun initListener() {
        super.initListener()
        contactButton.setOnClickListener(this)
        okButton.setOnClickListener(this)
    }

    override fun initView() {
        super.initView()

        toolbar.setTittle(R.string.diagnose_still_not_work)
        toolbar.setLeftImg(R.mipmap.ic_back)

        contactButton = findViewById(R.id.btn_contact_us)
        okButton = findViewById(R.id.btn_ok)
        tipsTextView = findViewById(R.id.textView12)
        // The hidden buttons keep their listeners, but GONE views are neither shown nor tappable,
        // so the user can only leave through the toolbar.
        if (ServiceConfig.isMainBrand() || ServiceConfig.isMainBrandCn() || ServiceConfig.isPartnerBrand()) {
            contactButton.visibility = View.GONE
            okButton.visibility = View.GONE
            tipsTextView.text = getString(R.string.diagnose_not_work_tips_no_contact_us)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                R.id.btn_contact_us -> {
                    startActivity(Intent(this, ContactActivity::class.java))
                }
                R.id.btn_ok -> {
                    finish()
                }
            }
        }
    }

}
