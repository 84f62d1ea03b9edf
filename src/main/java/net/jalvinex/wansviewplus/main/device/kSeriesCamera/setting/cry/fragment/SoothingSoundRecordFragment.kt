/*
 * Records a short custom soothing sound while ivRecord is held, plays it back with a countdown,
 * and uploads it to the device. A press checks permissions and then starts AudioRecordUtil and the
 * one-shot lavRecording animation. The release, or the end or cancel of that animation, goes
 * through timeSum, which drops takes under half a second and otherwise enables playback and
 * upload. The recorder and the player share filePath, which the view model resolves from the
 * custom tone name, so playback reads the file the last take wrote. Upload sends the file, adds a
 * FeedTone with the returned URL to the shared soothingSound customs, pushes the whole config to
 * the device gateway and navigates back on success.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry.fragment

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
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieDrawable
import permission.PermissionHelper
import java.io.File
import kotlin.math.roundToInt
import ui.ViewUtils
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentSoothingSoundRecordBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry.viewmodel.SoothingSoundModel
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.FeedToneConfig
import net.jalvinex.wansviewplus.support.core.bean.UploadNotifyBean
import app.dialog.DialogManager as ProgressDialogManager
import net.jalvinex.wansviewplus.support.utils.AudioPlayUtil
import net.jalvinex.wansviewplus.support.utils.AudioRecordUtil
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import logging.Logger

class SoothingSoundRecordFragment : Fragment() {

    private val soothingSoundModel: SoothingSoundModel by activityViewModels()
    lateinit var binding: FragmentSoothingSoundRecordBinding
    private var audioPlayUtil: AudioPlayUtil? = null
    private var audioRecordUtil: AudioRecordUtil? = null
    /**
     * Only one playback countdown exists at a time: playDownTimer cancels the previous one and
     * stopDownTimer clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    private val progressDialogManager = ProgressDialogManager.getInstance()
    /**
     * Set from a string resource in onViewCreated; it both names the uploaded tone and keys the
     * recording path in the view model.
     */
    private var fileName = ""
    private var filePath: String? = ""
    /**
     * Wall-clock milliseconds; endTime minus startTime decides whether a take is kept.
     */
    private var startTime = 0L
    private var endTime = 0L
    /**
     * True from startRecord until stopRecord, so the touch release and the animation callbacks
     * finish a take only once.
     */
    private var isRecord = false
    /**
     * The tone added by this fragment's last successful upload, so a repeat upload replaces it in
     * customs instead of adding a second entry.
     */
    private var addedCustomBean: FeedToneConfig.FeedTone? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSoothingSoundRecordBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fileName = getString(R.string.set_custom)
        // Must be resolved before initData, which hands this path to both the recorder and the
        // player.
        filePath = soothingSoundModel.getFilePath(fileName)

        initData()
        setLottieListener()
        setListener()

        // Starts with no take: the playback item is hidden and upload stays disabled until
        // stopRecord finds a written file.
        binding.cvRecordItem.visibility = View.INVISIBLE
        binding.tvRecordTips.text = getString(R.string.set_hold_record_tips)
        binding.btnUpload.isEnabled = false
        binding.tvTitle.text = fileName
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayUtil?.release()
        audioRecordUtil?.stopRecord()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen stops playback and resets the play animation; stopDownTimer writes
        // the full length back to tvTime.
        audioPlayUtil?.stopPlay()
        binding.lavPlaying.pauseAnimation()
        binding.lavPlaying.progress = 0f
        stopDownTimer()
    }

    /**
     * 录制声音动画
     */
    private fun setLottieListener() {
        // Playback loops until it is stopped. The recording animation plays once, and its natural
        // end calls timeSum, which ends a take still in progress.
        binding.lavPlaying.repeatCount = LottieDrawable.INFINITE
        binding.lavRecording.repeatCount = 0
        binding.lavRecording.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                Logger.info("whistle", "onAnimationCancel")
                timeSum()
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.info("whistle", "onAnimationEnd")
                timeSum()
                // Rewinds the recording animation so the next take starts from the beginning.
                binding.lavRecording.progress = 0f
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    private fun initData() {
        audioRecordUtil = AudioRecordUtil()
        audioRecordUtil?.shortMode = true
        // The recorder is initialised here and again in every startRecord.
        audioRecordUtil?.initRecorder(requireContext())
        filePath?.let { audioRecordUtil?.savePath = it }

        audioPlayUtil = AudioPlayUtil()
        audioPlayUtil?.shortMode = true
        audioPlayUtil?.initAudioTrack()
        filePath?.let { audioPlayUtil?.setFilePath(it) }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun setListener() {
        binding.btnUpload.setOnClickListener {
            getUploadInfo()
        }

        binding.lavPlaying.setOnClickListener {
            startPlay()
        }

        // Returning true consumes every touch: a press starts a take, and a release or cancel ends
        // it through timeSum.
        binding.ivRecord.setOnTouchListener { v, event ->
            if (MotionEvent.ACTION_DOWN == event.action) {
                check()
            } else if (MotionEvent.ACTION_UP == event.action || MotionEvent.ACTION_CANCEL == event.action) {
                v.performClick()
                timeSum()
            }
            true
        }
        binding.tvReRecord.setOnClickListener { reRecord() }

        // onStop and onError post their view resets to the UI thread; onStart updates the
        // animation directly.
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

    private fun getUploadInfo() {
        // The dialog stays up through updateSiren and is dismissed on every success and failure
        // path of both calls.
        progressDialogManager.show(requireContext())
        DeviceApiUnit(requireContext()).uploadFile(
            soothingSoundModel.deviceId,
            filePath,
            "soothing-tone",
            object : ApiCallback<UploadNotifyBean?> {
                override fun onSuccess(bean: UploadNotifyBean?) {
                    // An upload with no resourceUrl closes the dialog and shows an error message.
                    if (TextUtils.isEmpty(bean?.resourceUrl)) {
                        progressDialogManager.dismiss()
                        ToastUtils.show(R.string.http_server_error)
                        return
                    }
                    val customBean = FeedToneConfig.FeedTone()
                    // rects holds the current time in milliseconds, and the format is fixed to
                    // g711.
                    customBean.rects = System.currentTimeMillis().toString()
                    customBean.name = fileName
                    customBean.autype = "g711"
                    customBean.url = bean?.resourceUrl.toString()
                    customBean.memo = ""
                    // Drops this fragment's earlier upload so the customs list holds at most one
                    // entry from it.
                    addedCustomBean?.let { soothingSoundModel.soothingSound?.customs?.remove(it) }
                    soothingSoundModel.soothingSound?.customs?.add(customBean)
                    addedCustomBean = customBean
                    // The selection is set before updateSiren so the config sent to the device
                    // includes it.
                    setSelect(customBean)
                    updateSiren()
                }

                override fun onFail(code: Int, msg: String?) {
                    progressDialogManager.dismiss()
                    ToastUtils.show(msg)
                }
            })
    }

    private fun updateSiren() {
        // The device must be in the application cache, because mCamera is dereferenced with !!.
        val mCamera = MainApplication.getApplication().deviceCache[soothingSoundModel.deviceId]
        DeviceApiUnit(requireContext()).updateSoothingSound(
            mCamera!!.gatewayUrl,
            soothingSoundModel.deviceId,
            soothingSoundModel.soothingSound,
            object : ApiCallback<Any?> {
                override fun onSuccess(bean: Any?) {
                    progressDialogManager.dismiss()
                    //跳转到上一页
                    findNavController().navigateUp()
                }

                override fun onFail(code: Int, msg: String?) {
                    progressDialogManager.dismiss()
                    ToastUtils.show(msg)
                }
            })
    }

    private fun setSelect(customBean: FeedToneConfig.FeedTone) {
        // The new tone becomes current only when no tone is selected yet; an existing selection is
        // kept.
        if (TextUtils.isEmpty(soothingSoundModel.soothingSound?.curToneName)) {
            soothingSoundModel.soothingSound?.curToneName = customBean.name
            soothingSoundModel.soothingSound?.curToneGroup = "customs"
        }
    }

    /**
     * RECORD_AUDIO is always required, and below Android 13 external-storage write is required
     * too. If anything is missing, permission is requested and recording does not start; the
     * request callback is empty, so the user must press again after granting.
     */
    private fun check() {
        val list: ArrayList<String> = ArrayList()
        list.add("android.permission.RECORD_AUDIO")
        var isAllGranted =
            PermissionHelper.isGranted(requireContext(), "android.permission.RECORD_AUDIO")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            isAllGranted =
                isAllGranted && PermissionHelper.isGranted(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
            list.add("android.permission.WRITE_EXTERNAL_STORAGE")
        }
        if (!isAllGranted) {
            PermissionHelper.init(this)
                .permissions(list)
                .request { allGranted, grantedList, deniedList -> }
            return
        }
        startRecord()
    }

    /**
     * Stops playback, deletes the take's file and returns the screen to its empty state,
     * re-enabling the record button that stopRecord disabled.
     */
    private fun reRecord() {
        audioPlayUtil?.stopPlay()
        // The path is fetched again from the view model; !! requires that it is not null.
        val oldFile = soothingSoundModel.getFilePath(fileName)
        soothingSoundModel.deleteFile(oldFile!!)
        binding.cvRecordItem.visibility = View.INVISIBLE
        binding.tvRecordTips.text = getString(R.string.set_hold_record_feed_tone_tips)
        binding.btnUpload.isEnabled = false
        binding.ivRecord.setImageResource(R.drawable.ic_tap_to_record)
        binding.ivRecord.isEnabled = true
        binding.tvTime.text = ""
    }

    private fun startRecord() {
        // The start time is taken before the recorder starts, so the measured length includes its
        // startup.
        startTime = System.currentTimeMillis()
        audioRecordUtil?.initRecorder(requireContext())
        audioRecordUtil?.startRecord()
        isRecord = true
        binding.lavRecording.playAnimation()
        zoomAnimation()
    }

    /**
     * Keeps a take. The record button stays disabled until reRecord, so only one take exists at a
     * time.
     */
    private fun stopRecord() {
        audioRecordUtil?.stopRecord()
        isRecord = false
        binding.ivRecord.isEnabled = false
        binding.ivRecord.setImageResource(R.drawable.ic_tap_to_record_light)
        zoomOutAnimation()
        if (binding.lavRecording.isAnimating) {
            binding.lavRecording.pauseAnimation()
            binding.lavRecording.progress = 0f
        }

        val recordFile = File(filePath!!)
        // Playback and upload appear only if the recorder actually wrote the file.
        if (recordFile.exists()) {
            ViewUtils.show(binding.cvRecordItem)
            binding.btnUpload.isEnabled = true
            binding.tvRecordTips.text = getString(R.string.set_recording_tips)
        }
    }

    /**
     * Discards a take that is too short by stopping the recorder and deleting its file; the record
     * button stays enabled, so the user can simply try again.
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

    @SuppressLint("SetTextI18n")
    private fun timeSum() {
        // Ignores calls when no take is running, such as the animation ending after stopRecord has
        // already run.
        if (!isRecord) {
            return
        }
        endTime = System.currentTimeMillis()
        // For example, startTime 1000 and endTime 1400 give 0.4 s, so the take is cancelled;
        // endTime 2600 gives 1.6 s, which is shown rounded as 2.
        val time = (endTime - startTime) / 1000f
        if (time < 0.5f) {
            cancelRecord()
            return
        }
        binding.tvTime.text = "${time.roundToInt()} ${getString(R.string.set_s)}"
        stopRecord()
    }

    private fun startPlay() {
        // The duration is scaled by 1000 into milliseconds, and a null player or duration gives 0.
        // A duration of 5 runs a 5000 ms countdown.
        val time = audioPlayUtil?.getFileDuration(filePath!!)?.times(1000L) ?: 0L
        Logger.info("", "time:${time}")
        playDownTimer(time)
        audioPlayUtil?.startPlay()
    }

    @SuppressLint("DefaultLocale")
    private fun playDownTimer(totalTime: Long) {
        // Cancels the previous timer so repeated taps never leave two timers writing tvTime.
        countDownTimer?.cancel()
        countDownTimer = RecordCountDown(totalTime, this)
        countDownTimer!!.start() // 开始计时
    }

    private fun stopDownTimer() {
        countDownTimer?.cancel()
        // onFinish is called by hand because cancel alone leaves the last tick's text showing;
        // this restores the full length.
        countDownTimer?.onFinish()
        countDownTimer = null
    }

    private fun zoomAnimation() {
        // Grows the button to 1.1 times its size around its centre over 300 ms; fillAfter keeps it
        // enlarged while the button is held.
        val animation = ScaleAnimation(
            1f, 1.1f, 1f, 1.1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 300
        animation.fillAfter = true
        binding.ivRecord.startAnimation(animation)
    }

    private fun zoomOutAnimation() {
        // Mirrors zoomAnimation, shrinking the button from 1.1 back to its normal size when a take
        // ends or is discarded.
        val animation = ScaleAnimation(
            1.1f, 1f, 1.1f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 300
        animation.fillAfter = true
        binding.ivRecord.startAnimation(animation)
    }
}
