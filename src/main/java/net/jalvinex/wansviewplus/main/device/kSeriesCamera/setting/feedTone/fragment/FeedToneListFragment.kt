/*
 * Lists a camera's feed tones and lets the user play, select, delete and rename them, or open the
 * recording screen to add one. All edits change the activity-scoped feedToneModel.feedToneConfig,
 * and updateFeedToneConfig then sends that config to the device gateway; only on success are the
 * adapter and the cached Camera refreshed. Playback uses the local tone file if it exists;
 * otherwise downWhistle fetches it on the IO dispatcher and plays it on the UI thread.
 * onViewCreated must run initView, initData and setListener in that order, because setListener
 * needs the player that initData creates.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.fragment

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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ObjectCopier.tint
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentFeedToneListBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.adapter.FeedToneListAdapter
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.viewmodel.FeedToneModel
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
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import okhttp3.OkHttpClient
import logging.Logger
import java.io.File

class FeedToneListFragment : Fragment() {

    private lateinit var binding: FragmentFeedToneListBinding
    /**
     * Scoped to the activity, so sibling screens such as the record screen reached through
     * navigation see the same config and deviceId.
     */
    private val feedToneModel by activityViewModels<FeedToneModel>()
    /**
     * One progress dialog is shared by downloads and config updates; each path that shows it also
     * dismisses it.
     */
    private val progressDialogManager = ProgressDialogManager.get()
    private lateinit var adapter: FeedToneListAdapter
    /**
     * Built on first delete and reused afterwards; only its confirm action is replaced on each
     * show.
     */
    private var commonBottomDialog: ConfirmDialog?=null
    /**
     * Built on the first download and reused for later ones.
     */
    var okHttpClient: OkHttpClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFeedToneListBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Keeps the text of fileSrc up to and including its last separator as the target directory.
     * For example, "/x/tones/a.g711" gives "/x/tones/". The download is saved there as fileName
     * plus ".g711", and fileSrc is played once the downloaded file exists.
     */
    fun downWhistle(urls: String, fileName: String, fileSrc: String) {
        //保存的路径
        val destFileDir = fileSrc.substring(0, fileSrc.lastIndexOf(File.separator) + 1)
        Logger.d("", "下载路径：$destFileDir")
        Logger.d("", "下载url：$urls")
        val destFileDir2 =
            fileSrc.substring(0, fileSrc.lastIndexOf(File.separator) + 1)
        val destFileName = "$fileName.g711"
        val fileConvert = FileConvert(destFileDir2, destFileName, FileConvert.OnProgressListener {
            Logger.d("", "down progress:$it")
        })
        if (okHttpClient == null) {
            okHttpClient = OkHttpClient().newBuilder().build()
        }

        // MainScope is not tied to this fragment's lifecycle, so the download continues after the
        // view is gone.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                // The blocking execute runs inside the IO context. A null body or a missing file
                // counts as failure.
                val file: File? = OkGo.get<File>(urls)
                    .client(okHttpClient)
                    .tag("whistle down")
                    .retryCount(1)
                    .converter(fileConvert)
                    .adapt()
                    .execute()
                    .body()
                // Runs on both success and failure, so the dialog opened before the download
                // always closes.
                progressDialogManager.dismiss()
                if (file != null && file.exists()) {
                    // If the fragment has been detached, activity is null and playback is skipped.
                    activity?.runOnUiThread {
                        playWhistle(fileSrc)
                    }
                } else {
                    Logger.d("", "下载失败")
                }
            }
        }
    }

    /**
     * Returns the limit message when at least one custom tone exists, and an empty string
     * otherwise. An empty result is what both the add button and setAddTextColor treat as "adding
     * allowed", so at most one custom tone can be added from here.
     */
    private fun getMaxString(): String{
        val maxString: String
        if (feedToneModel.feedToneConfig?.customs != null && feedToneModel.feedToneConfig?.customs!!.size >= 1) {
            maxString = getString(R.string.set_siren_record_count_maximum)
        } else {
            maxString = ""
        }
        return maxString
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView creates the adapter that onStop and the player callbacks use.
        initView()
        initData()
        setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released only when the view goes away. onStop just halts playback, so the
        // same player is reused when the fragment comes back.
        audioPlayUtil?.release()
    }
    private var audioPlayUtil: AudioPlayUtil? = null

    override fun onStop() {
        super.onStop()
        audioPlayUtil?.stopPlay()
        adapter.cancelAnimation()
    }
    private fun initData() {
        // setListener uses a null-safe call, so if this ran later the callbacks would silently go
        // unregistered.
        audioPlayUtil = AudioPlayUtil()
        audioPlayUtil?.setShortMode(true)
        audioPlayUtil?.initAudioTrack()
    }

    private fun initView() {
        // The config must already be loaded into the model; a null config throws here before the
        // list is shown.
        adapter = FeedToneListAdapter(requireContext(), feedToneModel.feedToneConfig!!)
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.addItemDecoration(
            TimezoneDecoration(
                requireContext()
            )
        )
        binding.rvList.adapter = adapter

        adapter.onItemClickListener = object :FeedToneListAdapter.ItemClickListener{
            override fun onPlayToggle(isPlay: Boolean, name: String, playUrl: String) {
                if(isPlay){
                    // An ongoing playback is stopped before the new tone starts, so only one tone
                    // plays at a time.
                    if(audioPlayUtil != null && audioPlayUtil!!.isPlaying){
                        Logger.d("AudioPlayUtil","正在播放，准备暂停")
                        audioPlayUtil?.stopPlay()
                    }
                    // short delay, then play the local file or download it first
                    MainScope().launch {
                        withContext(Dispatchers.Main){
                            delay(200)
                            // getFilePath must return a path for this name, or the non-null
                            // assertion throws inside the coroutine.
                            val filePath = feedToneModel.getFilePath(name)!!
                            if(File(filePath).exists()){
                                playWhistle(filePath)
                            }else{
                                // This dialog is closed by downWhistle when the download finishes.
                                progressDialogManager.show(requireContext())
                                downWhistle(playUrl,name,filePath)
                            }
                        }
                    }
                }else{
                    audioPlayUtil?.stopPlay()
                }
            }

            override fun onToneSelected(curToneName: String, curToneGroup: String) {
                // The adapter holds the new selection, so its config is copied into the model
                // before it is sent.
                feedToneModel.feedToneConfig = adapter.feedToneConfig
                updateFeedToneConfig()
            }
            override fun onToneDelete(curToneName: String, curToneGroup: String) {
                showBottomDialog(curToneName, curToneGroup)
            }

            override fun onToneEdit(curToneName: String, curToneGroup: String) {
                showRenameDialog(curToneName)
            }

        }

        // The add row is shown in the primary color while adding is allowed and in gray once the
        // limit is reached.
        setAddTextColor()

        binding.llAdd.setOnClickListener {
            val maxString = getMaxString()
            if(TextUtils.isEmpty(maxString)){
                findNavController().navigate(R.id.action_feedToneList_to_feedToneRecord)
            }else{
                ToastUtils.show(maxString)
            }
        }

    }

    internal fun playWhistle(path: String){
        audioPlayUtil?.setFilePath(path)
        audioPlayUtil?.startPlay()
    }

    private fun setAddTextColor(){
        if(TextUtils.isEmpty(getMaxString())){
            binding.tvAdd.setTextColor(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
            tint(binding.ivAdd,ContextCompat.getColor(requireContext(),R.color.colorPrimary))
        }else{
            binding.tvAdd.setTextColor(ContextCompat.getColor(requireContext(),R.color.gray_third))
            tint(binding.ivAdd,ContextCompat.getColor(requireContext(),R.color.gray_third))
        }
    }

    private fun setListener() {
        // The callbacks go through runOnUiThread before touching the adapter. requireActivity
        // throws if a callback arrives after the fragment is detached.
        audioPlayUtil?.setListener(object : AudioPlayUtil.PlayCallback {
            override fun onStart() {

            }

            override fun onStop() {
                requireActivity().runOnUiThread {
                    Logger.d("AudioPlayUtil", "setListener--》onStop")
                    adapter.cancelAnimation()
                }
            }

            override fun onError(errormsg: String?) {
                requireActivity().runOnUiThread {
                    Logger.d("AudioPlayUtil", "setListener--》onError")
                    adapter.cancelAnimation()
                }
            }
        })
    }


    /**
     * 设置为自定义的内容
     */
    private fun setSelect(customBean: FeedToneConfig.FeedTone) {
        val feedToneConfig2 = feedToneModel.feedToneConfig
        if (TextUtils.isEmpty(feedToneConfig2?.curToneName)) {
            feedToneModel.feedToneConfig?.curToneName = customBean.name
            feedToneModel.feedToneConfig?.curToneGroup = "customs"
        }
    }

    private fun showBottomDialog(curToneName: String, curToneGroup: String) {
        if (commonBottomDialog == null) {
            commonBottomDialog = ConfirmDialog(requireContext())
            commonBottomDialog?.setContent(resources.getString(R.string.me_download_delete_tip))
            commonBottomDialog?.setConfirmBackground(R.drawable.shape_red_fill)
            commonBottomDialog?.setCancelBackground(R.drawable.shape_blue_stroke)
        }
        // The action is replaced on every call, so the reused dialog deletes the tone that was
        // tapped last.
        commonBottomDialog?.setOnConfirm {
            if (feedToneModel.feedToneConfig != null) {
                // Every custom tone whose name equals curToneName is dropped. The filtered copy
                // replaces the model's customs list.
                val customs = adapter.feedToneConfig.customs
                val newList = ArrayList<FeedToneConfig.FeedTone>()
                customs.forEach {
                    if (!TextUtils.equals(it.name, curToneName)) {
                        newList.add(it)
                    }
                }
                feedToneModel.feedToneConfig?.customs = newList
            }
            Logger.d("", "当前的大小：" + feedToneModel.feedToneConfig?.customs?.size)
            //修改配置文件
            if (TextUtils.equals(curToneName, feedToneModel.feedToneConfig?.curToneName)) {
                feedToneModel.feedToneConfig?.curToneName = ""
                feedToneModel.feedToneConfig?.curToneGroup = ""
            }
            audioPlayUtil?.stopPlay()
            // 删除文件
            val oldFilePath = feedToneModel.getFilePath(curToneName)
            feedToneModel.deleteFile(oldFilePath!!)
            updateFeedToneConfig()
        }
        commonBottomDialog?.show()
    }

    private fun showRenameDialog(fileName: String) {
        val renameDialog = RenameDialog(requireContext(), fileName)
        renameDialog.setOnConfirmListener {
            // A new name that matches any existing custom tone, including the tone's own current
            // name, is rejected with a toast.
            val first = feedToneModel.feedToneConfig?.customs?.firstOrNull { tone ->
                TextUtils.equals(
                    tone.name,
                    it
                )
            }
            if (first != null) {
                ToastUtils.show(getString(R.string.set_rename_tips))
            } else {
                //进行重命名
                val oldFilePath = feedToneModel.getFilePath(fileName)!!
                val newFilePath = feedToneModel.getFilePath(it!!)!!
                // The config is changed only after the file has been renamed on disk. A failed
                // rename leaves the config untouched and sends nothing.
                val renameFile = feedToneModel.renameFile(oldFilePath, newFilePath)
                if (renameFile) {
                    val feedTone = feedToneModel.feedToneConfig?.customs?.firstOrNull {
                        TextUtils.equals(
                            it.name,
                            fileName
                        )
                    }
                    // This compares against the old name, so it must run before feedTone.name is
                    // changed.
                    if (TextUtils.equals(
                            feedToneModel.feedToneConfig?.curToneName,
                            feedTone?.name
                        )
                    ) {
                        feedToneModel.feedToneConfig?.curToneName = it
                    }
                    feedTone?.name = it
                    updateFeedToneConfig()
                }
                Logger.i("", "文件名称修改成功 isOK:$renameFile")
            }
        }
        renameDialog.show()
    }

    /**
     * On success the adapter is redrawn from the model and the config is stored on the cached
     * Camera. On failure the model keeps the local edits but the list is not redrawn; only the
     * message is shown.
     */
    private fun updateFeedToneConfig() {
        progressDialogManager.show(requireContext())
        // The Camera is looked up in the application device cache by the model's deviceId, and its
        // gatewayUrl is the target of the update.
        val device: Camera =
            MainApplication.getApplication().getDeviceCache().get(feedToneModel.deviceId)
        DeviceApiUnit(requireContext())
            .updateFeedTone(device.gatewayUrl, feedToneModel.deviceId, feedToneModel.feedToneConfig, object : ApiCallback<Any>{
                override fun onSuccess(bean: Any?) {
                    adapter.setData(feedToneModel.feedToneConfig!!)
                    device.feedTonesConfig = feedToneModel.feedToneConfig
                    progressDialogManager.dismiss()
                    setAddTextColor()
                }

                override fun onFail(code: Int, msg: String?) {
                    progressDialogManager.dismiss()
                    ToastUtils.show(msg)
                }
            })

    }

}
