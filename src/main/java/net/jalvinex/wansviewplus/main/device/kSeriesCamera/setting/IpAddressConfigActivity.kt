/*
 * Lets the user switch a cached camera between automatic and manual IP addressing and send the
 * chosen settings to the device. initData looks up the Camera by the deviceId extra and keeps
 * networkClone, the result of deepClone on its networkConfig. The mode buttons and text fields
 * edit networkClone, while onResume repaints both from camera.networkConfig. The toolbar's right
 * button leads to onSaveClicked, which either finishes when nothing differs or calls
 * requestIpConfig: directly in auto mode, or after a confirm dialog in manual mode. Only a
 * successful request assigns networkClone to camera.networkConfig, and either outcome closes the
 * screen.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.dialog.ConfirmDialog
import util.ToastUtil
import java.util.regex.Pattern
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivityIpAddressConfigBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.NetworkInfoBean
import net.jalvinex.wansviewplus.support.core.device.Camera

class IpAddressConfigActivity : BaseTittleActivity() {
    /**
     * Working settings that the screen edits and requestIpConfig sends; camera.networkConfig is
     * compared with it to decide whether anything changed.
     */
    lateinit var networkClone: NetworkInfoBean
    lateinit var camera: Camera
    lateinit var deviceId: String
    lateinit var binding: ActivityIpAddressConfigBinding

    override fun initListener() {
        super.initListener()
        binding.actAuto.setOnClickListener() {
            applyIpMode(true)
        }
        binding.actManual.setOnClickListener() {
            applyIpMode(false)
        }
    }

    override fun initView() {
        super.initView()
        getToolbar().setRightText(R.string.set_save)
        getToolbar().setLeftImg(R.mipmap.ic_back)
        getToolbar().setTittle(R.string.set_ip_address)
    }

    override fun onResume() {
        super.onResume()
        // Each resume resets the mode and the three fields from camera.networkConfig, so unsaved
        // text in the fields is replaced, and applyIpMode also writes the mode into networkClone.
        // camera must already be set by initData, or this lateinit read throws.
        if (TextUtils.equals(camera.networkConfig.ipConfigMode, "auto")) {
            applyIpMode(true)
        } else {
            applyIpMode(false)
        }

        binding.metIp.setText(camera.networkConfig.localIp)
        binding.metRouter.setText(camera.networkConfig.gatewayIp)
        binding.metNetmask.setText(camera.networkConfig.localIpMask)
    }

    override fun hasTittle(): Boolean {
        return true
    }


    override fun initData() {
        super.initData()
        // Both !! assertions throw if the extra is missing or the deviceId has no cached camera;
        // start() supplies this extra.
        deviceId = intent.getStringExtra("deviceId")!!
        camera = MainApplication.getInstance().deviceCache[deviceId]!!
        networkClone = camera.networkConfig.deepClone() as NetworkInfoBean
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        binding = ActivityIpAddressConfigBinding.inflate(layoutInflater)
        return binding.root
    }

    companion object {
        fun start(context: Context, deviceId: String) {
            val intent = Intent(context, IpAddressConfigActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    override fun onClickView(view: View?) {
        super.onClickView(view)
        when (view?.id) {
            R.id.rl_right -> {
                onSaveClicked()
            }
            else -> {}
        }
    }

    private fun onSaveClicked() {
        if (binding.actAuto.isChecked) {
            // == calls NetworkInfoBean.equals. applyIpMode has already written "auto" into
            // networkClone, so a camera whose config says "manual" differs here and is sent, while
            // an unchanged auto camera just closes the screen.
            if (camera.networkConfig == networkClone) {
                this@IpAddressConfigActivity.finish()
                return
            }
            requestIpConfig()
        } else {
            // Fields are checked in the order IP, netmask, router. The first failure marks that
            // field with an error and stops, so later fields are not checked until it passes.
            if (TextUtils.isEmpty(binding.metIp.text.toString()) || !isValidIp(binding.metIp.text.toString())) {
                binding.metIp.error = getString(R.string.set_wrong_format)
                return
            }
            if (TextUtils.isEmpty(binding.metNetmask.text.toString()) || !isValidIp(binding.metNetmask.text.toString())) {
                binding.metNetmask.error = getString(R.string.set_wrong_format)
                return
            }
            if (TextUtils.isEmpty(binding.metRouter.text.toString()) || !isValidIp(binding.metRouter.text.toString())) {
                binding.metRouter.error = getString(R.string.set_wrong_format)
                return
            }
            // Only after all three pass are they copied into networkClone, which is then compared
            // again so that an unchanged manual setup closes without a request.
            networkClone.localIp = binding.metIp.text.toString()
            networkClone.gatewayIp = binding.metRouter.text.toString()
            networkClone.localIpMask = binding.metNetmask.text.toString()
            if (camera.networkConfig == networkClone) {
                this@IpAddressConfigActivity.finish()
                return
            }
            // In manual mode the device is contacted only when the user confirms this dialog
            // showing IP, mask and gateway.
            val dialog = ConfirmDialog(
                this, networkClone.localIp, networkClone.localIpMask, networkClone.gatewayIp
            )
            dialog.setOnConfirmListener {
                requestIpConfig()
            }
            dialog.show()
        }
    }

    private fun requestIpConfig() {
        // The progress dialog is keyed by TAG and closed in both callbacks.
        progressDialogManager.show(TAG, this)
        val deviceApiUnit = DeviceApiUnit(this)
        deviceApiUnit.setIpConfig(
            camera.gatewayUrl, deviceId, networkClone,
            object : ApiCallback<Any> {
                // On failure camera.networkConfig keeps its old value, and the screen still closes
                // after showing the message.
                override fun onFail(code: Int, message: String?) {
                    progressDialogManager.close(TAG, 1)
                    ToastUtil.showToast(message)
                    finish()
                }

                override fun onSuccess(data: Any?) {
                    progressDialogManager.close(TAG, 1)
                    // Only here does the edited networkClone become the camera's config, so later
                    // comparisons and reopenings see the new settings.
                    camera.networkConfig = networkClone
                    ToastUtil.showToast(getString(R.string.set_manual_ip_tips))
                    finish()
                }
            }
        )
    }

    // Matches a dotted IPv4 address
    private fun isValidIp(ip: String): Boolean {
        val p = Pattern.compile("((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}")
        return p.matcher(ip).matches()
    }

    /**
     *  设置ip 模式
     */
    private fun applyIpMode(isAuto: Boolean) {
        // Checks the chosen button and unchecks the other by hand, records the mode in
        // networkClone, and hides the manual fields in auto mode.
        if (isAuto) {
            binding.actAuto.isChecked = true
            setManualInputEnabled(false)
            binding.actManual.isChecked = false
            networkClone.ipConfigMode = "auto"
            binding.llManualIp.visibility= View.GONE
        } else {
            binding.actManual.isChecked = true
            setManualInputEnabled(true)
            binding.actAuto.isChecked = false
            networkClone.ipConfigMode = "manual"
            binding.llManualIp.visibility= View.VISIBLE
        }
    }

    fun setManualInputEnabled(enable: Boolean) {
        // Clearing both focus flags keeps the fields from taking focus or the keyboard in auto
        // mode; the colour change gives them the disabled look.
        binding.metIp.isFocusable = enable
        binding.metNetmask.isFocusable = enable
        binding.metRouter.isFocusable = enable

        binding.metIp.isFocusableInTouchMode = enable
        binding.metNetmask.isFocusableInTouchMode = enable
        binding.metRouter.isFocusableInTouchMode = enable

        if (enable) {
            binding.metIp.setPrimaryColor(ContextCompat.getColor(this,R.color.colorPrimary))
            binding.metNetmask.setPrimaryColor(ContextCompat.getColor(this,R.color.colorPrimary))
            binding.metRouter.setPrimaryColor(ContextCompat.getColor(this,R.color.colorPrimary))
        } else {
            binding.metIp.setPrimaryColor(ContextCompat.getColor(this,R.color.gray_third))
            binding.metNetmask.setPrimaryColor(ContextCompat.getColor(this,R.color.gray_third))
            binding.metRouter.setPrimaryColor(ContextCompat.getColor(this,R.color.gray_third))
        }
    }
    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }
}
