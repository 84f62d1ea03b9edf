/*
 * Shows the Wi-Fi signal strength of a newly paired camera next to a live preview, then sends the
 * user to the home screen. When the view is created it registers for DeviceRefreshEvent, loads the
 * camera from the device cache, draws the signal level and sets up the player. Playback starts on
 * resume, or on a later matching refresh event, once the camera is ready. The camera field is
 * shared by every handler and is replaced on each matching refresh event.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.util.DeviceCacheHelper

import app.dialog.CustomDialog

import event.DeviceRefreshEvent

import java.util.concurrent.Executors

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentWifiSignalBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WifiSignalFragment : NavBaseFragment() {
    private lateinit var binding: FragmentWifiSignalBinding

    /**
     * Set by updateSignalUi: false only for a reading of 75 or more, true for any lower reading.
     */
    private var signalNotGood = false

    /**
     * Null until onViewCreated reads the device cache, and re-read on each matching refresh event.
     */
    private var camera: Camera? = null
    /**
     * Built on first need by showSignalTipDialog and reused after that.
     */
    private var tipDialog: CustomDialog? = null
    private val tipDialogClickListener = View.OnClickListener { v -> onTipDialogButtonClick(v) }

    /**
     * Dismissing the tip does not return to this screen; it continues home, the same as a good
     * signal does.
     */
    private fun onTipDialogButtonClick(v: View) {
        tipDialog?.dismiss()
        navigateToHome()
    }

    private fun initPlayer() {
        // If the service helper reports no connection for this device, disconnect is called with
        // true before the player is set up.
        if (!MainApplication.getInstance().serviceHelper.isConnected(camera?.deviceId)) {
            MainApplication.getInstance().serviceHelper.disconnect(camera?.deviceId, true)
        }
        // A child camera plays as the sub-device on its gateway's link, as the live view opens it.
        if (camera?.isMultipleCamera == true) {
            binding.viewPlayer.init(0, camera?.master, pairDeviceModel.deviceId, 0, 0)
        } else {
            binding.viewPlayer.init(0, pairDeviceModel.deviceId, null, 0, 0)
        }
        binding.viewPlayer.setOnVideoChangeListener(object : VideoChangeLitener {
            override fun onVideoStop() {
            }

            override fun onFirstBufferChanged(percent: Float) {
            }

            override fun onBufferChanged(percent: Float) {
            }

            override fun onError() {
            }

            override fun onTimeChange(time: Long) {
            }

            override fun onEnd() {
            }

            override fun onLoadComplet() {
                // isDestroyed != false is true both for a null activity and for a destroyed one,
                // so neither state touches the binding.
                if (activity?.isDestroyed != false) return
                binding.ivDeviceDefault.visibility = View.GONE
            }

            override fun onSurfaceChange() {
            }

        })
    }

    /**
     * A null camera counts as not ready; otherwise the camera needs an access key, STUN servers
     * and online status.
     */
    private fun isCameraReady(): Boolean {
         return camera != null && !TextUtils.isEmpty(camera!!.accessKey) && !TextUtils.isEmpty(
            camera!!.stunServers
        ) && camera!!.isOnline
    }

    private fun onSignalRetryClick(v: View) {
        // Example: a reading of 10 shows the tip dialog, while 25 or more, or no reading at all,
        // goes straight home. Integer.parseInt throws on non-numeric text.
        var result: Int? = if (camera?.networkConfig?.wifiSignal == null) null else Integer.parseInt(
            camera?.networkConfig?.wifiSignal!!
        )
        if (result != null && result < 25) {
            showSignalTipDialog()
        } else {
            navigateToHome()
        }
    }

    private fun startPlayback() {
        // A null device id is passed as an empty string. On success the camera plays at its
        // biggest quality; failures are ignored.
        MainApplication.getInstance().serviceHelper.connectWithCallbackDefault(pairDeviceModel.deviceId.orEmpty(), object :
            LinkInfo.MessageCallback {


            override fun onConnectSuccess(linkInfo: LinkInfo?) {
                // Reads camera when the connection completes, so a refresh event that lands in
                // between changes what is played.
                camera?.let {
                    binding.viewPlayer.play(it.biggestQuality, true)
                }
            }

            override fun onConnectFail(msg: String?, errorCode: Int) {
            }

        })
    }

    private fun updateSignalUi() {
        // Returns without touching the UI when there is no reading. Bands: 75+ three bars, 50–74
        // two bars, 25–49 one bar, below 25 none. Example: 60 draws two bars with the good title
        // but sets signalNotGood to true.
        var result: Int = if (camera?.networkConfig?.wifiSignal == null) return else Integer.parseInt(
            camera?.networkConfig?.wifiSignal!!
        )
        if (result >= 75) {
            binding.ivWifiSignal.setImageResource(R.mipmap.ic_image_wifi_signal_3)
            binding.tvWifiSignalTitle.setText(R.string.add_wifi_signal_good)
            signalNotGood = false
        } else if (result >= 50) {
            binding.ivWifiSignal.setImageResource(R.mipmap.ic_image_wifi_signal_2)
            binding.tvWifiSignalTitle.setText(R.string.add_wifi_signal_good)
            signalNotGood = true
        } else if (result >= 25) {
            binding.ivWifiSignal.setImageResource(R.mipmap.ic_image_wifi_signal_1)
            binding.tvWifiSignalTitle.setText(R.string.add_wifi_signal_weak)
            signalNotGood = true
        } else if (result >= 0) {
            binding.ivWifiSignal.setImageResource(R.mipmap.ic_image_wifi_signal_0)
            binding.tvWifiSignalTitle.setText(R.string.add_wifi_signal_poor)
            signalNotGood = true
        } else {
            // Negative readings are drawn the same way as 0–24.
            binding.ivWifiSignal.setImageResource(R.mipmap.ic_image_wifi_signal_0)
            binding.tvWifiSignalTitle.setText(R.string.add_wifi_signal_poor)
            signalNotGood = true
        }
    }

    private fun showSignalTipDialog() {
        if (tipDialog == null) {
            val builder =
                CustomDialog.Builder(requireContext())
            builder.setContentLayout(R.layout.dialog_wifi_signal_tip)
            // The OK button routes to onTipDialogButtonClick.
            tipDialog = builder.setWidth(327).setClickListener(R.id.btn_ok, tipDialogClickListener).create()
        }
        // Repeated taps reuse the same dialog and do not stack it.
        if (tipDialog?.isShowing == false) tipDialog?.show()
    }

    private fun navigateToHome() {
        // TextUtils.isEmpty is true for a null key, so a null camera also pauses pairing, if a
        // pairing object exists, before leaving.
        if (camera?.isOffline == true || TextUtils.isEmpty(camera?.accessKey)) {
            pairDeviceModel.devicePairing?.setPaused(true)
        }
        val intent = Intent(activity, HomeActivity::class.java)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWifiSignalBinding.inflate(inflater)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding.viewPlayer.destroy()
        // Only in the primary flavor are battery cameras disconnected when the view goes away.
        if (ApiConfig.isPrimaryFlavor()) {
            if (camera?.isBatteryCamera == true) {
                MainApplication.getInstance().serviceHelper.disconnect(pairDeviceModel.deviceId, true)
            }
        }
        // Pairs with the register call in onViewCreated, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // If the camera is not ready yet, onRefreshData starts playback later.
        if (isCameraReady()) {
            startPlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        // A snapshot is taken only when playerState equals 3.
        if (binding.viewPlayer.playerState == 3) {
            // Refresh the cached snapshot of the device in the background
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                // Keeps the per-device cache small: when more than 2 entries exist, trimCache runs
                // before the new one is added.
                if (DeviceCacheHelper.getCacheCount(camera?.deviceId) > 2) {
                    DeviceCacheHelper.trimCache(camera?.deviceId)
                }
                binding.viewPlayer.takeSnapShot(MainApplication.fileHelper.getSnapshotPath(camera?.deviceId), 1280, 720)
                try {
                    // The 100 ms pause separates taking the snapshot from recording the cache
                    // entry and posting the refresh.
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                DeviceCacheHelper.addCache(camera?.deviceId)
                EventBus.getDefault().post(DeviceRefreshEvent(camera?.deviceId))
            }
            // shutdown lets the queued task run to completion, then stops the thread.
            executor.shutdown()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshData(deviceEvent: DeviceRefreshEvent) {
        // Ignores events for other devices and for a device with no live connection.
        if (!TextUtils.equals(deviceEvent.deviceId, pairDeviceModel.deviceId)) {
            return
        }
        if (!MainApplication.getInstance().serviceHelper.isConnected(pairDeviceModel.deviceId))
            return
        camera = MainApplication.getInstance().deviceCache.get(pairDeviceModel.deviceId)
        // Skips playback while the player is already playing, so repeated events do not reconnect.
        if (!binding.viewPlayer.isPlaying && isCameraReady()) {
            startPlayback()
        }
        updateSignalUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // Must run before updateSignalUi and initPlayer, which both read camera.
        camera = MainApplication.getInstance().deviceCache.get(pairDeviceModel.deviceId)
        updateSignalUi()
        binding.tvWifiSignalTips.setText(R.string.add_wifi_signal_current)
        initPlayer()
        binding.btnOk.setOnClickListener { v -> onSignalRetryClick(v) }
    }
}
