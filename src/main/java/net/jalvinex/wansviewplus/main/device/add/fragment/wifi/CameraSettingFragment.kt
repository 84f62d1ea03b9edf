/*
 * Sets up the pairing-instructions screen from pairDeviceModel: it fills in a default pair way,
 * then picks texts and an image by device category. Special models also show a checkbox that must
 * be ticked before the next button does anything, and ticking it recolours the button. For addType
 * 101, the button either asks for camera permission and opens fast scan (pair way "fast"), or
 * requests a token and opens the QR screen once a non-null token arrives. All other types go to
 * Wi-Fi setup.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.util.AgreementTextUtil
import app.util.ImageLoader
import util.ToastUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentCameraSettingBinding
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig

class CameraSettingFragment : NavBaseFragment() {
    private lateinit var binding:FragmentCameraSettingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only fills a default, so a pair way chosen earlier is kept.
        if (!pairDeviceModel.hasPairWay()) {
            pairDeviceModel.pairWay = "wifi"
        }
        binding.chooseLayout.visibility = View.GONE
        var cameraSet = pairDeviceModel.addResources.cameraSet
        var text1 = getString(R.string.add_check_flash_tips)
        var text3 = getString(R.string.add_confirm_power_tips)
        // A value of 0 means no override, because valid resource ids are non-zero. For example, a
        // title of 0 keeps add_check_flash_tips.
        if (cameraSet.title != 0) {
            text1 = getString(cameraSet.title)
        }
        if (cameraSet.tips != 0) {
            text3 = getString(cameraSet.tips)
        }
        binding.oneText.text = text1
        // The link movement method is set so that spans built into the spannable below can react
        // to taps.
        binding.threeText.movementMethod = LinkMovementMethod.getInstance()
        binding.threeText.text = AgreementTextUtil.createSpannable(
            text3,
            resources.getString(R.string.add_red_blue_LEDs),
            ContextCompat.getColor(requireContext(), R.color.gray_first)
        )

        // Special models start with a gray, white-text "next" button; the checkbox listener below
        // switches it to blue once ticked.
        if (pairDeviceModel.isSpecialModel()) {
            binding.chooseLayout.visibility = View.VISIBLE
            binding.flashButton.setText(R.string.common_next)
            binding.flashButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.flashButton.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.shape_gray_fill
            )
        } else {
            binding.chooseLayout.visibility = View.GONE
        }
        // The new-device check comes first, so a device that is both new and supported takes the
        // animated-asset path and keeps the texts set above.
        if (pairDeviceModel.isNewDevice()) {
            // Animated pairing image bundled under assets/apng
            var inputStream = context?.assets?.open("apng/${pairDeviceModel.addResources.cameraSet.apngName}.png")
            // Reads the whole asset into memory. With no context, both the stream and the bytes
            // are null, and null is passed to loadBytes.
            var bytes = inputStream?.readBytes()
            ImageLoader.getInstance().loadBytes(this, bytes, binding.cameraImage)
            inputStream?.close()
        } else if (pairDeviceModel.isSupportedDevice()) {
            // An empty apngName falls back to static images. The alternate brand loads
            // cameraSet.image through ImageLoader; otherwise the single, double or default image
            // is chosen from the model's pair mode.
            if (TextUtils.isEmpty(cameraSet.apngName)) {
                if (ServiceConfig.isAlternateBrand()) {
                    ImageLoader.getInstance().loadResource(this, cameraSet.image, binding.cameraImage)
                } else {
                    if (pairDeviceModel.isSinglePair()) {
                        binding.cameraImage.setImageResource(cameraSet.singleImage)
                    } else if (pairDeviceModel.isDoublePair()) {
                        binding.cameraImage.setImageResource(cameraSet.doubleImage)
                    } else {
                        binding.cameraImage.setImageResource(cameraSet.image)
                    }
                }
            } else {
                var inputStream = context?.assets?.open("apng/${cameraSet.apngName}.png")
                var bytes = inputStream?.readBytes()
                ImageLoader.getInstance().loadBytes(this, bytes, binding.cameraImage)
                inputStream?.close()
            }
            // Supported devices replace both texts set earlier, and addTypes 102 and 104 then
            // replace them again.
            binding.oneText.setText(R.string.add_check_gateway_LED)
            binding.threeText.setText(R.string.add_check_flash_other_tips)
            if (pairDeviceModel.addType == 102 || pairDeviceModel.addType == 104) {
                binding.oneText.setText(R.string.add_camera_enter_pair)
                binding.threeText.setText(R.string.add_press_until_led_flash)
            }
        } else {
            // Only addTypes 4 and 42 change the first text here; any other type keeps text1 from
            // above.
            if (pairDeviceModel.addType == 4) {
                binding.oneText.setText(R.string.add_check_flash_other_tips)
            } else if (pairDeviceModel.addType == 42) {
                binding.oneText.setText(R.string.add_check_flash_w_single_tips)
            }
            binding.cameraImage.setImageResource(pairDeviceModel.addResources.cameraSet.image)
        }
        binding.flashButton.setOnClickListener {
            // For special models an unticked checkbox shows a toast and returns, so no navigation
            // happens.
            if (pairDeviceModel.isSpecialModel()) {
                if (!binding.checkBox.isChecked) {
                    ToastUtil.show(R.string.add_need_choose)
                    return@setOnClickListener
                }
            }
            if (pairDeviceModel.addType == 101) {
                // TextUtils.equals treats a null pairWay as unequal, so a null falls through to
                // the QR route.
                if (TextUtils.equals(pairDeviceModel.pairWay, "fast")) {
                    requestCameraAndScan()
                } else {
                    observeScanQr()
                }
            } else {
                findNavController().navigate(R.id.action_cameraSet_to_wifiSet)
            }
        }
        binding.noFlashText.setOnClickListener {
            it.findNavController().navigate(R.id.action_cameraSet_to_notFlash)
        }
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            var button = binding.flashButton
            // With no context the background becomes null.
            button.background = context?.let {
                if (isChecked) {
                    ContextCompat.getDrawable(it, R.drawable.shape_blue_fill)
                } else {
                    ContextCompat.getDrawable(it, R.drawable.shape_gray_fill)
                }
            }
        }
    }

    private fun requestCameraAndScan() {
        // Nothing happens unless the host activity is AddDeviceNavigationActivity, because the
        // permission helper lives there.
        activity.let {
            if (it is AddDeviceNavigationActivity) {
                it.checkPermissions(arrayOf(Manifest.permission.CAMERA),
                    object : PermissionBaseActivity.PermissionCallback {
                        override fun onGranted() {
                            findNavController().navigate(R.id.action_cameraSet_to_fastScan)
                        }

                        // A denial only shows a toast and stays on this screen, whatever the
                        // doNotAskAgain flag is.
                        override fun onDenied(doNotAskAgain: Boolean) {
                            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
                        }
                    })
            }
        }
    }

    private fun observeScanQr() {
        // Clears earlier observers so repeated taps don't stack up and navigate more than once.
        pairDeviceModel.tokenLiveData.removeObservers(viewLifecycleOwner)
        // LiveData delivers its current value on observe, so a token already held navigates at
        // once; null values are ignored.
        pairDeviceModel.tokenLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // Detaches after the first non-null token so that later emissions cannot navigate
                // again.
                pairDeviceModel.tokenLiveData.removeObservers(viewLifecycleOwner)
                findNavController().navigate(R.id.action_cameraSet_to_scanQr)
            }
        }
        // The token is requested only after the observer is attached, so the reply is not missed;
        // with no context, no request is made.
        context?.let { pairDeviceModel.requestToken(it) }
    }
}
