/*
 * Records a short custom siren sound while the record button is held, plays it back, and uploads
 * it to the device as a custom siren entry. Touch-down checks permissions and starts
 * AudioRecordUtil writing to filePath. Touch-up, or the end or cancel of the one-shot recording
 * Lottie animation, calls timeSum, which either discards a take shorter than half a second or
 * stops recording and enables upload. Playback uses AudioPlayUtil on the same filePath, with a
 * CountDownTimer showing the remaining seconds. Upload stores the returned URL in the shared
 * WhistleSetModel's sirenSoundsConfig, then pushes that config to the device and navigates back.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle.fragment

import android.Manifest
import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieDrawable
import permission.PermissionHelper
import java.io.File
import kotlin.math.roundToInt
import ext.visible
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentWhistleRecordBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle.viewmodel.WhistleSetModel
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SirenSoundsConfig
import net.jalvinex.wansviewplus.support.core.bean.UploadNotifyBean
import app.dialog.DialogManager as ProgressDialogManager
import net.jalvinex.wansviewplus.support.utils.AudioPlayUtil
import net.jalvinex.wansviewplus.support.utils.AudioRecordUtil
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import logging.Logger

class WhistleRecordFragment : Fragment() {

    /**
     * Assigned in onCreateView, so every view access here assumes onCreateView has already run.
     */
    private lateinit var binding: FragmentWhistleRecordBinding

    /**
     * Scoped to the host activity, so changes to sirenSoundsConfig land on the same instance that
     * other fragments of that activity get through activityViewModels.
     */
    private val whistleSetModel by activityViewModels<WhistleSetModel>()

    private val progressDialogManager = ProgressDialogManager.getInstance()

    private var audioRecordUtil: AudioRecordUtil? = null
    private var audioPlayUtil: AudioPlayUtil? = null
    /**
     * Wall-clock milliseconds bracketing one take; timeSum turns their difference into seconds.
     */
    private var startTime = 0L
    private var endTime = 0L

    /**
     * Serves as the screen title, as the key passed to getFilePath and as the name of the uploaded
     * Custom entry.
     */
    private var fileName = ""
    private var filePath: String? = ""

    /**
     * Set by startRecord and cleared by stopRecord; touch-up only ends a take while it is true.
     */
    private var isRecord = false
    /**
     * The entry added by this fragment's last successful upload; a later upload removes it first,
     * so repeated uploads leave one entry instead of duplicates.
     */
    private var addedCustomBean: SirenSoundsConfig.Custom? = null

    private var countDownTimer: CountDownTimer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // filePath must be resolved before initData, because both the recorder and the player are
        // configured with it.
        fileName = getString(R.string.set_custom)
        filePath = whistleSetModel.getFilePath(fileName)
        initData()
        setLottieListener()
        setListener()
        // Starts in the no-take state: playback row hidden and upload disabled until stopRecord
        // finds a file.
        binding.cvRecordItem.visibility = View.INVISIBLE
        binding.tvRecordTips.text = getString(R.string.set_hold_record_tips)
        binding.btnUpload.isEnabled = false
        binding.tvTitle.text = fileName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWhistleRecordBinding.inflate(inflater)
        return binding.root
    }

    private fun initData() {
        audioRecordUtil = AudioRecordUtil().apply {
            setShortMode(true)
        }.apply {
            // The recorder is initialised again in startRecord before every take.
            initRecorder(requireContext())
            filePath?.let { setSavePath(it) }
        }

        audioPlayUtil = AudioPlayUtil().apply {
            setShortMode(true)
        }.apply {
            initAudioTrack()
            // The label makes the fragment's filePath the one used inside the apply receiver
            // scope.
            this@WhistleRecordFragment.filePath?.let { setFilePath(it) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setListener() {
        binding.btnUpload.setOnClickListener {
            getUploadInfo()
        }

        // play
        binding.lavPlaying.setOnClickListener {
            startPlay()
        }

        // record
        binding.ivRecord.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Records only if permissions are already granted; otherwise it asks for them and
                // this press records nothing.
                check()
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                v.performClick()
                if (isRecord) {
                    timeSum()
                }
            }
            true
        }

        // reRecord
        binding.tvReRecord.setOnClickListener { reRecord() }

        // onStop and onError hop to the UI thread before touching views, while onStart touches the
        // view directly.
        audioPlayUtil?.setListener(object : AudioPlayUtil.PlayCallback {
            override fun onStart() {
                binding.lavPlaying.playAnimation()
            }

            override fun onStop() {
                requireActivity().runOnUiThread {
                    binding.lavPlaying.pauseAnimation()
                    binding.lavPlaying.progress = 0f
                    stopDownTimer()
                }
            }

            override fun onError(message: String?) {
                requireActivity().runOnUiThread {
                    binding.lavPlaying.pauseAnimation()
                    binding.lavPlaying.progress = 0f
                    stopDownTimer()
                }
            }
        })
    }

    private fun setLottieListener() {
        binding.lavPlaying.repeatCount = LottieDrawable.INFINITE
        // The recording animation runs once, and its end caps the take length: onAnimationEnd
        // calls timeSum, which stops recording even if the finger is still down. The later
        // touch-up then sees isRecord false and does nothing.
        binding.lavRecording.repeatCount = 0
        binding.lavRecording.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.info("whistle", "onAnimationEnd")
                timeSum()
                binding.lavRecording.progress = 0f
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.info("whistle", "onAnimationCancel")
                timeSum()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    /**
     * Leaving the screen halts playback and resets the play animation and the countdown label.
     */
    override fun onStop() {
        super.onStop()
        audioPlayUtil?.stopPlay()
        binding.lavPlaying.pauseAnimation()
        binding.lavPlaying.progress = 0f
        stopDownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayUtil?.release()
        audioRecordUtil?.stopRecord()
    }

    private fun reRecord() {
        audioPlayUtil?.stopPlay()
        // Deletes the saved take and restores the initial state; the record button is re-enabled
        // because stopRecord disabled it.
        whistleSetModel.deleteFile(whistleSetModel.getFilePath(fileName)!!)
        binding.cvRecordItem.visibility = View.INVISIBLE
        binding.tvRecordTips.text = getString(R.string.set_hold_record_tips)
        binding.btnUpload.isEnabled = false
        binding.ivRecord.setImageResource(R.drawable.ic_tap_to_record)
        binding.ivRecord.isEnabled = true
        binding.tvTime.text = ""
    }

    private fun startPlay() {
        // The duration is multiplied by 1000 into milliseconds for the timer, and falls back to 0
        // when there is no player; for example, a duration of 5 gives 5000 ms and a final label of
        // 00:05.
        val time = audioPlayUtil?.getFileDuration(filePath!!)?.times(1000L) ?: 0L
        Logger.info("", "time:$time")
        playDownTimer(time)
        audioPlayUtil?.startPlay()
    }

    private fun check() {
        val permissionList = mutableListOf<String>()
        permissionList.add(Manifest.permission.RECORD_AUDIO)

        var isGranted =
            PermissionHelper.isGranted(requireContext(), Manifest.permission.RECORD_AUDIO)
        // Below Android 13, writing external storage must be granted as well and is requested
        // together with audio.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            isGranted = isGranted && PermissionHelper.isGranted(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (!isGranted) {
            // The result callback is empty, so once the user grants, they must press the button
            // again to record.
            PermissionHelper.init(this).permissions(permissionList)
                .request { _, _, _ ->

                }
        } else {
            startRecord()
        }
    }

    private fun startRecord() {
        startTime = System.currentTimeMillis()
        audioRecordUtil?.initRecorder(requireContext())
        audioRecordUtil?.startRecord()
        isRecord = true
        binding.lavRecording.playAnimation()
        zoomAnimation()
    }

    @SuppressLint("SetTextI18n")
    private fun timeSum() {
        endTime = System.currentTimeMillis()
        // Example: a 400 ms press gives 0.4 and is discarded; a 2600 ms press gives 2.6 and is
        // shown as "3" seconds through roundToInt.
        val time = (endTime - startTime) / 1000.0f
        if (time < 0.5) {
            cancelRecord()
            return
        }
        binding.tvTime.text = "${time.roundToInt()} ${getString(R.string.set_s)}"
        stopRecord()

    }

    private fun stopRecord() {
        audioRecordUtil?.stopRecord()
        isRecord = false
        binding.ivRecord.isEnabled = false
        binding.ivRecord.setImageResource(R.drawable.ic_tap_to_record_light)
        zoomOutAnimation()
        // Pausing only while it is animating; when reached from onAnimationEnd the animation has
        // already finished.
        if (binding.lavRecording.isAnimating) {
            binding.lavRecording.pauseAnimation()
            binding.lavRecording.progress = 0f
        }

        // Playback and upload controls appear only if the recorder actually produced a file at
        // filePath.
        val isNotExist = File(filePath!!).exists()
        if (isNotExist) {
            binding.cvRecordItem.visible()
            binding.btnUpload.isEnabled = true
            binding.tvRecordTips.text = getString(R.string.set_recording_tips)
        }
    }

    /**
     * Discards a too-short take: it stops the recorder and deletes the partial file, leaving the
     * record button enabled and upload disabled.
     */
    private fun cancelRecord() {
        audioRecordUtil?.stopRecord()
        if (binding.lavRecording.isAnimating) {
            binding.lavRecording.pauseAnimation()
            binding.lavRecording.progress = 0f
        }
        val file = File(filePath!!)
        if (file.exists()) {
            file.delete()
        }
        zoomOutAnimation()
    }

    private fun playDownTimer(totalTime: Long) {
        countDownTimer?.cancel()
        // Ticks every second and shows the whole seconds left as 00:SS, so it assumes clips
        // shorter than a minute.
        countDownTimer = object : CountDownTimer(totalTime, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                Logger.debug("", "==倒计时中")
                binding.tvTime.text = String.format("00:%02d", millisUntilFinished / 1000)
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                Logger.debug("", "==倒计时结束")
                // When the countdown ends, the label shows the full clip length again.
                binding.tvTime.text = String.format("00:%02d", totalTime / 1000)
            }
        }.apply {
            start()
        }
    }

    private fun stopDownTimer() {
        countDownTimer?.cancel()
        // Calling onFinish directly restores the full-length label even when playback stops early.
        countDownTimer?.onFinish()
        countDownTimer = null
    }

    private fun getUploadInfo() {
        // The dialog stays up until a failure here or one of updateSiren's callbacks dismisses it.
        progressDialogManager.show(requireContext())
        DeviceApiUnit(requireContext()).uploadFile(
            whistleSetModel.deviceId,
            filePath,
            "siren-sound",
            object : ApiCallback<UploadNotifyBean> {
                override fun onSuccess(bean: UploadNotifyBean?) {
                    val customBean: SirenSoundsConfig.Custom
                    // An upload with no resourceUrl counts as a server error, and the config is
                    // left untouched.
                    if (TextUtils.isEmpty(bean?.resourceUrl)) {
                        progressDialogManager.dismiss()
                        ToastUtils.show(R.string.http_server_error)
                        return
                    } else {
                        customBean = SirenSoundsConfig.Custom().apply {
                            // rects holds the current time in milliseconds as a string; autype is
                            // always "g711" for recorded takes.
                            rects = System.currentTimeMillis().toString()
                            name = fileName
                            autype = "g711"
                            url = bean?.resourceUrl.toString()
                            memo = ""
                        }
                        addedCustomBean?.let { whistleSetModel.sirenSoundsConfig?.customs?.remove(it) }
                        whistleSetModel.sirenSoundsConfig?.customs?.add(customBean)
                        addedCustomBean = customBean
                    }
                    // setSelect and updateSiren run only on the path where a URL was returned,
                    // because the empty case returns early.
                    setSelect(customBean)
                    updateSiren()
                }

                override fun onFail(code: Int, msg: String?) {
                    progressDialogManager.dismiss()
                    ToastUtils.show(msg)
                }
            })
    }

    /**
     * The new sound becomes the current one only when nothing is selected yet or there are no
     * built-in sounds; otherwise the existing choice is kept.
     */
    private fun setSelect(customBean: SirenSoundsConfig.Custom) {
        if (TextUtils.isEmpty(whistleSetModel.sirenSoundsConfig?.curSndName)
            || whistleSetModel.sirenSoundsConfig?.builtins?.isEmpty() == true
        ) {
            whistleSetModel.sirenSoundsConfig?.curSndName = customBean.name
            whistleSetModel.sirenSoundsConfig?.curSndGroup = "customs"
        }
    }

    private fun updateSiren() {
        // The gateway URL comes from the application's device cache entry for this device id.
        val deviceConfig = MainApplication.getApplication().deviceCache[whistleSetModel.deviceId]
        DeviceApiUnit(requireContext()).setSirenSoundsConfig(
            deviceConfig.gatewayUrl, whistleSetModel.deviceId, whistleSetModel.sirenSoundsConfig,
            object : ApiCallback<Any?> {
                override fun onSuccess(bean: Any?) {
                    progressDialogManager.dismiss()
                    // Navigates back only after the device has accepted the updated config; on
                    // failure the user stays here to retry.
                    findNavController().navigateUp()
                }

                override fun onFail(code: Int, msg: String?) {
                    progressDialogManager.dismiss()
                    ToastUtils.show(msg)
                }

            })
    }


    /**
     * Grows the record button by 10% around its centre over 300 ms; fillAfter keeps it enlarged
     * while recording until zoomOutAnimation reverses it.
     */
    private fun zoomAnimation() {
        val scaleAnim =
            ScaleAnimation(
                1.0f,
                1.1f,
                1.0f,
                1.1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        scaleAnim.duration = 300
        scaleAnim.fillAfter = true
        binding.ivRecord.startAnimation(scaleAnim)
    }

    private fun zoomOutAnimation() {
        val scaleAnim =
            ScaleAnimation(
                1.1f,
                1.0f,
                1.1f,
                1.0f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        scaleAnim.duration = 300
        scaleAnim.fillAfter = true
        binding.ivRecord.startAnimation(scaleAnim)
    }
}
