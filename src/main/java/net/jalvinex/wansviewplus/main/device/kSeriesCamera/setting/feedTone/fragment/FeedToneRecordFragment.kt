/*
 * Lets the user hold a button to record a short custom feed tone, play it back with a countdown,
 * and upload it to the device. Pressing the button checks permissions and then starts recording.
 * Releasing it, or the recording animation ending, goes through timeSum, which throws away takes
 * under half a second and otherwise shows the clip and enables upload. Upload sends the file, puts
 * the new entry into the shared FeedToneModel's custom list, then pushes the whole config to the
 * device and navigates up on success. The progress dialog opened by getUploadInfo stays open
 * across both network calls and is closed by whichever callback ends that chain.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.fragment

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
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
import permission.PermissionHelper
import java.io.File
import kotlin.math.roundToInt
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentFeedToneRecordBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.viewmodel.FeedToneModel
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.FeedToneConfig
import net.jalvinex.wansviewplus.support.core.bean.UploadNotifyBean
import app.dialog.DialogManager as ProgressDialogManager
import net.jalvinex.wansviewplus.support.utils.AudioPlayUtil
import net.jalvinex.wansviewplus.support.utils.AudioRecordUtil
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import ui.ViewUtils

class FeedToneRecordFragment : Fragment() {
    /**
     * Public because PlayCountDownTimer writes tvTime through it; reading it before onCreateView
     * runs throws.
     */
    lateinit var binding: FragmentFeedToneRecordBinding
    /**
     * Scoped to the activity, so config changes made here are seen by other fragments sharing that
     * activity.
     */
    private val feedToneModel: FeedToneModel by activityViewModels()
    private var countDownTimer: CountDownTimer? = null
    /**
     * The entry added by this fragment's last successful upload; it is removed before the next one
     * is added, so repeated uploads replace it instead of piling up in customs.
     */
    private var addedCustomBean: FeedToneConfig.FeedTone? = null
    private var audioRecordUtil: AudioRecordUtil? = null
    private var audioPlayUtil: AudioPlayUtil? = null
    private val progressDialogManager = ProgressDialogManager.getInstance()

    /**
     * Set in onViewCreated to the localized custom label; used both as the tone's name and to
     * derive filePath.
     */
    private var fileName: String = ""
    private var filePath: String? = ""
    /**
     * Guards timeSum, so a take ends only once even though both the touch release and the
     * recording animation's end can call it.
     */
    private var isRecord: Boolean = false
    /**
     * Wall-clock milliseconds used by timeSum to measure the length of a take.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentFeedToneRecordBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: filePath is derived from fileName, and initData needs filePath to point
        // the recorder and player at the same file.
        fileName = getString(R.string.set_custom)
        filePath = feedToneModel.getFilePath(fileName)
        initData()
        setLottieListener()
        setListener()

        // Starting state: no clip shown and upload disabled until stopRecord finds a recorded file
        // on disk.
        binding.cvRecordItem.setVisibility(View.INVISIBLE)
        binding.tvRecordTips.text = getString(R.string.set_hold_record_tips)
        binding.btnUpload.isEnabled = false
        binding.tvTitle.text = fileName
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayUtil?.release()
        // Stops a recording still in progress if the fragment is destroyed while the button is
        // held.
        audioRecordUtil?.stopRecord()
    }

    override fun onStop() {
        super.onStop()
        // Halts playback and resets the playing animation and countdown, so none of them carries
        // on while the fragment is not visible.
        audioPlayUtil?.stopPlay()
        binding.lavPlaying.pauseAnimation()
        binding.lavPlaying.setProgress(0f)
        stopDownTimer()
    }

    private fun getUploadInfo() {
        progressDialogManager.show(requireContext())
        val deviceApiUnit = DeviceApiUnit(requireContext())
        deviceApiUnit.uploadFile(
            feedToneModel.deviceId,
            filePath,
            "feed-tone",
            object : ApiCallback<UploadNotifyBean> {
                override fun onSuccess(bean: UploadNotifyBean?) {
                    // With an empty resourceUrl nothing is added; the dialog closes with an error
                    // message.
                    if (TextUtils.isEmpty(bean?.resourceUrl)) {
                        progressDialogManager.dismiss()
                        ToastUtils.show(R.string.http_server_error)
                        return
                    }
                    // rects is filled with the current time in milliseconds; autype is fixed to
                    // g711 for every upload.
                    val customBean = FeedToneConfig.FeedTone()
                    customBean.rects = "${System.currentTimeMillis()}"
                    customBean.name = fileName
                    customBean.autype = "g711"
                    customBean.url = "${bean?.resourceUrl}"
                    customBean.memo = ""
                    // Drops the entry from a previous upload made on this screen before adding the
                    // new one.
                    addedCustomBean?.let { feedToneModel.feedToneConfig?.customs?.remove(it) }
                    feedToneModel.feedToneConfig?.customs?.add(customBean)
                    addedCustomBean = customBean
                    // Selects the new tone only when no tone is selected yet.
                    setSelect(customBean)
                    // The dialog stays open here and is dismissed by updateSiren's callback.
                    updateSiren()
                }

                override fun onFail(code: Int, msg: String?) {
                    progressDialogManager.dismiss()
                    ToastUtils.show(msg)
                }
            })
    }

    private fun setSelect(customBean: FeedToneConfig.FeedTone) {
        // A selection that already exists is left untouched.
        if (TextUtils.isEmpty(feedToneModel.feedToneConfig?.curToneName)) {
            feedToneModel.feedToneConfig?.curToneName = customBean.name
            feedToneModel.feedToneConfig?.curToneGroup = "customs"
        }
    }

    private fun initData() {
        // The recorder is prepared here once, and startRecord prepares it again at the start of
        // every take.
        audioRecordUtil = AudioRecordUtil().apply { setShortMode(true) }
        audioRecordUtil?.initRecorder(requireContext())
        filePath?.let { audioRecordUtil?.setSavePath(it) }

        audioPlayUtil = AudioPlayUtil().apply { setShortMode(true) }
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
        // Hold to record, release to stop
        binding.ivRecord.setOnTouchListener label@{ v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Every touch event returns true so the view keeps receiving the whole gesture;
                // ACTION_CANCEL is handled like a release.
                check()
                return@label true
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // Calls performClick on release, which keeps click handling working for
                // accessibility services even though touches are consumed.
                v.performClick()
                timeSum()
                return@label true
            } else {
                return@label true
            }
        }
        binding.tvReRecord.setOnClickListener {
            reRecord()
        }

        // onError and onStop switch to the UI thread before touching views, while onStart updates
        // the animation directly.
        audioPlayUtil?.setListener(object : AudioPlayUtil.PlayCallback {
            override fun onStart() {
                binding.lavPlaying.playAnimation()
            }

            override fun onError(message: String?) {
                requireActivity().runOnUiThread {
                    binding.lavPlaying.pauseAnimation()
                    binding.lavPlaying.setProgress(0f)

                    stopDownTimer()
                }
            }

            override fun onStop() {
                requireActivity().runOnUiThread {
                    binding.lavPlaying.pauseAnimation()
                    binding.lavPlaying.setProgress(0f)

                    stopDownTimer()
                }
            }
        })
    }

    private fun setLottieListener() {
        // The playing animation loops until a player callback or onStop pauses it.
        binding.lavPlaying.repeatCount = ValueAnimator.INFINITE

        // The recording animation plays once, and its end calls timeSum, so a take stops on its
        // own when the animation finishes even if the button is still held.
        binding.lavRecording.repeatCount = 0
        binding.lavRecording.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.info("whistle", "onAnimationEnd")
                timeSum()
                // Rewinds the animation so the next take starts from the beginning.
                binding.lavRecording.setProgress(0f)
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.info("whistle", "onAnimationCancel")
                timeSum()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
    }

    private fun check() {
        val permissions: MutableList<String> = ArrayList()
        permissions.add(Manifest.permission.RECORD_AUDIO)
        // RECORD_AUDIO is always required; below Android 13, WRITE_EXTERNAL_STORAGE is also
        // checked and requested.
        var allGranted = PermissionHelper.isGranted(requireContext(), Manifest.permission.RECORD_AUDIO);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            allGranted = allGranted
                    && PermissionHelper.isGranted(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (!allGranted) {
            // The request result is ignored and nothing is recorded on this press, so the user has
            // to press again after granting.
            PermissionHelper.init(this)
                .permissions(permissions)
                .request { allGrantedResult: Boolean, grantedList: List<String>, deniedList: List<String> -> }

            return
        } else {
            startRecord()
        }
    }

    private fun startRecord() {
        startTime = System.currentTimeMillis()
        // Prepares the recorder again before every take.
        audioRecordUtil?.initRecorder(requireContext())
        audioRecordUtil?.startRecord()
        // Setting this flag lets the next timeSum call end the take.
        isRecord = true


        binding.lavRecording.playAnimation()
        zoomAnimation()
    }

    private fun stopRecord() {
        audioRecordUtil?.stopRecord()
        isRecord = false

        // Disables the record button after a take; only reRecord enables it again.
        binding.ivRecord.isEnabled = false
        binding.ivRecord.setImageResource(R.drawable.ic_tap_to_record_light)
        zoomOutAnimation()

        // If the button is released before the animation ends, the animation is still running and
        // is paused and rewound here.
        if (binding.lavRecording.isAnimating) {
            binding.lavRecording.pauseAnimation()
            binding.lavRecording.setProgress(0f)
        }

        // The clip and upload button are shown only if the recorder actually wrote the file;
        // filePath must be non-null at this point.
        if (File(filePath!!).exists()) {
            ViewUtils.show(binding.cvRecordItem)
            binding.btnUpload.isEnabled = true
            binding.tvRecordTips.text = getString(R.string.set_recording_tips)
        }
    }

    private fun cancelRecord() {
        audioRecordUtil?.stopRecord()
        if (binding.lavRecording.isAnimating) {
            binding.lavRecording.pauseAnimation()
            binding.lavRecording.setProgress(0f)
        }
        // Deletes the too-short take, so startPlay and upload never see it.
        val file = File(filePath!!)
        if (file.exists()) {
            file.delete()
        }
        zoomOutAnimation()
    }

    @SuppressLint("SetTextI18n")
    private fun timeSum() {
        if (!isRecord) {
            return
        }
        endTime = System.currentTimeMillis()
        // Example: 1200 ms gives 1.2 s and shows "1 s"; 400 ms gives 0.4 s, so the take is
        // cancelled; 1500 ms rounds to "2 s".
        val secondTime: Float = (endTime - startTime).toFloat() / 1000
        if (secondTime < 0.5) {
            cancelRecord()
            return
        }
        binding.tvTime.text = "${secondTime.roundToInt()} ${getString(R.string.set_s)}"
        stopRecord()
    }

    private fun zoomAnimation() {
        // Type 1 is Animation.RELATIVE_TO_SELF, so the button grows to 110% around its center over
        // 300 ms; fillAfter keeps it enlarged while it is held.
        val animation: Animation =
            ScaleAnimation(1f, 1.1f, 1f, 1.1f, 1, 0.5f, 1, 0.5f)
        animation.duration = 300
        animation.fillAfter = true
        binding.ivRecord.startAnimation(animation)
    }

    private fun zoomOutAnimation() {
        // Reverses zoomAnimation, from 110% back to normal size around the center.
        val animation: Animation =
            ScaleAnimation(1.1f, 1f, 1.1f, 1f, 1, 0.5f, 1, 0.5f)
        animation.duration = 300
        animation.fillAfter = true
        binding.ivRecord.startAnimation(animation)
    }

    private fun updateSiren() {
        // Looks up the device's gateway URL from the app-wide cache and sends the whole
        // feedToneConfig, including the new custom entry.
        val deviceCache = MainApplication.getApplication().deviceCache
        val deviceItem = deviceCache.get(feedToneModel.deviceId)
        val deviceApiUnit = DeviceApiUnit(requireContext())
        deviceApiUnit.setFeedToneConfig(
            deviceItem.gatewayUrl, feedToneModel.deviceId,
            feedToneModel.feedToneConfig,
            object : ApiCallback<Any> {
                override fun onSuccess(bean: Any?) {
                    progressDialogManager.dismiss()
                    // On success, returns to the previous screen.
                    findNavController().navigateUp()
                }

                override fun onFail(code: Int, msg: String?) {
                    progressDialogManager.dismiss()
                    ToastUtils.show(msg)
                }
            })
    }

    @SuppressLint("DefaultLocale")
    private fun playDownTimer(totalTime: Long) {
        // Cancels any running timer first, so only one timer writes to tvTime.
        countDownTimer?.cancel()
        countDownTimer = PlayCountDownTimer(totalTime, this).apply { start() }
    }

    private fun stopDownTimer() {
        countDownTimer?.cancel()
        // cancel() does not call onFinish, so it is called by hand to put tvTime back to the full
        // length.
        countDownTimer?.onFinish()
        countDownTimer = null
    }

    private fun startPlay() {
        // The duration is multiplied by 1000 to get the milliseconds CountDownTimer expects, so 3
        // becomes 3000; a null player gives 0.
        val time: Long = audioPlayUtil?.getFileDuration(filePath!!)?.times(1000L) ?: 0L
        Logger.info("", "time:$time")
        playDownTimer(time)
        audioPlayUtil?.startPlay()
    }

    private fun reRecord() {
        audioPlayUtil?.stopPlay()

        // Deletes the recorded file through the model, using the same path as filePath, before the
        // UI is reset for a new take.
        feedToneModel.deleteFile(feedToneModel.getFilePath(fileName)!!)

        binding.cvRecordItem.setVisibility(View.INVISIBLE)
        // The reset state shows the feed-tone tip, which differs from the tip set in
        // onViewCreated.
        binding.tvRecordTips.text = getString(R.string.set_hold_record_feed_tone_tips)
        binding.btnUpload.isEnabled = false

        binding.ivRecord.setImageResource(R.drawable.ic_tap_to_record)
        binding.ivRecord.isEnabled = true

        binding.tvTime.text = ""
    }
}
