/*
 * Lets the user pick one of the protocols "auto", "d" or "p" and hands the pick back as the
 * "protocol" extra when backing out. initData preselects the incoming value. Clicks on the three
 * rows call selectProtocol, which stores the choice and shows only that row's check image, and
 * onBackPressed returns protocol with RESULT_OK.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class ProtocolSettingActivity : BaseTittleActivity() {
    private var protocol: String? = null
    private lateinit var itemAuto: RelativeLayout
    private lateinit var itemD: RelativeLayout
    private lateinit var itemP: RelativeLayout
    private lateinit var autoChoose: ImageView
    private lateinit var dChoose: ImageView
    private lateinit var pChoose: ImageView

    public override fun onClickView(v: View?) {
        when (v?.getId()) {
            R.id.item_auto -> {
                selectProtocol("auto")
            }

            R.id.item_d -> {
                selectProtocol("d")
            }

            R.id.item_p -> {
                selectProtocol("p")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_protocol_setting
    }

    override fun initData() {
        if (intent != null) {
            protocol = intent.getStringExtra("protocol")
            // The incoming value is lowercased before matching, so "D" selects d and protocol
            // becomes "d". A value matching none of the three keeps its original text in protocol,
            // changes no image, and is returned as it came. selectProtocol touches the image
            // views, so initView must already have run.
            selectProtocol(protocol?.lowercase())
        }
    }

    override fun initListener() {
        itemAuto.setOnClickListener(this)
        itemD.setOnClickListener(this)
        itemP.setOnClickListener(this)
    }

    override fun initView() {
        getToolbar().setTittle("Protocol")
        getToolbar().setLeftImg(R.mipmap.ic_back)
        itemAuto = findViewById(R.id.item_auto)
        itemD = findViewById(R.id.item_d)
        itemP = findViewById(R.id.item_p)
        autoChoose = findViewById(R.id.iv_auto_choose)
        dChoose = findViewById(R.id.iv_d_choose)
        pChoose = findViewById(R.id.iv_p_choose)
    }

    private fun selectProtocol(type: String?) {
        // Null or unknown types fall through the when and change nothing.
        when (type) {
            "auto" -> {
                protocol = "auto"
                autoChoose.setVisibility(View.VISIBLE)
                dChoose.setVisibility(View.GONE)
                pChoose.setVisibility(View.GONE)
            }
            "d" -> {
                protocol = "d"
                autoChoose.setVisibility(View.GONE)
                dChoose.setVisibility(View.VISIBLE)
                pChoose.setVisibility(View.GONE)
            }
            "p" -> {
                protocol = "p"
                autoChoose.setVisibility(View.GONE)
                dChoose.setVisibility(View.GONE)
                pChoose.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun hasTittle(): Boolean {
        return true
    }

    // Returns the selected protocol to the caller
    public override fun onBackPressed() {
        // RESULT_OK is set even when nothing was tapped, so the caller always receives the current
        // protocol, which may be null if no extra came in.
        val intent = Intent()
        intent.putExtra("protocol", protocol)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }

    companion object
}
