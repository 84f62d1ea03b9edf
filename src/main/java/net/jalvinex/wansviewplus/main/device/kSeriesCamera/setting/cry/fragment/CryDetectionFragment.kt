/*
 * Shows a camera's list of custom soothing sounds for cry detection, lets the user select, play,
 * rename, delete and add them, and uploads every change to the device. The config being edited
 * lives in an activity-scoped SoothingSoundModel, shared with the screen reached from the add row.
 * The adapter callbacks, the autoplay switch and the delete and rename dialogs all change that
 * object in place and then call updateFeedToneConfig. That method uploads the config and, on
 * success, rebinds the adapter and stores the config on the cached Camera. Back press compares the
 * model's config with the camera's copy to decide whether to upload before finishing the activity.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import ui.ViewUtils
import tint.ImageTintUtils
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentCryDetectionBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SoundAlertActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry.adapter.SoothingSoundListAdapter
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry.viewmodel.SoothingSoundModel
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.FeedToneConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import net.jalvinex.wansviewplus.support.core.okgo.convert.FileConvert
import app.dialog.ConfirmDialog2 as ConfirmDialog
import app.dialog.DialogManager as ProgressDialogManager
import net.jalvinex.wansviewplus.support.customview.dialog.RenameDialog
import net.jalvinex.wansviewplus.support.utils.AudioPlayUtil
import net.jalvinex.wansviewplus.support.utils.HighlightSpanUtils
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import okhttp3.OkHttpClient
import java.io.File

class CryDetectionFragment : Fragment() {

    /**
     * Scoped to the activity, so the config and deviceId outlive navigation between fragments;
     * every edit here mutates the object returned by getSoothingSound.
     */
    private val soothingModel: SoothingSoundModel by activityViewModels()

    private lateinit var binding: FragmentCryDetectionBinding

    private lateinit var adapter: SoothingSoundListAdapter

    private lateinit var camera: Camera

    private var commonBottomDialog: ConfirmDialog? = null

    /**
     * Built on the first download and reused for later downloads.
     */
    var okHttpClient: OkHttpClient? = null

    private var audioPlayUtil: AudioPlayUtil? = null

    private val progressDialogManager: ProgressDialogManager = ProgressDialogManager.getInstance()

    /**
     * Set only by the back handler; once true, updateFeedToneConfig finishes the activity after
     * the upload, whether it fails or succeeds.
     */
    private var isFinish: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCryDetectionBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Releases the player that initData creates; a new one is built each time the view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayUtil?.release()
    }

    /**
     * Stops playback and clears the row's playing animation so neither keeps running while the
     * fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        audioPlayUtil?.stopPlay()
        adapter.cancelAnimation()
    }

    /**
     * initView must come before setListener, which assigns callbacks on the adapter created there;
     * initData creates the player whose listener setListener sets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        setListener()
    }

    /**
     * Returns the limit message once the config holds at least one custom tone, else an empty
     * string, which callers treat as "adding allowed". With customs of size 1 the message is
     * returned; with a null config or null or empty customs the result is "".
     */
    private fun getMaxString(): String {
        return if (soothingModel.getSoothingSound() != null && soothingModel.getSoothingSound()!!.customs != null && soothingModel.getSoothingSound()!!.customs!!.size >= 1) {
            getString(R.string.set_siren_record_count_maximum)
        } else {
            ""
        }
    }

    private fun initData() {
        audioPlayUtil = AudioPlayUtil()
        audioPlayUtil?.setShortMode(true)
        audioPlayUtil?.initAudioTrack()
        // The cached Camera supplies gatewayUrl for uploads and the last uploaded config that the
        // back handler compares against.
        camera = MainApplication.getApplication().getDeviceCache().get(soothingModel.deviceId)
        if (camera.isSupportSoundDetect()) {
            ViewUtils.show(binding.tvSoothingTips)
            setTips()
        } else {
            ViewUtils.hide(binding.tvSoothingTips)
        }
        // The switch starts on only when autoplay equals 1; a null config leaves it off.
        binding.sviSound.setCheck(soothingModel.getSoothingSound() != null && soothingModel.getSoothingSound()!!.autoplay == 1)
    }

    private fun initView() {
        // The `!!` makes a missing config throw here; the adapter keeps the config and exposes it
        // as feedToneConfig.
        adapter = SoothingSoundListAdapter(requireContext(), soothingModel.getSoothingSound()!!)
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.addItemDecoration(TimezoneDecoration(requireContext()))
        binding.rvList.adapter = adapter
        setAddTextColor()
    }

    private fun setAddTextColor() {
        // Uses the primary color while adding is allowed and gray once the limit is reached; it is
        // re-run after each successful upload.
        val color = ContextCompat.getColor(requireContext(), if (TextUtils.isEmpty(getMaxString())) R.color.colorPrimary else R.color.gray_third)
        binding.tvAdd.setTextColor(color)
        ImageTintUtils.setTint(binding.ivAdd, color)
    }

    private fun setListener() {
        audioPlayUtil?.setListener(object : AudioPlayUtil.PlayCallback {
            override fun onStart() {}

            override fun onError(error: String?) {
                // Adapter work from the player callbacks is posted to the UI thread.
                requireActivity().runOnUiThread {
                    Logger.d("AudioPlayUtil", "setListener--》onError")
                    adapter.cancelAnimation()
                }
            }

            override fun onStop() {
                requireActivity().runOnUiThread {
                    Logger.d("AudioPlayUtil", "setListener--》onStop")
                    adapter.cancelAnimation()
                }
            }
        })

        adapter.onItemClickListener = object : SoothingSoundListAdapter.ItemActionListener {
            override fun onSelect(curToneName: String, curToneGroup: String) {
                // Copies the adapter's config into the model before uploading it.
                soothingModel.setSoothingSound(adapter.feedToneConfig)
                updateFeedToneConfig()
            }

            override fun onDelete(curToneName: String, curToneGroup: String) {
                showBottomDialog(curToneName, curToneGroup)
            }

            override fun onEdit(curToneName: String, curToneGroup: String) {
                showRenameDialog(curToneName)
            }

            override fun onPlay(isPlay: Boolean, fileName: String, playUrl: String) {
                if (isPlay) {
                    // Any clip that is playing is stopped first.
                    if (audioPlayUtil != null && audioPlayUtil!!.isPlaying()) {
                        Logger.d("AudioPlayUtil", "正在播放，准备暂停")
                        audioPlayUtil?.stopPlay()
                    }

                    // After a 200 ms wait, a cached file plays at once; otherwise progress is
                    // shown and the clip is downloaded to the same path.
                    MainScope().launch {
                        withContext(Dispatchers.Main) {
                            delay(200)
                            val filePath = soothingModel.getFilePath(fileName)
                            if (File(filePath!!).exists()) {
                                playWhistle(filePath)
                            } else {
                                progressDialogManager.show(requireContext())
                                // downWhistle dismisses this progress dialog whether or not the
                                // download succeeds.
                                downWhistle(playUrl, fileName, filePath)
                            }
                        }
                    }
                } else {
                    audioPlayUtil?.stopPlay()
                }
            }
        }

        binding.llAdd.setOnClickListener {
            val maxString = getMaxString()
            // Navigation happens only when getMaxString is empty, so at most one custom tone can
            // be added from here.
            if (TextUtils.isEmpty(maxString)) {
                findNavController().navigate(R.id.action_cryDetection_to_soothingSound)
            } else {
                ToastUtils.show(maxString)
            }
        }

        binding.sviSound.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    // Turning autoplay on with no custom tone is refused: a toast is shown, the
                    // switch is reset and nothing is uploaded.
                    if ((soothingModel.getSoothingSound()?.customs?.size ?: 0) <= 0) {
                        ToastUtils.show(getString(R.string.set_record_soothing_sound_tips))
                        binding.sviSound.setCheck(false)
                        return@setOnCheckedChangeListener
                    }

                    soothingModel.getSoothingSound()?.autoplay = 1
                    updateFeedToneConfig()
                } else {
                    soothingModel.getSoothingSound()?.autoplay = 0
                    updateFeedToneConfig()
                }
            }
        }

        // Bound to viewLifecycleOwner, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Leaving is blocked while autoplay is 1 but no custom tone exists.
                if (soothingModel.getSoothingSound() != null && soothingModel.getSoothingSound()!!.autoplay == 1 && (soothingModel.getSoothingSound()!!.customs?.size
                        ?: 0) <= 0
                ) {
                    ToastUtils.show(getString(R.string.set_record_soothing_sound_tips))
                    return
                }
                // Kotlin `==` uses equals. If the model's config matches the camera's copy,
                // nothing is pending and the activity finishes directly. Otherwise isFinish makes
                // the upload callback finish it.
                if (soothingModel.getSoothingSound() == camera.soothingToneConfig) {
                    requireActivity().finish()
                } else {
                    isFinish = true
                    updateFeedToneConfig()
                }
            }
        })
    }

    private fun setTips() {
        val content = resources.getString(R.string.set_soothing_sound_tips)
        binding.tvSoothingTips.movementMethod = LinkMovementMethod.getInstance()
        // The set_match_sound_alert text inside the tip becomes a clickable span that opens
        // SoundAlertActivity for this camera.
        binding.tvSoothingTips.text = HighlightSpanUtils.highlight(
            content,
            resources.getString(R.string.set_match_sound_alert),
            ContextCompat.getColor(requireContext(), R.color.colorPrimary),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        val textView = widget
                        // Clears the TextView's tap highlight color.
                        textView.highlightColor = Color.TRANSPARENT
                    }
                    SoundAlertActivity.start(requireContext(), camera.deviceId)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the link color but removes the underline.
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }
        )
    }

    private fun showBottomDialog(curToneName: String, curToneGroup: String) {
        // The dialog is created once and reused; the confirm listener is replaced on every call so
        // it captures the current tone name.
        if (commonBottomDialog == null) {
            commonBottomDialog = ConfirmDialog(requireContext())
            commonBottomDialog?.setMessage(resources.getString(R.string.me_download_delete_tip))
            commonBottomDialog?.setConfirmBackground(R.drawable.shape_red_fill)
            commonBottomDialog?.setCancelBackground(R.drawable.shape_blue_stroke)
        }
        commonBottomDialog?.setOnConfirmListener {
            // Builds a new customs list without every tone named curToneName and stores it in the
            // model; for example, [A, B] with A deleted becomes [B]. The `!!` throws if the
            // adapter's customs is null while a config exists.
            val feedTones = adapter.feedToneConfig.customs
            val remoteFeedToneList = ArrayList<FeedToneConfig.FeedTone>()
            if (soothingModel.getSoothingSound() != null) {
                for (feedTone in feedTones!!) {
                    if (!TextUtils.equals(feedTone.name, curToneName)) remoteFeedToneList.add(feedTone)
                }
                soothingModel.getSoothingSound()!!.customs = remoteFeedToneList
            }
            Logger.d("", "当前的大小：" + soothingModel.getSoothingSound()?.customs?.size)

            // If the deleted tone was the selected one, the selection is cleared to empty strings.
            if (TextUtils.equals(curToneName, soothingModel.getSoothingSound()?.curToneName)) {
                soothingModel.getSoothingSound()?.curToneName = ""
                soothingModel.getSoothingSound()?.curToneGroup = ""
            }
            // With no custom tone left, autoplay is cleared before the upload so the device gets it too.
            if ((soothingModel.getSoothingSound()?.customs?.size ?: 0) <= 0) {
                soothingModel.getSoothingSound()?.autoplay = 0
            }

            // Playback stops and the local file is deleted before the upload starts, so the file
            // is gone even if the upload fails.
            audioPlayUtil?.stopPlay()
            val filePath = soothingModel.getFilePath(curToneName)
            soothingModel.deleteFile(filePath!!)

            updateFeedToneConfig()
        }
        commonBottomDialog?.show()
    }

    private fun showRenameDialog(fileName: String) {
        val renameDialog = RenameDialog(requireContext(), fileName)
        renameDialog.setOnRenameListener { newFileName ->
            val existTones = soothingModel.getSoothingSound()?.customs?.find { TextUtils.equals(it.name, newFileName) }
            if (existTones != null) {
                ToastUtils.show(getString(R.string.set_rename_tips))
                return@setOnRenameListener
            }

            val filePath = soothingModel.getFilePath(fileName)
            val newFilePath = soothingModel.getFilePath(newFileName)
            // The local file is renamed first; the config changes and is uploaded only when this
            // returns true.
            val isOK = soothingModel.renameFile(filePath!!, newFilePath!!)

            if (isOK) {
                val feedTone = soothingModel.getSoothingSound()?.customs?.find { TextUtils.equals(it.name, fileName) }
                // The comparison runs before feedTone.name changes, so the selection follows the
                // renamed tone when that tone was the current one.
                if (TextUtils.equals(soothingModel.getSoothingSound()?.curToneName, feedTone?.name)) {
                    soothingModel.getSoothingSound()?.curToneName = newFileName
                }
                feedTone?.name = newFileName
                updateFeedToneConfig()
            }
            Logger.i("", "文件名称修改成功 isOK:$isOK")

        }
        renameDialog.show()
    }

    private fun updateFeedToneConfig() {
        // Shows progress and uploads the whole config for soothingModel.deviceId through the
        // camera's gateway URL.
        progressDialogManager.show(requireContext())
        val deviceApiUnit = DeviceApiUnit(requireContext())
        deviceApiUnit.updateSoothingSound(camera.gatewayUrl, soothingModel.deviceId, soothingModel.getSoothingSound(), object : ApiCallback<Any> {
            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss()
                ToastUtils.show(msg)
                if (isFinish) requireActivity().finish()
            }

            override fun onSuccess(bean: Any?) {
                // The `!!` throws if the model's config became null; the adapter, the camera cache
                // and the add color all take the new state from it.
                adapter.setData(soothingModel.getSoothingSound()!!)
                camera.soothingToneConfig = soothingModel.getSoothingSound()
                progressDialogManager.dismiss()
                setAddTextColor()
                // With no custom tones left, the switch is turned off and autoplay is cleared
                // locally, after the upload has completed.
                if ((soothingModel.getSoothingSound()?.customs?.size ?: 0) <= 0) {
                    binding.sviSound.setCheck(false)
                    soothingModel.getSoothingSound()?.autoplay = 0
                }
                if (isFinish) requireActivity().finish()
            }
        })
    }


    /**
     * Plays a file that is already on disk through the shared player.
     */
    fun playWhistle(filePath: String) {  //音频文件已经下载好了，直接播放
        audioPlayUtil?.setFilePath(filePath)
        audioPlayUtil?.startPlay()
    }

    fun downWhistle(url: String, fileName: String, filePath: String) {
        // dirPath is everything up to and including the last separator; for example, "/a/b/name"
        // gives "/a/b/".
        val index = filePath.lastIndexOf(File.separator)
        var dirPath = filePath.substring(0, index + 1)
        Logger.d("", "下载路径：$dirPath")
        dirPath = filePath.substring(0, index + 1)
        Logger.d("", "下载url：$url")
        // FileConvert writes the response into dirPath under fileName plus ".g711" and logs
        // progress.
        val fileConvert: FileConvert =
            FileConvert(dirPath, "$fileName.g711", FileConvert.OnProgressListener { progress ->
                Logger.d("", "down progress:$progress")
            })
        if (okHttpClient == null) {
            val builder = OkHttpClient().newBuilder()
            okHttpClient = builder.build()
        }
        // The request runs synchronously with execute on the IO dispatcher, with one retry
        // allowed.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                val response =
                    OkGo.get<File>(url).client(okHttpClient).tag("whistle down").retryCount(1)
                        .converter(fileConvert).adapt().execute()
                val file: File? = response.body()
                // The progress dialog is dismissed on both success and failure.
                progressDialogManager.dismiss()
                if (file != null && file.exists()) {
                    // Playback is switched to the UI thread and is skipped if the fragment is no
                    // longer attached to an activity.
                    activity?.runOnUiThread(Runnable {
                        playWhistle(filePath)
                    })
                } else {
                    Logger.d("", "下载失败")
                }
            }
        }
    }
}
