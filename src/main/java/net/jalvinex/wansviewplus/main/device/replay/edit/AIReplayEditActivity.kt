/*
 * Lets the user pick recorded timeline clips and either download or delete them in one batch. The
 * caller fills the shared companion list with setEditDataList before starting the screen, and
 * onDestroy clears it again. The view model's mode picks the title, the colour of the action
 * button and how the select toggle behaves. The adapter's click callback and the toggle both keep
 * the action button and toggle text in step with the current selection. For device-stored records,
 * a camera channel is opened when the screen is created. Finishing in delete mode can return a
 * refresh flag to the launcher.
 */
package net.jalvinex.wansviewplus.main.device.replay.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import record.RecordDataFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivityAireplayEditBinding
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import app.dialog.ConfirmDialog2 as ConfirmDialog
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import devicelink.DeviceLinkManager

/**
 * Screen that shows the shared clip list and runs a batch download or batch delete on the clips
 * the user selects.
 */
class AIReplayEditActivity : BaseAppActivity() {

    companion object {
        const val PARAM_DEVICE_ID = "DEVICE_ID"

        const val PARAM_MODE = "MODE"

        const val PARAM_RECORD_TYPE = "RECORD_TYPE"

        const val PARAM_PORT = "PORT"

        const val PARAM_ID = "CURRENT_ID"

        const val MODE_DOWNLOAD = 0

        const val MODE_DELETE = 1

        /**
         * Returns the list set by the caller. This is null once the previous edit screen has been
         * destroyed.
         */
        fun getEditDataList(): MutableList<TimelineEditModel>? {
            return editDataList
        }

        fun setEditDataList(editDataList: List<TimelineEditModel>?) {
            Companion.editDataList = editDataList?.toMutableList()
        }

        /**
         * Holds the clips in the companion object instead of in the intent, so the list lasts only
         * from setEditDataList until onDestroy of this screen.
         */
        private var editDataList: MutableList<TimelineEditModel>? = null

        /**
         * Opens the screen in delete mode through a result launcher, so the launcher can read the
         * REFRESH extra that handleBack sets after a deletion.
         */
        fun launchForResult(
            context: Context,
            launch: ActivityResultLauncher<Intent>,
            deviceId: String,
            recordType: Int,
            port: Int,
            currentId: String?,
        ) {
            val intent = Intent(context, AIReplayEditActivity::class.java).putExtras(
                bundleOf(
                    PARAM_DEVICE_ID to deviceId,
                    PARAM_MODE to MODE_DELETE,
                    PARAM_RECORD_TYPE to recordType,
                    PARAM_PORT to port,
                    PARAM_ID to currentId
                )
            )
            launch.launch(intent)
        }

        /**
         * Opens the screen in download mode as a plain activity start; no result goes back to the
         * caller.
         */
        fun start(
            context: Context,
            deviceId: String,
            recordType: Int,
            port: Int,
            currentId: String?,
        ) {
            context.startActivity(Intent(context, AIReplayEditActivity::class.java).putExtras(bundleOf(
                PARAM_DEVICE_ID to deviceId,
                PARAM_MODE to MODE_DOWNLOAD,
                PARAM_RECORD_TYPE to recordType,
                PARAM_PORT to port,
                PARAM_ID to currentId
            )))
        }
    }

