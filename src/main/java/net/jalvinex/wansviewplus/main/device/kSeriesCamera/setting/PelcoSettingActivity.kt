/*
 * Shows the Pelco protocol and baud rate of a cached camera and sends them to the device when the
 * user backs out. Both values are read from and written straight into camera.pelcoConfig. The baud
 * rate is written on every keystroke, and the protocol is written when ProtocolSettingActivity
 * returns through request code 1. onBackPressed then posts protocol and baud rate with
 * setPelcoConfig and finishes after either callback, so the edits stay in camera.pelcoConfig even
 * when the request fails.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import util.ToastUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.device.Camera

class PelcoSettingActivity : BaseTittleActivity() {
    private var apiUnit: DeviceApiUnit? = null
    private var deviceId: String? = null
    var camera: Camera? = null
        private set
    private lateinit var tvProtocol: TextView
    private lateinit var etBaudRate: EditText
    private lateinit var itemProtocol: RelativeLayout

    public override fun onClickView(v: View?) {
        when (v?.getId()) {
            // Request code 1 is matched in onActivityResult; the current protocol is passed so the
            // picker can mark it.
            R.id.item_protocol -> startActivityForResult(
                Intent(this, ProtocolSettingActivity::class.java).putExtra("protocol", camera?.pelcoConfig?.protocol), 1
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pelco_setting
    }

    override fun initData() {
        apiUnit = DeviceApiUnit(this)
        if (intent != null) {
            deviceId = intent.getStringExtra("deviceId")
            // camera stays null if the id is missing or not cached; every later pelcoConfig access
            // goes through ?., so setPelcoConfig then receives nulls.
            camera = MainApplication.getInstance().deviceCache.get(deviceId)
        }
        // These views are found in initView, so initView has to run before initData.
        tvProtocol.setText(camera?.pelcoConfig?.protocol)
        etBaudRate.setText(camera?.pelcoConfig?.baudRate)
    }

    override fun initListener() {
        itemProtocol.setOnClickListener(this)

        etBaudRate.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Writes each change straight into the camera's config with no separate copy to
                // discard, so a back press always sends the last typed value.
                camera?.pelcoConfig?.baudRate = s.toString()
            }

            public override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun initView() {
        getToolbar().setTittle(R.string.set_pelco_config)
        getToolbar().setLeftImg(R.mipmap.ic_back)
        tvProtocol = findViewById(R.id.tv_protocol)
        etBaudRate = findViewById(R.id.et_baudRate)
        itemProtocol = findViewById(R.id.item_protocol)
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val protocol = data?.getStringExtra("protocol")
            // A missing extra leaves the protocol unchanged.
            protocol?.let { camera?.pelcoConfig?.protocol = it }
            tvProtocol.setText(camera?.pelcoConfig?.protocol)
            // Setting the text fires the TextWatcher, which writes the same baud rate back.
            etBaudRate.setText(camera?.pelcoConfig?.baudRate)
        }
    }

    // Saves the pelco config to the device before leaving
    public override fun onBackPressed() {
        // The same key is used to show and to close the progress dialog.
        val PROTOCOL_TYPE = "LOADING"
        progressDialogManager.show(PROTOCOL_TYPE, this)
        // super.onBackPressed is not called; the screen closes only through finish() in a
        // callback, so it stays open until the request answers.
        apiUnit?.setPelcoConfig(
            deviceId,
            camera?.pelcoConfig?.protocol,
            camera?.pelcoConfig?.baudRate,
            object : ApiCallback<Any?> {
                public override fun onFail(code: Int, error: String?) {
                    progressDialogManager.close(PROTOCOL_TYPE, 0)
                    ToastUtil.showMessage(error)
                    finish()
                }

                public override fun onSuccess(`object`: Any?) {
                    progressDialogManager.close(PROTOCOL_TYPE, 0)
                    finish()
                }
            })
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }

    public companion object {
        fun start(context: Context, deviceId: String) {
            val intent = Intent(context, PelcoSettingActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }
}
