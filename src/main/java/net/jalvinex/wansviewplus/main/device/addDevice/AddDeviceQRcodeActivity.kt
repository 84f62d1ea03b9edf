/*
 * Shows a QR code image, passed in as a byte array, on a screen with no title bar, and tapping the
 * image closes the screen. start() puts the bytes under the "imageData" extra, and initData reads
 * them back and hands them to ImageLoader together with the view that initView looked up.
 * qrCodeView is lateinit, so initView must run before initData or initListener use it.
 */
package net.jalvinex.wansviewplus.main.device.addDevice

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.util.ImageLoader
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class AddDeviceQRcodeActivity : BaseTittleActivity() {

    private var imageData: ByteArray? = null
    private lateinit var qrCodeView: ImageView

    override fun hasTittle(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_qrcode
    }

    companion object {

        fun start(context: Context, imageData: ByteArray) {
            val intent = Intent(context, AddDeviceQRcodeActivity::class.java)
            intent.putExtra("imageData", imageData)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        qrCodeView = findViewById(R.id.iv_qr_code)
    }

    override fun initData() {
        // Null when the intent carries no "imageData" extra, and the value is passed on to the
        // loader as it is.
        imageData = intent?.getByteArrayExtra("imageData")
        ImageLoader.getInstance().loadImage(this, imageData, qrCodeView)
    }

    override fun initListener() {
        qrCodeView.setOnClickListener(this::onBackClicked)
    }


    private fun onBackClicked(view: View) {
        finish()
    }
}
