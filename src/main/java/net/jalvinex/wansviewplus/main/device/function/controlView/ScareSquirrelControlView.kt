/*
 * Shows a toggle for the camera's scare-squirrel setting and a tip text whose highlighted part
 * opens the cloud section of the home screen. initState decides whether the toggle is usable. It
 * asks the cloud data manager for orders and enables the toggle only when a matching order lists
 * this camera, and it runs on initData and again on each expansion. A tap sends the inverse of the
 * cached vocalExpel value through DeviceApiUnit, writes the new value into mCamera.base on success
 * and calls initState again so the check mark and label follow the cache.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ViewScareSquirrelBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import app.dialog.DialogManager as ProgressDialogManager
import net.jalvinex.wansviewplus.support.utils.HighlightSpanUtils
import cloud.CloudOrderQuery

class ScareSquirrelControlView(context: Context)  : AbstractControlView(context) {
    /**
     * Built once in init from the view's context and reused for every setVocalExpel request.
     */
    private val deviceApiUnit: DeviceApiUnit

    /**
     * Assigned in setContentView; initView, initState and their callbacks read it, so they rely on
     * that call having run first.
     */
    private lateinit var binding:ViewScareSquirrelBinding
    init {
        deviceApiUnit = DeviceApiUnit(context)
    }
    override fun setContentView(inflater: LayoutInflater): View? {
        binding = ViewScareSquirrelBinding.inflate(inflater)
        return binding.root
    }

    override fun getTittle(): String {
        return rootView.context.getString(R.string.play_scare_squirrel)
    }

    override fun initView(view: View?) {
        // Colours the part of the tips string that matches the match string and makes it
        // clickable; a tap opens HomeActivity with "cloud".
        val builder = HighlightSpanUtils.highlight(
            context.getString(R.string.play_scare_squirrel_tips),
            context.getString(R.string.play_scare_squirrel_tips_match),
            ContextCompat.getColor(context,R.color.colorPrimary),
            object:ClickableSpan(){
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        // A transparent highlight keeps the pressed span from showing a
                        // background.
                        widget.highlightColor = Color.TRANSPARENT
                    }
                    HomeActivity.start(context,"cloud")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
        // LinkMovementMethod is what routes touches on the TextView to the ClickableSpan.
        binding.textScareSquirrelTips.movementMethod = LinkMovementMethod.getInstance()
        binding.textScareSquirrelTips.text = builder
        binding.imageScareSquirrel.setOnClickListener {
            // Sends the opposite of the cached state: "1" gives 0, while "0", null or any other
            // value gives 1.
            val value = if (TextUtils.equals(mCamera.base.vocalExpel,"1")) {
                0
            } else {
                1
            }
            vocalExpelConfig(value)
        }
    }

    override fun initData() {
        initState()
    }

    override fun onExpanded() {
        super.onExpanded()
        initState()
    }


    // Enables the switch only when the camera is bound to a cloud order of level 20, 21 or 22
    private fun initState(){
        // On success the nested forEach calls are inline, so the return at the first matching
        // device leaves onSuccess itself; the disabling lines below run only when there is no
        // bean, no orders, no order of those levels, or none listing mCamera.deviceId.
        MainApplication.getApplication().cloudDataManage.queryOrders(mutableListOf(1,2),false,object : CloudOrderQuery.OrderListener{
            override fun onSuccess(bean: CloudStorageOrderBean?) {
                if (bean!=null){
                    val orders = bean.orders
                    if (orders!=null&&orders.isNotEmpty()){
                        val cloudOrders = bean.orders.filter {order->order.level == "20"||order.level == "21"||order.level == "22"}
                        if (cloudOrders.isNotEmpty()){
                            cloudOrders.forEach { order ->
                                order.devices.forEach { device ->
                                    if (device.did == mCamera.deviceId) {
                                        binding.imageScareSquirrel.isEnabled = true
                                        binding.textScareSquirrel.isEnabled = true
                                        // Check mark and label both come from the cached
                                        // vocalExpel, so they show on only for the exact string
                                        // "1".
                                        binding.imageScareSquirrel.setCheckedWithoutCallback(TextUtils.equals(mCamera.base.vocalExpel, "1"))
                                        if (TextUtils.equals(mCamera.base.vocalExpel,"1")){
                                            binding.textScareSquirrel.text = context.getString(R.string.play_scare_squirrel_on)
                                        }else{
                                            binding.textScareSquirrel.text = context.getString(R.string.play_scare_squirrel_off)
                                        }
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
                binding.imageScareSquirrel.isEnabled = false
                binding.textScareSquirrel.isEnabled = false
            }

            override fun onFail(code: Int, msg: String?) {
                // A failed query also disables the switch, whatever state it showed before.
                binding.imageScareSquirrel.isEnabled = false
                binding.textScareSquirrel.isEnabled = false
            }

        })
    }

    private fun vocalExpelConfig(enable : Int){
        // Shown under the key "LOADING" and dismissed with the same key in both callbacks.
        ProgressDialogManager.getInstance().show("LOADING", context)
        deviceApiUnit.setVocalExpel(mCamera.gatewayUrl,mCamera.deviceId,enable,object : ApiCallback<Any>{
            override fun onSuccess(bean: Any) {
                ProgressDialogManager.getInstance().dismiss("LOADING", 0)
                // Example: cached "1", tap sends 0, on success the cache becomes "0" and initState
                // relabels the switch as off; on failure the cache is left unchanged.
                mCamera.base.vocalExpel = if (enable == 1){"1"}else{"0"}
                initState()
            }
            override fun onFail(code: Int, msg: String) {
                ProgressDialogManager.getInstance().dismiss("LOADING", 0)
            }
        })
    }
}
