/*
 * Shows the pairing QR code that a camera scans to join Wi-Fi, with a hint image and a spoken
 * prompt, and then waits for the pairing flow to move on. On view creation it starts a ten-minute
 * countdown, plays the prompt, draws the code from the pair model's name, id, token, language and
 * region, and chooses hint visuals by device kind. When the countdown ends or refresh is tapped, a
 * pre-bind request fetches a new token, redraws the code and restarts the timer. An observer on
 * the model's step LiveData navigates to the success page, and the buttons lead to the wait or
 * not-heard pages.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar

import app.util.DensityUtil
import app.util.ImageLoader
import app.util.LocaleUtil
import util.ToastUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.io.ByteArrayOutputStream

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceScanQrBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.add.config.PairStep
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceQRcodeActivity
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary
import net.jalvinex.wansviewplus.support.tools.zxing.encoding.EncodingUtils

class DeviceScanQRFragment : NavBaseFragment(){
    private lateinit var binding: FragmentDeviceScanQrBinding
    /**
     * PNG bytes of the last generated QR code, reused when the code is double-tapped to open it
     * enlarged.
     */
    private var qrCodeBytes : ByteArray? = null
    private lateinit var gestureDetector: GestureDetector
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Plays the scan prompt in the current locale's language, falling back to the default clip for
     * others; the null guard means it plays at most once until onDestroy releases the player.
     */
    private fun playScanSound() {
        if (mediaPlayer != null) return
        try {
            mediaPlayer = when {
                LocaleUtil.isFrench() -> MediaPlayer.create(context, R.raw.qr_scan_fr)
                LocaleUtil.isGerman() -> MediaPlayer.create(context, R.raw.qr_scan_de)
                LocaleUtil.isItalian() -> MediaPlayer.create(context, R.raw.qr_scan_it)
                LocaleUtil.isJapanese() -> MediaPlayer.create(context, R.raw.qr_scan_ja)
                LocaleUtil.isSpanish() -> MediaPlayer.create(context, R.raw.qr_scan_es)
                LocaleUtil.isChinese() -> MediaPlayer.create(context, R.raw.qr_scan_zh)
                LocaleUtil.isTurkish() -> MediaPlayer.create(context, R.raw.qr_scan_tr)
                else -> MediaPlayer.create(context, R.raw.qr_scan)
            }
            // MediaPlayer.create returns null when it fails, so start is then skipped.
            mediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding= FragmentDeviceScanQrBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here and clearing the field frees the native player; the pair flow is also
        // reset so a later visit starts clean.
        mediaPlayer?.release()
        mediaPlayer = null
        pairDeviceModel.pairFlow?.reset()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For this flavor and locale, every "10" in the hint text becomes "15".
        if (ServiceConfig.isDomesticFlavor() && LocaleUtil.isChinese()){
            binding.tvHint.text = binding.tvHint.text.toString().replace("10","15")
        }
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down makes the touch listener consume the gesture, so the later
            // taps reach onDoubleTap.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                context?.let {
                    // The !! holds because generateQrCode always sets qrCodeBytes during
                    // onViewCreated, before any tap; it may be an empty array if no bitmap was
                    // made.
                    AddDeviceQRcodeActivity.start(it, qrCodeBytes!!)
                }
                return true
            }
        })

        binding.ivQrCode.setOnTouchListener { v, event -> gestureDetector.onTouchEvent(event) }

        // Checking turns the confirm button blue and unchecking turns it gray. It only matters for
        // supported devices, the only case where the checkbox is shown.
        binding.cbCheck.setOnCheckedChangeListener { buttonView, check ->
            binding.btnSure.background = context?.let { if (check){ContextCompat.getDrawable(it, R.drawable.shape_blue_fill)}else{ContextCompat.getDrawable(it, R.drawable.shape_gray_fill)} }
        }

        binding.btnSure.setOnClickListener {
            // Cancelling the view's lifecycleScope also drops the pending delayed prepareFlow, and no new
            // coroutine can be launched in this scope afterwards.
            viewLifecycleOwner.lifecycleScope.cancel()
            // Supported devices must have the checkbox ticked before moving on; new devices (whose
            // page hides the checkbox) and other devices skip this check.
            if (pairDeviceModel.isSupportedDevice() && !pairDeviceModel.isNewDevice()){
                if (!binding.cbCheck.isChecked){
                    ToastUtil.showToast(R.string.add_need_choose)
                    return@setOnClickListener
                }
            }
            if (pairDeviceModel.isSoftPair()) {
                pairDeviceModel.pairWay = "wifi"
            }
            findNavController().navigate(R.id.action_scanQr_to_pairWait)
        }

        binding.tvSound.setOnClickListener {
            // Leaving for the not-heard page cancels the delayed prepareFlow and resets the pair
            // flow before navigating.
            viewLifecycleOwner.lifecycleScope.cancel()
            pairDeviceModel.pairFlow?.reset()
            findNavController().navigate(R.id.action_scanQr_to_notHeard)

        }

        binding.flRefresh.setOnClickListener {
            // Stopping the timer avoids a second pre-bind; a successful request restarts it.
            countDownTimer?.cancel()
            requestPreBind()
        }

        // 10 × 60 × 1000 = 600,000 ms, so the token is refreshed every ten minutes.
        startCountdown(10 * 60 * 1000L)
        playScanSound()
        generateQrCode()

        // Defaults for the non-supported branches; the supported branch below shows the checkbox
        // and left-aligns the text instead.
        binding.cbCheck.visibility = View.GONE
        binding.tvHear.gravity = Gravity.CENTER
        val cameraView = pairDeviceModel.addResources.cameraView
        when{
            pairDeviceModel.isNewDevice() -> {
                // New devices always use an animated PNG from assets at apng/<assetName>.png, read
                // fully into memory before display.
                val inputStream = context?.assets?.open("apng/${cameraView.assetName}.png")
                val bytes = inputStream?.readBytes()
                ImageLoader.instance.showApng(this, bytes, binding.ivHint)
                inputStream?.close()
                if(pairDeviceModel.addType == 11){
                    binding.tvHear.text = getString(R.string.add_see_indicator_green_tips)
                    binding.tvSound.text = getString(R.string.add_not_seen)
                }
                if (pairDeviceModel.addResources.tip == null){
                    binding.tvSound.visibility = View.GONE
                }
            }
            pairDeviceModel.isSupportedDevice() -> {
                // Without an asset name the static resource is used, animated through ImageLoader
                // only on the animated-hint flavor.
                if (TextUtils.isEmpty(cameraView.assetName)){
                    if (ServiceConfig.isAnimatedHintFlavor()){
                        ImageLoader.instance.showResource(this, cameraView.imageRes, binding.ivHint)
                    }else{
                        binding.ivHint.setImageResource(cameraView.imageRes)
                    }
                } else {
                    val inputStream = context?.assets?.open("apng/${cameraView.assetName}.png")
                    val bytes = inputStream?.readBytes()
                    ImageLoader.instance.showApng(this, bytes, binding.ivHint)
                    inputStream?.close()
                }

                binding.cbCheck.visibility = View.VISIBLE
                binding.btnSure.background = context?.let { ContextCompat.getDrawable(it, R.drawable.shape_gray_fill) }
                binding.tvHear.gravity = Gravity.START
                if (pairDeviceModel.addResources.tip == null){
                    binding.tvSound.visibility = View.GONE
                }
            }
            else -> {
                if(pairDeviceModel.addType == 4){
                    binding.tvHear.text = getString(R.string.add_see_indicator_green_tips)
                    binding.tvSound.setText(R.string.add_not_seen)
                }
                binding.ivHint.setImageResource(cameraView.imageRes)
            }
        }

        val stepLiveData = pairDeviceModel.stepLiveData
        // Navigation depends on the step. DeviceUrl finishes first-run pairing of non-new devices.
        // DeviceInfo finishes pairing for new devices or later runs, and the flow is reset first.
        stepLiveData.observe(viewLifecycleOwner) { step ->
            if (step == PairStep.DeviceUrl && !pairDeviceModel.isNewDevice() && pairDeviceModel.isFirstRun()){
                findNavController().navigate(R.id.action_scanQr_to_pairSuccess)
            }
            if (step == PairStep.DeviceInfo && (pairDeviceModel.isNewDevice() || !pairDeviceModel.isFirstRun())){
                pairDeviceModel.pairFlow?.reset()
                findNavController().navigate(R.id.action_scanQr_to_pairSuccess)
            }
        }

        // The pair flow is prepared ten seconds after the view appears; cancelling the view's
        // lifecycleScope from either button drops this.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            delay(10000L)
            pairDeviceModel.prepareFlow()
        }

    }

    /**
     * Each expiry of the inherited countdown fetches a new token.
     */
    override fun onCountdownFinished() {
        super.onCountdownFinished()
        requestPreBind()
    }

    /**
     * Shows a progress dialog, asks the server for a pre-bind token for the product name mapped
     * from addType, then updates the QR area from the result.
     */
    private fun requestPreBind(){
        dialogManager2.show(className, context)
        DeviceApiUnit(context)
                .preBind(DeviceInfoDictionary.getProdNameByAddType(pairDeviceModel.addType), object : ApiCallback<PreBindBean>{
                    override fun onSuccess(data: PreBindBean?) {
                        // A token that is null or empty counts as failure: the dialog closes with
                        // -1, an error toast is shown, and the old QR code and stopped timer stay
                        // as they are.
                        if (data!=null && !TextUtils.isEmpty(data.token)){
                            // The new token goes into the model first because generateQrCode reads
                            // it from tokenLiveData.
                            pairDeviceModel.tokenLiveData.value = data.token
                            dialogManager2.close(className, 1)
                            binding.ivQrCode.visibility = View.VISIBLE
                            binding.flQrFail.visibility = View.GONE
                            generateQrCode()
                            // The timer is restarted only on success, so a failed refresh waits
                            // for the user to tap refresh again.
                            countDownTimer?.start()
                        }else{
                            dialogManager2.close(className, -1)
                            ToastUtil.showToastText(resources.getString(R.string.common_error))
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        dialogManager2.close(className, -1)
                        Snackbar.make(binding.root, msg!!, Snackbar.LENGTH_SHORT).show()

                        // On failure the QR image is swapped for the refresh frame, whose click
                        // runs this request again.
                        binding.ivQrCode.visibility = View.GONE
                        binding.flQrFail.visibility = View.VISIBLE
                    }
                })
    }

    /**
     * Builds the newline-separated payload, encodes it as a 300 dp square QR bitmap, stores it as
     * PNG bytes and displays it.
     */
    private fun generateQrCode() {
        binding.ivQrCode.visibility = View.VISIBLE
        binding.flQrFail.visibility = View.GONE
        // Both sides come from the same 300 dp value, so the code stays square on every density.
        val width = DensityUtil.dpToPx(context, 300)
        val height = DensityUtil.dpToPx(context, 300)
        // QR payload: one key=value pair per line
        val stringBuffer = StringBuffer()
        // For addType 101 the s and p lines are left out, so the payload begins at c=.
        if (pairDeviceModel.addType != 101){
            stringBuffer.append("s").append("=").append(pairDeviceModel.pairName)
                .append("\n")
            stringBuffer.append("p").append("=").append(pairDeviceModel.pairId)
                    .append("\n")
        }
        // If tokenLiveData holds no value, StringBuffer appends the text "null" here.
        stringBuffer.append("c").append("=").append(pairDeviceModel.tokenLiveData.value)
                .append("\n")
        stringBuffer.append("l").append("=").append(LocaleUtil.getCurrentLanguage())
                .append("\n")
        // The China region always sends r=cn; other regions send the application's server name.
        if (ServiceConfig.isChinaRegion()){
            stringBuffer.append("r").append("=").append("cn").append("\n")
        } else {
            stringBuffer.append("r").append("=")
                .append(MainApplication.instance.getServerName())
                .append("\n")
        }

            val qrCodeBitmap = EncodingUtils.createQRCode(
                stringBuffer.toString(), width, height,
                null
            )

        val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument of 100 has no effect. If the bitmap is null
            // the stream stays empty and qrCodeBytes becomes an empty array.
            qrCodeBitmap?.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            qrCodeBytes = byteArrayOutputStream.toByteArray()
            ImageLoader.instance.showQrCode(context, qrCodeBytes, binding.ivQrCode)
            // A long toast appears on every generation, including each refresh.
            ToastUtil.showToastLong(R.string.add_enlarge_qr_code)
        }
}