    private lateinit var binding: ActivityAireplayEditBinding
    private val viewModel by viewModels<AIReplayEditViewModel>()
    /**
     * Each item click goes to onItemClick, which updates the action button and the toggle text
     * after the selection changes.
     */
    private val adapter = AIReplayEditAdapter {
        onItemClick()
    }
    /**
     * Created lazily on the first delete tap and reused after that. Each tap replaces its confirm
     * listener with one bound to the current selection.
     */
    private val deleteConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            setMessage(resources.getString(R.string.me_download_delete_tip))
            setConfirmBackground(R.drawable.shape_red_fill)
            setCancelBackground(R.drawable.shape_blue_stroke)
        }
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        binding = ActivityAireplayEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root view by the system bar insets, because edge-to-edge drawing would
        // otherwise put content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        initView()
        initListener()
        // This record type needs an open camera channel to the device
        if (viewModel.recordType == RecordDataFactory.RECORD_TYPE_DEVICE) {
            MainApplication.getApplication().cameraChannelHelper.connect(
                viewModel.deviceId,
                object : LinkInfo.MessageCallback {
                    override fun onConnectFail(deviceId: String?, resultCode: Int) {

                    }

                    // Tells DeviceLinkManager that the device is connected once the channel
                    // succeeds.
                    override fun onConnectSuccess(link: LinkInfo?) {
                        DeviceLinkManager.instance.onDeviceConnected(
                            viewModel.deviceId
                        )
                    }
                })
        }
    }

    /**
     * Ends the screen. In download mode it can first show msg; the default is the download-started
     * tip. In delete mode it sets RESULT_OK with REFRESH only if the view model reports that a
     * delete happened, so cancelling returns no result.
     */
    private fun handleBack(needToast: Boolean = false, @StringRes msg: Int = R.string.play_down_video_tip) {
        when (viewModel.mode) {
            MODE_DOWNLOAD -> {
                if (needToast) {
                    ToastUtils.show(msg)
                }
                finish()
            }

            else -> {
                if (viewModel.isDelete) {
                    setResult(RESULT_OK, Intent().putExtra("REFRESH", true))
                }
                finish()
            }
        }

    }

    private fun initListener() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A system back press always finishes without a toast.
                handleBack(false)
            }
        })

        binding.imageBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // In download mode the toggle is visible only while something is selected, so a tap clears
        // the selection and hides it again. In delete mode it switches between select-all and
        // cancel, based on whether any item is still unselected.
        binding.textSelect.setOnClickListener {
            if (viewModel.mode == MODE_DOWNLOAD && adapter.hasSelected()) {
                binding.textSelect.visibility = View.GONE
                adapter.unselectAll()
            } else if (adapter.hasUnselected()) {
                binding.textSelect.setText(R.string.common_cancel)
                adapter.selectAll()
            } else {
                binding.textSelect.setText(R.string.me_select_all)
                adapter.unselectAll()
            }
            binding.buttonAction.isEnabled = adapter.hasSelected()
        }

        binding.buttonAction.setOnClickListener {
            // Collects only the checked items from the adapter's current list, in list order.
            val timelines = adapter.currentList.mapNotNull {
                if (it.isSelect) it else null
            }
            if (timelines.isEmpty()) {
                ToastUtils.show(R.string.me_no_videos)
                return@setOnClickListener
            }
            when (viewModel.mode) {
                MODE_DOWNLOAD -> {
                    // Batch downloads are limited to 30 minutes in total
                    if (timelines.sumOf { it.duration } > 30 * 60 * 1000) {
                        ToastUtils.show(R.string.set_batch_download_limit)
                        return@setOnClickListener
                    }
                    // The callback's flag picks the toast: the started tip on success, the failure
                    // message otherwise. The screen closes either way.
                    viewModel.download(timelines) {
                        handleBack(true, if (it) R.string.play_down_video_tip else R.string.me_download_fail)
                    }

                }
                else -> {
                    deleteConfirmDialog.setOnConfirmListener {
                        // Runs only after the user confirms. When it finishes, handleBack returns
                        // REFRESH if viewModel.isDelete is set.
                        viewModel.delete(timelines) {
                            handleBack(false)
                        }
                    }
                    deleteConfirmDialog.show()
                }
            }
        }

        lifecycleScope.launch {
            // collectLatest keeps the "LOADING" progress dialog matched to the latest loading
            // state during download or delete.
            viewModel.isLoading.collectLatest { loading ->
                if (loading) {
                    progressDialogManager.show("LOADING", this@AIReplayEditActivity)
                } else {
                    progressDialogManager.dismiss("LOADING", 0)
                }
            }
        }
    }

    private fun initView() {
        // Download mode starts with the toggle hidden until the first item is picked. Delete mode
        // shows select-all from the start.
        when (viewModel.mode) {
            MODE_DOWNLOAD -> {
                binding.textTittle.setText(R.string.set_batch_download)
                binding.buttonAction.setBackgroundResource(R.drawable.selector_button_primary)
                binding.textSelect.visibility = View.GONE
            }
            else -> {
                binding.textTittle.setText(R.string.set_batch_deletion)
                binding.buttonAction.setBackgroundResource(R.drawable.selector_button_red)
                binding.textSelect.visibility = View.VISIBLE
                binding.textSelect.setText(R.string.me_select_all)
            }
        }
        binding.listReplay.adapter = adapter
        binding.listReplay.layoutManager = LinearLayoutManager(this)
        val list = getEditDataList()
        // The callback runs after the list is committed to the adapter, so the scroll position is
        // valid.
        adapter.submitList(list) {
            val current = viewModel.id
            if (current != null) {
                // Finds the first clip whose id equals the view model's id. If no clip matches, or
                // the list is null, pos stays -1 and the list is not scrolled.
                val pos = getEditDataList()?.indexOf(getEditDataList()?.firstOrNull {
                    it.id == current
                }) ?: -1
                if (pos != -1) {
                    binding.listReplay.scrollToPosition(pos)
                }
            }
        }
    }

    /**
     * Called after every item toggle. It enables the action button only while at least one clip is
     * selected.
     */
    private fun onItemClick() {
        binding.buttonAction.isEnabled = adapter.hasSelected()

        when (viewModel.mode) {
            MODE_DOWNLOAD -> {
                if (adapter.hasSelected()) {
                    binding.textSelect.visibility = View.VISIBLE
                    binding.textSelect.setText(R.string.common_cancel)
                } else {
                    binding.textSelect.visibility = View.GONE
                }
            }

            else -> {
                // In delete mode the toggle stays visible. It offers select-all while any clip is
                // unchecked and cancel once all are checked.
                if (adapter.hasUnselected()) {
                    binding.textSelect.visibility = View.VISIBLE
                    binding.textSelect.setText(R.string.me_select_all)
                } else {
                    binding.textSelect.visibility = View.VISIBLE
                    binding.textSelect.setText(R.string.common_cancel)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the shared list when the screen is finally destroyed, so it does not outlive the
        // screen; a configuration change keeps it for the recreated screen. A later launch must
        // call setEditDataList again.
        if (!isChangingConfigurations) {
            editDataList = null
        }
    }

}
