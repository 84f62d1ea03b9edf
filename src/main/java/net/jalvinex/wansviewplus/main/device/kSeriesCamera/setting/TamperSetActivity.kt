/*
 * Shows one camera's tamper-alert switch and saves it to the device when the user leaves. The
 * switch edits a deep copy of the cached tamper config, so the cached camera is untouched until
 * the device accepts the change. On back, a copy equal to the cached config just closes the
 * screen. Otherwise doSet sends the flag and finishes on success or failure. Only success replaces
 * the cached config with the copy.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.TamperGuardConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class TamperSetActivity : BaseTittleActivity() {

    private lateinit var deviceId: String
    private lateinit var camera: Camera
    private lateinit var tamperClone: TamperGuardConfig
    private lateinit var tamperAlert:SwitchViewItem

    override fun getLayoutId(): Int {
        return R.layout.activity_tamper_set
    }

    override fun hasTittle(): Boolean {
        return true
    }


    /**
     * tamperAlert is lateinit and assigned in initView, so initView must have run before this or
     * the setCheck call throws.
     */
    override fun initData() {
        super.initData()
        deviceId = intent.getStringExtra("deviceId").toString()
        camera =
            MainApplication.getApplication().deviceCache[deviceId]
        // A camera with no tamper config gets a default built from 0, so the screen always has a
        // config to copy and compare.
        if (camera.tamperGuardConfig == null) {
            camera.tamperGuardConfig = TamperGuardConfig(0)
        }
        tamperClone = camera.tamperGuardConfig.deepClone() as TamperGuardConfig
        tamperAlert.setCheck(camera.tamperGuardConfig.enable == 1)
    }

    override fun initView() {
        super.initView()
        toolbar.setTittle(getString(R.string.set_tamper_alert))
        toolbar.setLeftImg(R.drawable.ic_back)

        tamperAlert = findViewById<View>(R.id.svi_tamper_alert) as SwitchViewItem
        tamperAlert.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                tamperClone.enable = if (isChecked) 1 else 0
            }
        }
    }

    override fun onBackPressed() {
        // Compares with equals. When nothing changed, back closes the screen without a request.
        if (tamperClone == camera.tamperGuardConfig) {
            super.onBackPressed()
            return
        }
        doSet()
    }

    private fun doSet() {
        progressDialogManager.show(TAG, this)
        val deviceApiUnit = DeviceApiUnit(this)
        deviceApiUnit.setTamperGuard(camera!!.gatewayUrl,
            deviceId,
            tamperClone!!.enable,
            object : ApiCallback<Any> {
                override fun onSuccess(bean: Any?) {
                    progressDialogManager.dismiss(TAG, 0)
                    // The edited copy becomes the cached config only after the device accepts it.
                    camera!!.tamperGuardConfig = tamperClone
                    finish()
                }

                // On failure the message is shown and the screen still closes, leaving the cached
                // config as it was.
                override fun onFail(code: Int, msg: String?) {
                    progressDialogManager.dismiss(TAG, 0)
                    ToastUtils.show(msg)
                    finish()
                }
            })
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }

    companion object Launcher {
        /**
         * The id goes under the "deviceId" key that initData reads back.
         */
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, TamperSetActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }
}
