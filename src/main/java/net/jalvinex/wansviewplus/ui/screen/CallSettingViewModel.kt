/*
 * Holds the state for a screen that binds users to a device's numbered action buttons and lists
 * the users the device is shared with. init must run first, because it creates both API units and
 * records the device id and button count. getBindAndShareInfo fetches bindings and share records
 * at the same time. It then rebuilds actionButtons as one slot per button number and rebuilds
 * shareList from the share records. actionButtonsUpsert sends the whole slot list with one slot
 * changed and updates the local slot only after the server accepts. showLoading is raised around
 * each network round trip.
 */
package net.jalvinex.wansviewplus.ui.screen

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.BindButton
import net.jalvinex.wansviewplus.support.core.bean.BindButtonResult
import net.jalvinex.wansviewplus.support.core.bean.DeviceShareInfo
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean

class CallSettingViewModel : ViewModel() {
    private var deviceId: String? = null
    /**
     * Compose state, so the screen redraws when init reads the count; getBindAndShareInfo takes
     * its own count parameter rather than reading this one.
     */
    var buttonNum by mutableIntStateOf(0)
    val actionButtons by derivedStateOf { mutableStateListOf<BindButton>() }
    val shareList by derivedStateOf { mutableStateListOf<DeviceShareInfo>() }
    var showLoading by mutableStateOf(false)
    /**
     * Set only by init; any network call made before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceApiUnit: DeviceApiUnit
    lateinit var userApiUnit: UserApiUnit

    fun init(context: Context, deviceId: String?) {
        userApiUnit = UserApiUnit(context)
        deviceApiUnit = DeviceApiUnit(context)
        this.deviceId = deviceId
        // 按钮数量取自设备缓存
        buttonNum = MainApplication.getApplication().deviceCache.get(deviceId).actionButtons
    }

    //初始化绑定的和已添加的共享用户列表
    fun getBindAndShareInfo(buttonNum: Int) {
        // The list stays empty when no slots were built or the fetch failed, so in that case
        // every call fetches again.
        if (actionButtons.isNotEmpty()) {
            //已获取过，不需要再从网络获取
            return
        }
        viewModelScope.launch {
            showLoading = true
            var def1 = async(Dispatchers.IO) {
                // runCatching turns a failed bind fetch into null, which skips the slot rebuild
                // below.
                runCatching { getActionButtonsConfig() }.getOrNull()
            }
            var def2 = async(Dispatchers.IO) {
                // Needs no runCatching, because getDeviceShareList resumes with an empty list on
                // failure rather than throwing.
                getDeviceShareList()
            }

            // Both requests run at the same time; loading is cleared only after the slower one
            // finishes.
            val d1 = def1.await()
            val d2 = def2.await()
            showLoading = false
            d1?.let {
                //处理绑定的用户列表
                actionButtons.clear()
                val buttons = ArrayList<BindButton>()
                // One empty slot per button number from 1 to buttonNum. For example, with
                // buttonNum 3 and server entries no 2 → uid a and no 5 → uid b, the result is slot
                // 1 empty, slot 2 a and slot 3 empty; the no 5 entry is dropped.
                for (index in 1..buttonNum) {
                    buttons.add(BindButton(index, ""))
                }
                for (item in it) {
                    val button = buttons.firstOrNull {
                        it.no == item.no
                    }
                    button?.uid = item.uid
                }

                actionButtons.addAll(buttons)
            }

            d2.let {
                //处理共享设备用户列表
                shareList.clear()
                val infos = ArrayList<DeviceShareInfo>()
                // Copies six fields of each share record into a DeviceShareInfo, keeping the
                // server's order.
                d2.forEach {
                    val info = DeviceShareInfo(
                        it.receiverName,
                        it.createTs,
                        it.sendStatus,
                        it.optStatus,
                        it.rcvStatus,
                        it.receiverUid
                    )
                    infos.add(info)
                }
                shareList.addAll(infos)
            }


        }

    }

    private suspend fun getActionButtonsConfig(): List<BindButton> =
        //获取绑定用户列表
        suspendCancellableCoroutine { cont ->
            deviceApiUnit.getBindButtons(deviceId, object : ApiCallback<BindButtonResult?> {
                override fun onSuccess(bean: BindButtonResult?) {
                    val list = bean?.buttons ?: emptyList()
                    // A null result or a null button list counts as success with no bindings.
                    cont.resume(list) { }
                }

                override fun onFail(code: Int, msg: String) {
                    // A failure resumes with an error, so a failed fetch builds no slots.
                    cont.resumeWithException(RuntimeException(msg))
                }
            })
        }

    private suspend fun getDeviceShareList(): List<ShareDeviceBean> =
        //获取共享用户列表
        suspendCancellableCoroutine { cont ->
            userApiUnit.getDeviceShareList(deviceId, object : ApiCallback<List<ShareDeviceBean>> {
                override fun onSuccess(bean: List<ShareDeviceBean>?) {
                    val list = bean ?: emptyList()
                    cont.resume(list) { }
                }

                override fun onFail(code: Int, msg: String) {
                    // The error code and message are dropped, so a failed share fetch looks the
                    // same as a device shared with nobody.
                    cont.resume(emptyList()) { }
                }
            })
        }

    /**
     * Returns null when the server accepts the change. Otherwise it returns a message to show: the
     * server's message on failure, or a generic error string when the slot is missing.
     */
    suspend fun actionButtonsUpsert(no: Int, uid: String): String? =
        //修改或添加绑定用户关系
        suspendCancellableCoroutine { cont ->
            showLoading = true
            // Works on copies, so actionButtons keeps the old uid until the server confirms; the
            // request carries every slot, not just the changed one.
            val buttons = actionButtons.map { BindButton(it.no, it.uid) }.toMutableList()
            val button = buttons.firstOrNull {
                it.no == no
            }
            // No slot with this number means the slots were not loaded (the fetch failed or is
            // still running). Sending would replace every binding on the server, so nothing is sent.
            if (button == null) {
                showLoading = false
                cont.resume(MainApplication.getApplication().getString(net.jalvinex.tscloud.R.string.common_error)) { }
                return@suspendCancellableCoroutine
            }
            button.let {
                it.uid = uid
            }
            deviceApiUnit.updateBindButtons(deviceId, buttons, object : ApiCallback<Any?> {
                override fun onSuccess(bean: Any?) {
                    showLoading = false
                    // Only the copies were sent, so the live slot gets the new uid here, after
                    // success.
                    val button = actionButtons.firstOrNull {
                        it.no == no
                    }
                    button?.let {
                        it.uid = uid
                    }
                    cont.resume(null) { }
                }

                override fun onFail(code: Int, msg: String) {
                    showLoading = false
                    cont.resume(msg) { }
                }
            })
        }

}
