/*
 * Lets the user choose which camera permissions to grant, either for a new share invitation or for
 * an existing share picked on an earlier screen. When the view is created, refreshSwitches loads a
 * SharePermission from the activity-wide ShareModel (the selected share's shareCap or a default)
 * and sets or hides each switch by camera capability. The save button later writes the switch
 * states back into that same object and sends either a new invitation or a permission update
 * through UserApiUnit. Each request first shows a blocking DialogManager dialog, and its callback
 * closes it before showing an invite dialog, navigating to the share list, or toasting the error.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.dialog.DialogManager
import app.dialog.InviteSuccessDialog
import app.util.TimeUtils
import util.ToastUtil
import log.EmailValidator
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentSharePermissionsBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem
import ui.TabLayoutHelper

class SharePermissionsFragment : Fragment() {
    /**
     * Scoped to the activity, so deviceId, receiverName and selectedDevice are values set by other
     * screens of the same activity.
     */
    private val shareModel: ShareModel by activityViewModels()
    /**
     * Assigned only in refreshSwitches, so getPermissionFromSwitches must not run before
     * onViewCreated.
     */
    private lateinit var sharePermission: SharePermission
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding and every binding!! throw
     * outside that window.
     */
    private var binding: FragmentSharePermissionsBinding? = null
    private fun getBinding() = binding!!

    /**
     * Realtime video is forced on because its switch is disabled. Switches hidden for missing
     * capabilities were set unchecked, so those permissions are sent as false.
     */
    private fun getPermissionFromSwitches(): SharePermission {
        sharePermission.realTimeVideo = true
        sharePermission.alertPush = getBinding().alertPushItem.isChecked
        sharePermission.cloudStorageRecord = getBinding().sviCloudRecord.isChecked
        sharePermission.localStorageRecord = getBinding().localRecordItem.isChecked
        sharePermission.consoleControl = getBinding().sviConsoleControl.isChecked
        sharePermission.voiceDialogue = getBinding().voiceDialogueItem.isChecked
        sharePermission.lightControl = getBinding().sviLightControl.isChecked
        sharePermission.alarmWhistle = getBinding().sviAlarmWhistle.isChecked
        return sharePermission
    }

    private fun refreshSwitches() {
        var lastVisibleItem: SwitchViewItem? = null
        // An existing share uses its stored shareCap, or a fixed default when that is null, and
        // shows the receiver card. A new share starts from SharePermission() and hides the card.
        sharePermission = if (shareModel.selectedDevice != null) {
            TabLayoutHelper.show(binding!!.cdUser)
            bindShareInfo(shareModel.selectedDevice!!)
            if (shareModel.selectedDevice?.shareCap != null) {
                shareModel.selectedDevice!!.shareCap
            } else {
                SharePermission(true, true, true, false, true, true, true, true)
            }
        } else {
            TabLayoutHelper.hide(binding!!.cdUser)
            SharePermission()
        }
        binding!!.realtimeVideoItem.setEnable(false)
        // The camera must already be in the cache; the !! throws if deviceId has no entry.
        val camera = MainApplication.getInstance().deviceCache[shareModel.deviceId]!!
        binding!!.alertPushItem.setCheck(sharePermission.alertPush)
        binding!!.voiceDialogueItem.setCheck(sharePermission.voiceDialogue)
        binding!!.localRecordItem.setCheck(sharePermission.localStorageRecord)
        // The cloud record option is hidden and unchecked for 4G cameras, so it is never granted
        // for them.
        if (!camera.is4GCamera()) {
            binding!!.sviCloudRecord.setCheck(sharePermission.cloudStorageRecord)
        } else {
            binding!!.sviCloudRecord.setCheck(false)
            TabLayoutHelper.hide(binding!!.sviCloudRecord)
        }
        // Without PTZ there is nothing to control, so console control is hidden and unchecked.
        if (camera.hasPtz()) {
            binding!!.sviConsoleControl.setCheck(sharePermission.consoleControl)
        } else {
            binding!!.sviConsoleControl.setCheck(false)
            TabLayoutHelper.hide(binding!!.sviConsoleControl)
        }
        if (camera.capability.isSupportFloodlight) {
            binding!!.sviLightControl.setCheck(sharePermission.lightControl)
        } else {
            binding!!.sviLightControl.setCheck(false)
            TabLayoutHelper.hide(binding!!.sviLightControl)
        }
        if (camera.capability.isSupportSiren) {
            binding!!.sviAlarmWhistle.setCheck(sharePermission.alarmWhistle)
        } else {
            binding!!.sviAlarmWhistle.setCheck(false)
            TabLayoutHelper.hide(binding!!.sviAlarmWhistle)
        }
        // The last visible switch hides its divider line
        for (i in 0 until binding!!.llChildGroup.childCount) {
            val item = binding!!.llChildGroup.getChildAt(i)
            if (item is SwitchViewItem && item.getVisibility() == View.VISIBLE) {
                lastVisibleItem = item
            }
        }
        if (lastVisibleItem != null) {
            lastVisibleItem.setLineVisible(false)
        }
    }

    /**
     * selectedDevice null means the screen was opened to create a share; otherwise it edits an
     * existing one.
     */
    private fun onConfirmClick(v: View) {
        if (shareModel.selectedDevice == null) {
            //新增分享
            sendShareInvitation()
        } else {
            updateShare()
        }
    }

    /**
     * The blocking dialog is shown before the receiver is validated. The invalid-receiver branch
     * therefore has to close it before returning without sending anything.
     */
    private fun sendShareInvitation() {
        val dialogManager = DialogManager.getInstance()
        dialogManager.showForever(requireContext())
        val receiver = shareModel.receiverName
        val type: String
        // Checks run in order email, ally, phone and the first match wins. A receiver matching
        // none of them ends the call with no message.
        type = if (EmailValidator.isEmail(receiver)) {
            "email"
        } else if (EmailValidator.isAlly(receiver)) {
            "ally"
        } else if (EmailValidator.isPhone(receiver)) {
            "phone"
        } else {
            dialogManager.closeForever()
            return
        }
        val deviceId = shareModel.deviceId
        val camera = MainApplication.getInstance().deviceCache[deviceId]!!
        // Permissions are read from the switches at click time, not from the values loaded at
        // startup.
        UserApiUnit(activity).shareDevice(
            deviceId, receiver, type, camera.prodName, camera.vendorCode, getPermissionFromSwitches(),
            ShareResultCallback(dialogManager, this)
        )
    }

    /**
     * Identifies the share by the receiver's uid, not the name. Success navigates straight back to
     * the share list.
     */
    private fun updateShare() {
        val dialogManager = DialogManager.getInstance()
        dialogManager.showForever(requireContext())
        val receiverUid = shareModel.selectedDevice!!.receiverUid
        val deviceId = shareModel.deviceId
        UserApiUnit(requireContext()).updateSharePermission(
            deviceId, receiverUid, getPermissionFromSwitches(),
            UnshareResultCallback(dialogManager, this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without a parent; the returned root is attached by the fragment
        // framework.
        binding = FragmentSharePermissionsBinding.inflate(layoutInflater)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks can only reach onConfirmClick after refreshSwitches below has initialized
        // sharePermission.
        getBinding().saveButton.setOnClickListener { v: View -> onConfirmClick(v) }
        refreshSwitches()
    }

    /**
     * Maps the share's status codes to a label and portrait. A null sendStatus or an unknown code
     * means received. For "0", optStatus "0" means invalid and anything else means waiting. For
     * "2" (timeout) the time is blanked, so tvTime is hidden. For "3", rcvStatus "0" means
     * rejected and anything else means deleted. For "4" the invitation is invalid.
     */
    private fun bindShareInfo(shareDeviceBean: ShareDeviceBean) {
        // The time comes from shareModel.selectedDevice rather than the parameter. The only caller
        // passes that same object.
        var time = TimeUtils.formatTime(shareModel.selectedDevice!!.createTs)
        var status: String
        var headImage: Int
        if (shareDeviceBean.sendStatus == null) {
            status = requireContext().getString(R.string.set_received)
            headImage = R.mipmap.ic_share_portrait_received
        } else {
            when (shareDeviceBean.sendStatus) {
                "0" -> if (shareDeviceBean.optStatus == "0") {
                    status = requireContext().getString(R.string.set_invitation_invalid)
                    headImage = R.mipmap.ic_share_portrait_invalid
                } else {
                    status = requireContext().getString(R.string.set_waiting_to_receive)
                    headImage = R.mipmap.ic_share_portrait_wait
                }
                "2" -> {
                    time = ""
                    status = requireContext().getString(R.string.set_invitation_timeout)
                    headImage = R.mipmap.ic_share_portrait_deleted
                }
                "3" -> {
                    headImage = R.mipmap.ic_share_portrait_deleted
                    status = if (shareDeviceBean.rcvStatus == "0") {
                        requireContext().getString(R.string.set_share_be_rejected)
                    } else {
                        requireContext().getString(R.string.set_been_deleted)
                    }
                }
                "4" -> {
                    status = requireContext().getString(R.string.set_invitation_invalid)
                    headImage = R.mipmap.ic_share_portrait_invalid
                }
                else -> {
                    status = requireContext().getString(R.string.set_received)
                    headImage = R.mipmap.ic_share_portrait_received
                }
            }
        }
        binding!!.nameText.text = shareModel.selectedDevice!!.receiverName
        binding!!.portraitImage.setImageResource(headImage)
        binding!!.statusText.text = status
        if (TextUtils.isEmpty(time)) {
            TabLayoutHelper.hide(binding!!.tvTime)
        } else {
            binding!!.tvTime.text = time
        }
    }

    /**
     * Holds the fragment so a success can open the invite dialog. A null bean only closes the
     * loading dialog.
     */
    private class ShareResultCallback(
        private val dialogManager: DialogManager,
        private val fragment: SharePermissionsFragment
    ) : ApiCallback<ShareDeviceBean> {
        override fun onSuccess(t: ShareDeviceBean?) {
            dialogManager.closeForever()
            if (t != null) {
                fragment.showShareDialog(t)
            }
        }

        /**
         * Every failure closes the blocking dialog first so the screen is not left locked, then
         * shows the server message.
         */
        override fun onFail(status: Int, message: String?) {
            dialogManager.closeForever()
            ToastUtil.show(message)
        }
    }

    /**
     * Handles the permission update result. Success navigates to the share list whatever the
     * response body holds.
     */
    private class UnshareResultCallback(
        private val dialogManager: DialogManager,
        private val fragment: SharePermissionsFragment
    ) : ApiCallback<ShareDeviceBean> {
        override fun onSuccess(t: ShareDeviceBean?) {
            dialogManager.closeForever()
            fragment.findNavController()
                .navigate(R.id.action_sharePermissionsFragment_to_shareListFragment)
        }

        override fun onFail(status: Int, message: String?) {
            dialogManager.closeForever()
            ToastUtil.show(message)
        }
    }

    /**
     * Navigation back to the share list happens only when the user taps OK in the dialog, not when
     * it is shown.
     */
    private fun showShareDialog(bean: ShareDeviceBean) {
        val dialog = InviteSuccessDialog(requireContext(), bean)
        dialog.setListener(object : InviteSuccessDialog.InviteSuccessListener {
            override fun onOk() {
                findNavController().navigate(R.id.action_sharePermissionsFragment_to_shareListFragment)
            }
        })
        dialog.show()

    }


}
