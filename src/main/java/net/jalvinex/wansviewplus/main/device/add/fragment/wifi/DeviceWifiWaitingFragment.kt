/*
 * Runs the waiting screen of device pairing. It shows the device image, scrolls tips, runs a
 * countdown and moves a stage view from 1 to 3 as pairing steps arrive from the shared pair-device
 * model. In auto pair, the pair flow's Wi-Fi-online listener decides the outcome. Otherwise the
 * fragment either fetches a gateway URL and sends a pair request with a token ("fast" pairWay), or
 * starts the model's flow directly. Each outcome leaves through a navigation action from pairWait,
 * and a pending flag lets onResume repeat it. The step observer is registered with observeForever,
 * so stopObservingStep must remove it on completion, timeout and view destruction.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.util.ImageLoader
import util.ToastUtil
import log.Logger2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceWifiWaitingBinding
import net.jalvinex.wansviewplus.main.device.add.config.PairStep
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.device.add.view.PairRequestStageView
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import pairing.DevicePairing

class DeviceWifiWaitingFragment: NavBaseFragment() {

    private lateinit var binding: FragmentDeviceWifiWaitingBinding
    /**
     * Each pending flag is set when its outcome is reached. onResume repeats the matching
     * navigation while the destination is still pairWait, and onDestroyView clears all four.
     */
    private var pairSuccessPending = false
    private var onlineSuccessPending = false
    private var wifiFailPending = false
    private var onlineFailPending = false
    /**
     * Registered with observeForever in onViewCreated, so it is not tied to any lifecycle and must
     * be removed by hand through stopObservingStep.
     */
    private lateinit var observerStep: Observer<PairStep>
    /**
     * Set in fetchGatewayAddress before the token observer is added, so on the fast path
     * sendPairRequest reads it only after it has a value.
     */
    private lateinit var gatewayUrl: String
    /**
     * Tips handed to the scrolling text. They are filled once per onViewCreated.
     */
    private val tipList = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceWifiWaitingBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Removes the step observer, drops any pending outcome and, in auto pair, cancels the Wi-Fi
     * wait job that onViewCreated started through the pair flow.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopObservingStep()
        pairSuccessPending = false
        onlineSuccessPending = false
        wifiFailPending = false
        onlineFailPending = false
        if (getPairDeviceModel().isAutoPair()) {
            getPairDeviceModel().getPairFlow()?.cancelWifiJob()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only one navigation is replayed, in this order of precedence: pair success, Wi-Fi
        // failure, online failure, online success. The destination check keeps the same action
        // from being issued once the screen has already left pairWait.
        if (pairSuccessPending) {
            if (findNavController().currentDestination?.id == R.id.pairWait) {
                findNavController().navigate(R.id.action_pairWait_to_pairSuccess)
            }
        } else if (wifiFailPending) {
            if (findNavController().currentDestination?.id == R.id.pairWait) {
                findNavController().navigate(R.id.action_pairWait_to_wifiFail)
            }
        } else if (onlineFailPending) {
            if (findNavController().currentDestination?.id == R.id.pairWait) {
                findNavController().navigate(R.id.action_pairWait_to_onlineFail)
            }
        } else if (onlineSuccessPending) {
            if (findNavController().currentDestination?.id == R.id.pairWait) {
                findNavController().navigate(R.id.action_pairWait_to_onlineSuccess)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resources = getPairDeviceModel().getAddResources()
        val isNewDevice = getPairDeviceModel().isNewDevice()
        // A new device always loads the APNG named by the image info from assets. Any other device
        // uses the static image resource when that name is empty, through ImageLoader or set
        // directly as ServiceConfig.useImageLoader says, and otherwise uses the same APNG path.
        if (isNewDevice) {
            val inputStream = context?.assets?.open("apng/${resources.imageInfo.getApngName()}.png")
            val bytes = inputStream?.readBytes()
            ImageLoader.getInstance().loadApng(this, bytes, binding.waitImage)
            inputStream?.close()
        } else {
            if (TextUtils.isEmpty(resources.imageInfo.getApngName())) {
                if (ServiceConfig.useImageLoader()) {
                    ImageLoader.getInstance().loadResource(this, resources.imageInfo.getImageRes(), binding.waitImage)
                } else {
                    binding.waitImage.setImageResource(resources.imageInfo.getImageRes())
                }
            } else {
                val inputStream = context?.assets?.open("apng/${resources.imageInfo.getApngName()}.png")
                val bytes = inputStream?.readBytes()
                ImageLoader.getInstance().loadApng(this, bytes, binding.waitImage)
                inputStream?.close()
            }
        }

        // Add type 101 gets two tips and every other type gets four.
        if (getPairDeviceModel().getAddType() == 101) {
            tipList.add(getString(R.string.add_wait_tip_4g_1))
            tipList.add(getString(R.string.add_wait_tip_4g_2))
        } else {
            tipList.add(getString(R.string.add_wait_tip_1))
            tipList.add(getString(R.string.add_wait_tip_2))
            tipList.add(getString(R.string.add_wait_tip_3))
            tipList.add(getString(R.string.add_wait_tip_4))
        }
        binding.secondText.setTextList(tipList)
        binding.secondText.setTextStyle(14F, 5, ContextCompat.getColor(requireContext(),
            R.color.gray_third
        ))
        // Each tip stays for 3000 ms, and the change to the next one animates over 500 ms.
        binding.secondText.setTextStillTime(3000)
        binding.secondText.setAnimTime(500)
        binding.secondText.startAutoScroll()
        // Timeouts are in milliseconds: 61000 gives about 61 s for auto pair and 121000 about 121
        // s otherwise, and each tick shows the seconds left.
        if (getPairDeviceModel().isAutoPair()) {
            startCountdown(61000)
        } else {
            startCountdown(121000)
        }
        // When the stage view reports completion, the countdown is cancelled so
        // onCountdownFinished cannot send the user to a failure screen afterwards. Auto pair then
        // goes to onlineSuccess. Manual pair marks pairSuccess pending before navigating.
        binding.stageView.setRequestStageCallback(object : PairRequestStageView.RequestStageCallback{
            override fun onComplete() {
                requireActivity().runOnUiThread {
                    countDownTimer?.cancel()
                    stopObservingStep()
                    if (getPairDeviceModel().isAutoPair()) {
                        findNavController().navigate(R.id.action_pairWait_to_onlineSuccess)
                    } else {
                        pairSuccessPending = true
                        findNavController().navigate(R.id.action_pairWait_to_pairSuccess)
                    }
                }
            }
        })
        binding.stageView.showStage(1)
        // Which step reaches stage 3 depends on the run. On a first run of an old device,
        // DeviceUrl does it. For a new device or a repeat run, DeviceInfo does. CheckToken shows
        // stage 2 only on a first run.
        observerStep = Observer<PairStep> {
            when (it) {
                PairStep.CheckToken -> {
                    if (getPairDeviceModel().isFirstRun()) {
                        binding.stageView.showStage(2)
                    }
                }
                PairStep.DeviceUrl -> {
                    if (getPairDeviceModel().isFirstRun() && !getPairDeviceModel()
                            .isNewDevice()
                    ) {
                        binding.stageView.showStage(3)
                    }
                }
                PairStep.DeviceInfo -> {
                    if (!getPairDeviceModel().isFirstRun() || getPairDeviceModel()
                            .isNewDevice()
                    ) {
                        binding.stageView.showStage(3)
                    }
                }
                else -> {}
            }
        }
        getPairDeviceModel().getStepLiveData().observeForever(observerStep)
        // Auto pair reuses an existing pair flow or creates one, and jumps straight to stage 2
        // before waiting for the camera to report its Wi-Fi status.
        if (getPairDeviceModel().isAutoPair()) {
            if (getPairDeviceModel().getPairFlow() == null) {
                getPairDeviceModel().setPairFlow(DevicePairing.PairSessionFactory.create())
            }
            binding.stageView.showStage(2)
            getPairDeviceModel().getPairFlow()?.waitForWifiOnline(getPairDeviceModel().getPairParam(), getPairDeviceModel().getPairName(),object : DevicePairing.WifiOnlineListener {
                override fun onWifiOnline(status: String) {
                    if (TextUtils.equals(status, "0")) {//不处理 等待一分钟倒计时处理
                        return
                    } else {
                        // The listener's thread is not guaranteed, so UI work is posted to the UI
                        // thread. The activity?. call skips it when the fragment is detached.
                        activity?.runOnUiThread{
                            if(TextUtils.equals(status, "1")) {//已上线
                                // Status "1" only marks success pending and shows stage 3. The
                                // navigation itself comes from the stage view's onComplete, or
                                // from onResume.
                                onlineSuccessPending = true
                                binding.stageView.showStage(3)
                            } else {
                                if (TextUtils.equals(status, "2")) {//密码错误
                                    ToastUtil.show(getString(R.string.add_psw_error))
                                } else if (TextUtils.equals(status, "3")) {//ssid不存在
                                    ToastUtil.show(getString(R.string.add_ssid_not_found))
                                } else {//未知错误
                                    ToastUtil.show(getString(R.string.add_unkown_error))
                                }
                                // Every status other than "0" and "1" shows its toast and then
                                // ends on the online-failure screen.
                                onlineFailPending = true
                                findNavController().navigate(R.id.action_pairWait_to_onlineFail)
                            }
                        }
                    }
                }

            })
        } else {
            // In manual pairing, the "fast" pairWay first needs the gateway address and a paired
            // token. Any other pairWay starts the waiting flow at once.
            if (TextUtils.equals(getPairDeviceModel().pairWay, "fast")) {
                fetchGatewayAddress()
            } else {
                showWaitStep()
            }
        }
    }

    /**
     * Asks for the gateway URL with the pair parameters. On success the URL is stored and the
     * token step follows. Any failure goes straight to the Wi-Fi failure screen.
     */
    private fun fetchGatewayAddress() {
        val deviceApiUnit = DeviceApiUnit(requireContext())
        deviceApiUnit.getGatewayUrl(
            getPairDeviceModel().getPairParam(),
            object : ApiCallback<String> {
                override fun onSuccess(bean: String) {
                    Logger2.d(TAG, "获取到的地址是：$bean")
                    gatewayUrl = bean
                    observeGatewayUrl()
                }

                override fun onFail(code: Int, desc: String?) {
                    Logger2.d(TAG, "失败了 ")
                    onWifiPairFailed()
                }
            })
    }

    /**
     * The token observer is added only when the LiveData has none, so it is not registered twice.
     * Each non-null token it receives triggers one pair request.
     */
    private fun observeGatewayUrl() {
        if (!getPairDeviceModel().getTokenLiveData().hasObservers()) {
            getPairDeviceModel().getTokenLiveData().observe(viewLifecycleOwner) {
                if (it != null) {
                    sendPairRequest(it)
                }
            }
        }
        // A token already held (the one the camera read from the QR code) is the one sent; a new one
        // is asked for only when none is held.
        if (getPairDeviceModel().getTokenLiveData().value == null) {
            getPairDeviceModel().requestToken(requireContext(), false)
        }
    }

    /**
     * Sends the pair request to the stored gateway URL with the token. On success the step-driven
     * wait begins, and on failure the Wi-Fi failure path runs.
     */
    private fun sendPairRequest(gatewayToken: String) {
        val deviceApiUnit = DeviceApiUnit(requireContext())
        deviceApiUnit.pairDevice(
            gatewayUrl,
            getPairDeviceModel().getPairParam(),
            gatewayToken,
            object : ApiCallback<Any> {
                override fun onSuccess(bean: Any?) {
                    Logger2.d(TAG, "成功了 ")
                    showWaitStep()
                }

                override fun onFail(code: Int, desc: String?) {
                    onWifiPairFailed()
                }
            })
    }

    /**
     * Resets the pair flow before marking the failure pending. navigate throws when the action is
     * not valid from the current destination, for example after the screen has moved on, so the
     * exception is caught and only printed.
     */
    private fun onWifiPairFailed() {
        getPairDeviceModel().getPairFlow()?.reset()
        wifiFailPending = true
        try {
            findNavController().navigate(R.id.action_pairWait_to_wifiFail)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * prepareFlow starts the model's pairing steps, which the step observer turns into stages. A
     * repeat run shows stage 2 at once, because CheckToken advances the stage only on a first run.
     */
    private fun showWaitStep() {
        getPairDeviceModel().prepareFlow()
        if (!getPairDeviceModel().isFirstRun()) {
            binding.stageView.showStage(2)
        }
    }

    /**
     * Removes the observer only when the LiveData reports observers.
     */
    private fun stopObservingStep() {
        if (getPairDeviceModel().getStepLiveData().hasObservers()) {
            getPairDeviceModel().getStepLiveData().removeObserver(observerStep)
        }
    }

    /**
     * The countdown running out is treated as failure. Auto pair cancels its Wi-Fi job and goes to
     * online failure, and manual pair resets the flow and goes to Wi-Fi failure.
     */
    override fun onCountdownFinished() {
        super.onCountdownFinished()
        stopObservingStep()
        if (getPairDeviceModel().isAutoPair()) {
            getPairDeviceModel().getPairFlow()?.cancelWifiJob()
            onlineFailPending = true
            findNavController().navigate(R.id.action_pairWait_to_onlineFail)
        } else {
            getPairDeviceModel().getPairFlow()?.reset()
            wifiFailPending = true
            findNavController().navigate(R.id.action_pairWait_to_wifiFail)
        }
    }

    /**
     * The seconds shown are whole seconds rounded down, so 60500 ms left shows as 60.
     */
    override fun onCountdownTick(millisUntilFinished: Long) {
        binding.tipOneText.text = String.format(resources.getString(R.string.add_wait_time), millisUntilFinished / 1000)
    }

}
