/*
 * Lets the user enter a SIM ICCID and request a recharge page for it. The text watcher enables the
 * next button only for plausible ICCIDs. A click posts the ICCID as JSON to the recharge URL while
 * a progress dialog is shown. The reply either opens the returned management page in an H5 screen,
 * puts an error on the field, or shows a toast.
 */
package net.jalvinex.wansviewplus.main.mine

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import util.ToastUtil
import h5.H5Launcher
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityRechargeBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.RechargeBean
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback
import net.jalvinex.wansviewplus.support.core.okgo.model.Response
import org.json.JSONObject
import transform.UserTipApi

class RechargeActivity : BaseTittleActivity() {

    /**
     * Assigned in setContentView; initData reads it, so setContentView must run first.
     */
    private lateinit var binding: ActivityRechargeBinding

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        getToolbar().setLeftImg(R.mipmap.ic_back)
        getToolbar().setTittle(R.string.me_recharge_4g)
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        // Inflates from the activity's layoutInflater; the inflater argument is not used.
        binding = ActivityRechargeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        binding.nextButton.setOnClickListener { submitIccidRecharge() }
        // A transformation method changes only how the typed ICCID is displayed, not the text that
        // is read and sent.
        binding.metIccid.transformationMethod = UserTipApi()
        binding.metIccid.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // For example, 8986 followed by 15 digits (19 characters) enables the button,
                // while the same text with 14 digits, or text starting with 8985, disables it.
                val iccid = s?.toString()
                // Enabled only for an ICCID that starts with 8986 and is 19 or 20 characters long.
                binding.nextButton.isEnabled = !TextUtils.isEmpty(iccid) && iccid!!.startsWith("8986")
                        && (iccid.length == 19 || iccid.length == 20)
            }
        })
    }

    private fun submitIccidRecharge() {
        // The dialog opened under TAG is closed in both onSuccess and onError, so every reply ends
        // it.
        progressDialogManager.show(TAG, this)
        val iccid = binding.metIccid.text.toString()
        val params = JSONObject()
        params.put("iccid", iccid)
        // The ICCID object is wrapped by ServiceConfig.buildRequestJson before upload, and the
        // request is tagged with this activity.
        OkGo.post<ResponseBean<RechargeBean>>(ServiceConfig.iccidRechargeUrl)
                .tag(this)
                .upJson(ServiceConfig.buildRequestJson(params, null))
                .execute(object : JsonCallback<ResponseBean<RechargeBean>>() {
                    override fun onSuccess(response: Response<ResponseBean<RechargeBean>>?) {
                        progressDialogManager.close(TAG, 1)
                        val body = response?.body()
                        // An unsuccessful body shows its own message in a toast; a null body
                        // shows the response message.
                        if (body != null && body.isSuccess) {
                            // A successful reply with an empty webMgtUrl puts the unofficial-card
                            // tip on the ICCID field instead of opening a page.
                            if (!TextUtils.isEmpty(body.result.webMgtUrl)) {
                                H5Launcher.open(this@RechargeActivity, body.result.webMgtUrl!!, getString(R.string.me_recharge_4g), false)
                            } else {
                                binding.metIccid.error = getString(R.string.me_unofficial_card_tips)
                            }
                        } else {
                            ToastUtil.show(body?.message ?: response?.message())
                        }
                    }

                    override fun onError(response: Response<ResponseBean<RechargeBean>>?) {
                        // The base JsonCallback error handling runs first, then the dialog is
                        // closed and the response message is shown.
                        super.onError(response)
                        progressDialogManager.close(TAG, 1)
                        ToastUtil.show(response?.message())
                    }
                })
    }
}
