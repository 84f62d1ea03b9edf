/*
 * Waits for a camera to pair over a cable and then routes to the success or failure screen.
 * onViewCreated shows a wait image, starts a 121-second countdown and requests a token. When the
 * token arrives, startPairing connects through CableConnectionUnit. After a successful bind, the
 * stage view advances as pairing steps arrive, and its completion callback navigates to success.
 * Bind failure, connection timeout or the end of the countdown all go through finishPairing, which
 * lets only its first call navigate. The succeeded and failed flags record that outcome so
 * onResume can repeat it.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.cable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.util.ImageLoader
import connection.CableConnectionUnit
import log.Logger2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceCableWaitBinding
import net.jalvinex.wansviewplus.main.device.add.config.PairStep
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.device.add.view.PairRequestStageView
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.DeviceBindBean

class DeviceCableWaitFragment : NavBaseFragment() {

    private lateinit var binding: FragmentDeviceCableWaitBinding
    /**
     * Created in onViewCreated and released in onDestroyView, so onDestroyView depends on
     * onViewCreated having run.
     */
    private lateinit var cableConnectionUnit: CableConnectionUnit

    /**
     * Set once a result navigation is chosen; onResume replays it, and onDestroyView clears both.
     */
    private var succeeded = false
    private var failed = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceCableWaitBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeStepObserver()
        succeeded = false
        failed = false
        cableConnectionUnit.release()
    }

    override fun onResume() {
        super.onResume()
        // Redo the result navigation if this screen is still the current destination
        if (succeeded) {
            // Navigation rejects an action that does not start from the current destination, so
            // the action is used only while cableWait is current.
            if (findNavController().currentDestination?.id == R.id.cableWait) {
                findNavController().navigate(R.id.action_cableWait_to_pairSuccess)
            }
        } else if (failed) {
            if (findNavController().currentDestination?.id == R.id.cableWait) {
                findNavController().navigate(R.id.action_cableWait_to_cableFail)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resource = pairDeviceModel.addResources.waitResource
        val isNewDevice = pairDeviceModel.isNewDevice()

        // New devices always load the animated PNG from assets. Other devices use it only when
        // apngName is set and otherwise show a static image. For example, apngName "x" is read
        // from "apng/x.png".
        if (isNewDevice) {
            val open = context?.assets?.open("apng/${resource.apngName}.png")
            ImageLoader.getInstance().loadBytes(this, open?.readBytes(), binding.ivWait)
            open?.close()
        } else if (resource.apngName.isNullOrEmpty()) {
            if (ServiceConfig.isIpuppee()) {
                ImageLoader.getInstance().loadResource(
                    this, resource.imageRes, binding.ivWait
                )
            } else {
                binding.ivWait.setImageResource(resource.imageRes)
            }
        } else {
            val open = context?.assets?.open("apng/${resource.apngName}.png")
            ImageLoader.getInstance().loadBytes(this, open?.readBytes(), binding.ivWait)
            open?.close()
        }

        cableConnectionUnit = CableConnectionUnit()
        // The 120000 ms connection timeout is one second shorter than the 121000 ms countdown
        // below, so the connection normally reports its timeout first.
        cableConnectionUnit.setTimeout(120000)

        binding.psStage.setRequestStageCallback(object : PairRequestStageView.RequestStageCallback {
            override fun onComplete() {
                countDownTimer?.cancel()
                removeStepObserver()
                succeeded = true
                if (findNavController().currentDestination?.id == R.id.cableWait) {
                    findNavController().navigate(R.id.action_cableWait_to_pairSuccess)
                }
            }
        })

        binding.psStage.showStage(1)
        startCountdown(121000)
        observeAndConnect()
    }

    private fun observeAndConnect() {
        // Any non-empty token starts a connection. After a successful bind this observer is
        // removed, so later token values start nothing.
        pairDeviceModel.tokenLiveData.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) startPairing()
        })
        context?.let { pairDeviceModel.requestToken(it, false) }
    }

    override fun onCountdownTick(millisUntilFinished: Long) {
        super.onCountdownTick(millisUntilFinished)
        // Integer division gives whole seconds; for example, 65400 ms left shows 65.
        binding.tvTipOne.text =
            String.format(resources.getString(R.string.add_wait_time), millisUntilFinished / 1000)
    }

    private var retryCount = 0
    override fun onCountdownFinished() {
        super.onCountdownFinished()
        // The flow is reset and pairing marked active before finishPairing chooses success or
        // failure from paired.
        pairDeviceModel.pairFlow?.reset()
        pairDeviceModel.setPairingActive(true)
        finishPairing()
    }

    private var paired = false
    private fun startPairing() {
        // With no search result, ip and devId are null and are passed on unchanged.
        val ip = pairDeviceModel.deviceSearchBean?.szIpAddr
        val devId = pairDeviceModel.deviceSearchBean?.deviceIDBytes
        val secretKey = pairDeviceModel.tokenLiveData.value
        cableConnectionUnit.connect(
            ip, devId,
            secretKey?.toByteArray(), object : CableConnectionUnit.ConnectCallback {
                override fun onBindResult(result: DeviceBindBean?) {
                    // A null result and a non-zero nErrorCode are both treated as failure.
                    if (result == null || result.nErrorCode != 0) {
                        // Navigating from this worker thread stops before the fail page gets its
                        // title, so it waits for the resumed screen as onTimeout does.
                        lifecycleScope.launchWhenResumed { finishPairing() }
                        return
                    }
                    // The callback runs off the main thread, so UI work is posted to it. If the
                    // activity is gone, nothing runs.
                    activity?.apply {
                        runOnUiThread {
                            binding.psStage.showStage(2)
                            paired = true
                            pairDeviceModel.tokenLiveData.removeObservers(viewLifecycleOwner)
                            pairDeviceModel.tokenLiveData.value = ""
                            // Step observation starts before prepareFlow so the steps that flow
                            // emits are seen.
                            observeStep()
                            pairDeviceModel.prepareFlow()
                        }
                    }
                }

                override fun onTimeout() {
                    Logger2.d(
                        className, "overTime -----" +
                                "当前超时了"
                    )
                    lifecycleScope.launchWhenResumed {
                        finishPairing()
                    }
                }
            })
    }

    private fun finishPairing() {
        // Only the first caller navigates. For example, a timeout at 120 s sets retryCount to 1,
        // so the countdown finishing at 121 s returns here.
        if (retryCount >= 1) return
        retryCount++
        countDownTimer?.cancel()
        removeStepObserver()
        // A completed bind counts as success even if the stage view has not finished.
        if (paired) {
            succeeded = true
            findNavController().navigate(R.id.action_cableWait_to_pairSuccess)
        } else {
            failed = true
            findNavController().navigate(R.id.action_cableWait_to_cableFail)
        }
    }

    private fun observeStep() {
        observerStep = Observer {
            // The two conditions are complements: stage 3 appears at DeviceUrl on a first run for
            // non-Wansview services, and at DeviceInfo in every other case.
            if (it == PairStep.DeviceUrl) {
                if (pairDeviceModel.isFirstRun() && !ServiceConfig.isWansview()) {
                    binding.psStage.showStage(3)
                }
            } else if (it == PairStep.DeviceInfo) {
                if (!pairDeviceModel.isFirstRun() || ServiceConfig.isWansview()) {
                    binding.psStage.showStage(3)
                }
            }
        }
        // 在数据模型中监听数据，以观察其状态
        if (!pairDeviceModel.stepLiveData.hasActiveObservers()) {
            pairDeviceModel.stepLiveData
                .observe(viewLifecycleOwner, observerStep)
        }
    }

    private fun removeStepObserver() {
        if (pairDeviceModel.stepLiveData.hasObservers()) {
            pairDeviceModel.stepLiveData
                .removeObserver(observerStep)
        }
    }

    /**
     * Assigned in observeStep and used by removeStepObserver to detach the same instance.
     */
    private lateinit var observerStep: Observer<PairStep>
}
