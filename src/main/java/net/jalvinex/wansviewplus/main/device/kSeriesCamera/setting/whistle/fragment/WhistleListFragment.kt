/*
 * Shows the device's siren sounds in a list and lets the user play, select, rename and delete
 * custom recordings, or open the recording screen. The list is built from the activity-shared
 * WhistleSetModel's sirenSoundsConfig, and the adapter reports taps back through
 * WhistleItemClickListener. Each edit is first written into that shared config and then pushed to
 * the device by updateSiren, which refreshes the adapter and the application's device cache on
 * success. Playback goes through one AudioPlayUtil per view, and a sound is downloaded first when
 * its local file is missing. uiScope and the player are torn down in onDestroyView and rebuilt in
 * onViewCreated.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import util.ObjectCopier
import okhttp3.OkHttpClient
import java.io.File
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentWhistleListBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle.adapter.WhistleListAdapter
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle.viewmodel.WhistleSetModel
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SirenSoundsConfig
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import net.jalvinex.wansviewplus.support.core.okgo.convert.FileConvert
import app.dialog.ConfirmDialog2 as ConfirmDialog
import app.dialog.DialogManager as ProgressDialogManager
import net.jalvinex.wansviewplus.support.customview.dialog.RenameDialog
import net.jalvinex.wansviewplus.support.utils.AudioPlayUtil
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class WhistleListFragment : Fragment() {

    private lateinit var binding: FragmentWhistleListBinding
    private val whistleSetModel: WhistleSetModel by activityViewModels()
    private lateinit var adapter: WhistleListAdapter
    private var audioPlayUtil: AudioPlayUtil? = null
    /**
     * Recreated in onViewCreated because onDestroyView cancels it, and a cancelled scope would not
     * start new coroutines when the view comes back.
     */
    private var uiScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentWhistleListBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        uiScope.cancel()
        audioPlayUtil?.release()
    }

    override fun onStop() {
        super.onStop()
        audioPlayUtil?.stopPlay()
        // adapter is lateinit and is set in initView, so this relies on onViewCreated having run
        // before the fragment stops.
        adapter.cancelAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order below matters: initData creates audioPlayUtil, and setListener only attaches
        // its callback if audioPlayUtil already exists. If the calls were swapped, the ?. call
        // would skip and no stop or error callback would reach the adapter.
        uiScope = MainScope()
        initView()
        initData()
        setListener()
    }

    private fun initData() {
        audioPlayUtil = AudioPlayUtil()
        // Short mode is set before initAudioTrack so the track is built with that setting.
        audioPlayUtil?.isShortMode = true
        audioPlayUtil?.initAudioTrack()
    }

    private fun initView() {
        // The shared model must already hold a config when this screen opens; a null config throws
        // here.
        adapter = WhistleListAdapter(requireContext(), whistleSetModel.sirenSoundsConfig!!)
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.addItemDecoration(TimezoneDecoration(requireContext()))
        binding.rvList.adapter = adapter
        adapter.onItemClickListener = object : WhistleListAdapter.WhistleItemClickListener {
            // isPlay true means the user started a sound. Any sound already playing is stopped
            // first, and the new one starts after a 200 ms delay.
            override fun onPlayToggled(isPlay: Boolean, name: String, playUrl: String) {
                if (isPlay) {
                    if (audioPlayUtil != null && audioPlayUtil!!.isPlaying) {
                        Logger.d("AudioPlayUtil", "正在播放，准备暂停")
                        // 暂停
                        audioPlayUtil?.stopPlay()
                    }

                    //延时播放
                    uiScope.launch {
                        withContext(Dispatchers.Main) {
                            delay(200)
                            // The local path comes from the model by sound name. If no file exists
                            // there, it is downloaded and played when the download finishes;
                            // otherwise it plays at once.
                            val path = whistleSetModel.getFilePath(name)
                            if (!File(path!!).exists()) {
                                progressDialogManager.show(requireContext())
                                // 下载，下载完成后播放
                                downWhistle(playUrl, name, path)
                            } else {
                                playWhistle(path)
                            }
                        }
                    }
                } else {
                    audioPlayUtil?.stopPlay()
                }
            }

            override fun onSoundSelected(curSndName: String, curSndGroup: String) {
                // Copies the adapter's config, which already holds the new selection, into the
                // shared model before pushing it to the device.
                whistleSetModel.sirenSoundsConfig =
                    adapter.sirenSoundsConfig
                updateSiren()
            }

            override fun onDeleteClicked(curSndName: String, curSndGroup: String) {
                showBottomDialog(curSndName,curSndGroup)

            }

            override fun onEditClicked(curSndName: String, curSndGroup: String) {
                showRenameDialog(curSndName)
            }

        }

        setAddTextColor()

        binding.llAdd.setOnClickListener {
            // A non-empty string means the limit is reached: the toast shows the message instead
            // of opening the recorder.
            val maxString = getMaxString()
            if (TextUtils.isEmpty(maxString)) {
                findNavController().navigate(R.id.action_whistleListFragment_to_whistleRecordFragment)
            } else {
                ToastUtils.show(maxString)
            }
        }
    }

    /**
     * Returns the limit message once customs has at least one entry, and an empty string
     * otherwise. For example, 0 customs gives "" and adding is allowed; 1 custom gives the
     * message. A null config or a null customs list also counts as "under the limit".
     */
    private fun getMaxString(): String {
        return if (whistleSetModel.sirenSoundsConfig != null && whistleSetModel.sirenSoundsConfig!!.customs != null && whistleSetModel.sirenSoundsConfig!!.customs.size >= 1) {
            getString(R.string.set_siren_record_count_maximum)
        } else {
            ""
        }
    }

    private fun playWhistle(path: String) {
        //播放
        audioPlayUtil?.filePath = path
        audioPlayUtil?.startPlay()
    }

    /**
     * Colours the add label and icon with the primary colour while a recording can still be added,
     * and grey once getMaxString reports the limit. It is called again after each successful
     * update.
     */
    private fun setAddTextColor() {
        if (TextUtils.isEmpty(getMaxString())) {
            binding.tvAdd.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
            )
            ObjectCopier.tint(
                binding.ivAdd,
                ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            )
        } else {
            binding.tvAdd.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.gray_third
                )
            )
            ObjectCopier.tint(
                binding.ivAdd,
                ContextCompat.getColor(requireContext(), R.color.gray_third)
            )
        }
    }

    private fun setListener() {
        // The player callbacks go through runOnUiThread because the adapter's animation is changed
        // from them. Stop and error both end the item's play animation.
        audioPlayUtil?.setListener(object : AudioPlayUtil.PlayCallback {
            override fun onStart() {

            }

            override fun onStop() {
                requireActivity().runOnUiThread {
                    Logger.d("AudioPlayUtil", "setListener--》onStop")
                    adapter.cancelAnimation()
                }
            }

            override fun onError(message: String?) {
                requireActivity().runOnUiThread {
                    Logger.d("AudioPlayUtil", "setListener--》onError")
                    adapter.cancelAnimation()
                }
            }

        })
    }

    // Makes the given custom sound the current one when none is selected
    private fun setSelect(customBean: SirenSoundsConfig.Custom) {
        if (TextUtils.isEmpty(whistleSetModel.sirenSoundsConfig?.curSndName)) {
            whistleSetModel.sirenSoundsConfig?.curSndName = customBean.name
            whistleSetModel.sirenSoundsConfig?.curSndGroup = "customs"
        }
    }

    private var commonBottomDialog: ConfirmDialog? = null
    /**
     * The dialog is built once and reused, but the confirm listener is set again on every call so
     * it deletes the sound that was just tapped.
     */
    private fun showBottomDialog(curSndName: String, curSndGroup: String) {
        if (commonBottomDialog == null) {
            commonBottomDialog = ConfirmDialog(requireContext())
            commonBottomDialog?.setContent(resources.getString(R.string.me_download_delete_tip))
            commonBottomDialog?.setConfirmBackground(R.drawable.shape_red_fill)
            commonBottomDialog?.setCancelBackground(R.drawable.shape_blue_stroke)
        }
        commonBottomDialog?.setOnConfirmListener {
            // 从集合中删掉
            val sirenSoundsConfig = whistleSetModel.sirenSoundsConfig
            if (sirenSoundsConfig != null) {
                // Rebuilds customs without any entry whose name equals curSndName, reading from
                // the adapter's copy and writing into the model's config. Every entry with that
                // name is dropped.
                val list = adapter.sirenSoundsConfig.customs
                val newList = ArrayList<SirenSoundsConfig.Custom>()
                for (custom in list) {
                    if (!TextUtils.equals(custom.name, curSndName)) {
                        newList.add(custom)
                    }
                }
                sirenSoundsConfig.customs = newList
            }
            val size = whistleSetModel.sirenSoundsConfig?.customs?.size
            Logger.d("", "当前的大小：$size")
            // If the deleted sound was the current one, the selection falls back to the built-in
            // "default" sound, so the device is not left pointing at a removed custom sound.
            if (TextUtils.equals(curSndName, whistleSetModel.sirenSoundsConfig?.curSndName)) {
                whistleSetModel.sirenSoundsConfig?.curSndName = "default" // 选中的为当前
                whistleSetModel.sirenSoundsConfig?.curSndGroup = "builtins" // 选中的为当前
            }
            audioPlayUtil?.stopPlay()
            // 删除文件
            val filePath = whistleSetModel.getFilePath(curSndName)

            // The local audio file is removed before the device update is sent, whatever that
            // update returns.
            whistleSetModel.deleteFile(filePath!!)

            updateSiren()
        }
        commonBottomDialog?.show()
    }

    private fun showRenameDialog(curSndName: String) {
        val renameDialog = RenameDialog(requireContext(), curSndName)
        renameDialog.setOnConfirmListener { newFileName ->
            // 本地文件重命名
            val isExit =
                whistleSetModel.sirenSoundsConfig?.customs?.find { TextUtils.equals(it.name, newFileName) }
            if (isExit != null) {
                ToastUtils.show(getString(R.string.set_rename_tips))
            } else {
                val exit =
                    whistleSetModel.sirenSoundsConfig?.builtins?.find { TextUtils.equals(it.name, newFileName) }
                if (exit != null) {
                    ToastUtils.show(getString(R.string.set_rename_tips))
                } else {
                    val path: String = whistleSetModel.getFilePath(curSndName)!!
                    val newPath: String = whistleSetModel.getFilePath(newFileName)!!
                    // The local file is renamed first, and only if that succeeds are the config
                    // entry and the device updated.
                    val isOK = whistleSetModel.renameFile(path, newPath)
                    if (isOK) {
                        val element =
                            whistleSetModel.sirenSoundsConfig?.customs?.find {
                                TextUtils.equals(
                                    it.name,
                                    curSndName
                                )
                            }
                        // The match against curSndName is done before element.name changes,
                        // because afterwards the old name could no longer be matched.
                        if (TextUtils.equals(whistleSetModel.sirenSoundsConfig?.curSndName,element?.name)){
                            whistleSetModel.sirenSoundsConfig?.curSndName = newFileName
                        }
                        element?.name = newFileName
                        updateSiren()
                    }
                    Logger.i("", "文件名称修改成功 isOK:${isOK}")
                }
            }
        }
        renameDialog.show()
    }

    /**
     * Shows the progress dialog and sends the model's whole config to the device's gatewayUrl,
     * found in the application cache by deviceId. On success the adapter, the cached device info
     * and the add button are refreshed. On failure the dialog closes and the server message is
     * shown.
     */
    private fun updateSiren() {
        progressDialogManager.show(requireContext())
        val deviceCache = MainApplication.getApplication().deviceCache
        val deviceInfo = deviceCache[whistleSetModel.deviceId]
        DeviceApiUnit(requireContext()).updateSirenSounds(
            deviceInfo.gatewayUrl,
            whistleSetModel.deviceId,
            whistleSetModel.sirenSoundsConfig,
            object : ApiCallback<Any> {
                override fun onSuccess(bean: Any) {
                    adapter.setData(whistleSetModel.sirenSoundsConfig!!)
                    deviceInfo.sirenSoundsConfig =
                        whistleSetModel.sirenSoundsConfig
                    progressDialogManager.dismiss()
                    setAddTextColor()
                }

                override fun onFail(code: Int, msg: String) {
                    progressDialogManager.dismiss()
                    ToastUtils.show(msg)
                }
            })
    }

    /**
     * Property initializers run during construction, so this is set before any lifecycle method
     * uses it, even though it is declared below them.
     */
    private val progressDialogManager = ProgressDialogManager.getInstance()
    /**
     * Built on the first download and reused by later downloads.
     */
    private var okHttpClient: OkHttpClient? = null

    private fun downWhistle(url: String, fileName: String, filePath: String) {
        val separator = File.separator
        // Keeps everything up to and including the last separator, so "/a/b/siren.g711" gives the
        // folder "/a/b/".
        val path = filePath.substring(0, filePath.lastIndexOf(separator) + 1)
        Logger.d("", "下载路径：$path")
        Logger.d("", "下载url：$url")
        // The download is saved in that folder as fileName plus ".g711"; progress is only logged.
        val convert = FileConvert(
            filePath.substring(0, filePath.lastIndexOf(separator) + 1),
            "$fileName.g711"
        ) { progress -> Logger.d("", "down progress:$progress") }
        if (okHttpClient == null) {
            okHttpClient = OkHttpClient()
                .newBuilder()
                .build()
        }
        uiScope.launch {
            withContext(Dispatchers.IO) {
                // execute() blocks, so the request runs on the IO dispatcher, and a failed request
                // is retried once.
                val file = OkGo.get<File>(url)
                    .client(okHttpClient)
                    .tag("whistle down")
                    .retryCount(1)
                    .converter(convert)
                    .adapt()
                    .execute()
                    .body() as File?
                progressDialogManager.dismiss()
                // Playback switches back to Main and plays filePath, the path first passed in. A
                // null or missing file is only logged, so nothing plays.
                if (file != null && file.exists()) {
                    withContext(Dispatchers.Main) {
                        playWhistle(filePath)
                    }
                } else {
                    Logger.d("", "下载失败")
                }
            }
        }
    }
}
