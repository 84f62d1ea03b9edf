/*
 * Runs the soft-AP Wi-Fi setup step: it opens a socket to the device's gateway, asks for the Wi-Fi
 * networks it can see, lets the user pick one and enter a password, then sends the configuration
 * and moves to the pair-wait screen when the device answers with code "0". Control flows from
 * onViewCreated through initSocketClient and connectDevice; onConnected sends the list request.
 * onReceive gathers the reply into receiveData, parseReceivedResponse decodes it, and analyzeJson
 * fills the popup adapter. When pairDeviceModel.addType is 14, messages are plain JSON with a
 * "JALVINEX" header and a zero-padded length; otherwise they are Base64 text. Three failed
 * connects, a disconnect or a true value on resultLiveData all lead to showLoadingDialog, and
 * release tears down the socket, handler callbacks and popup.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.soft

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import codec.Base64Util
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.dialog.SoftApConnectFailDialog
import log.Logger2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentSoftApConnectBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.adapter.AddWifiSetListAdapter
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.bean.WifiBean
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil
import org.json.JSONException
import org.json.JSONObject
import socket.SocketClient
import app.util.HexUtil
import app.util.LocaleUtil
import util.ToastUtil
import java.text.DecimalFormat
import java.util.Collections

class SoftApConnectFragment : NavBaseFragment() {

    /**
     * Compared with the "response" field in parseReceivedResponse; wifiConfigType is also the
     * "request" value in buildConfigJson, while requestWifiListData writes its request string
     * inline.
     */
    private val wifiConfigType = "wifi-config"
    private val wifiListType = "wifi-list"
    /**
     * Buffer for the current reply; it is cleared before each request so chunks from different
     * replies are not mixed.
     */
    private var receiveData: String = ""
    /**
     * Raw ssid from the device list, sent as-is in the config; for addType 14 the label shows its
     * hex-decoded form instead.
     */
    private var selectedSsid: String? = null
    private var wifiList: List<WifiBean>? = null
    private var loadingDialog: SoftApConnectFailDialog? = null
    private var popupWindow: PopupWindow? = null
    private lateinit var adapter: AddWifiSetListAdapter

    private lateinit var binding: FragmentSoftApConnectBinding
    private lateinit var handler: Handler
    private lateinit var refreshLayout: SwipeRefreshLayout
    private var socketClient: SocketClient? = null
    /**
     * Counts connect attempts made by connectDevice; it is never reset, so it also limits retries
     * after a socket re-init.
     */
    private var retryCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSoftApConnectBinding.inflate(inflater)
        return binding.root
    }


    /**
     * Releasing here also stops pending retry posts and the socket once the fragment leaves its
     * activity.
     */
    override fun onDetach() {
        super.onDetach()
        release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resource = pairDeviceModel.addResources.resource
        // A resource id of 0 means there is no image; INVISIBLE still keeps the image's space in
        // the layout.
        if (resource.imageResId == 0) {
            binding.deviceImage.visibility = View.INVISIBLE
        } else {
            binding.deviceImage.setImageResource(resource.imageResId)
        }
        binding.joinWifiButton.setOnClickListener {
            // A password with a space first asks for confirmation; that dialog's positive button
            // then calls sendWifiConfig.
            binding.metWifiKey.text.toString().apply {
                if (contains(" ")) {
                    showPasswordSpaceDialog()
                } else {
                    sendWifiConfig()
                }
            }
        }

        binding.wifiNameLayout.setOnClickListener {
            // Toggles the list popup; while popupWindow is still null the click does nothing.
            if (popupWindow?.isShowing != true) {
                popupWindow?.showAsDropDown((activity as AddDeviceNavigationActivity).toolbar, 0, 0)
            } else {
                popupWindow?.dismiss()
            }
        }

        binding.metWifiKey.setEyeState(true)
        binding.metWifiKey.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Over 128 characters disables Join, e.g. typing the 129th character shows the
            // warning; deleting back to 128 enables it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s.toString().length
                if (length > 128) {
                    ToastUtil.showWarning(getString(R.string.add_wifi_password_too_long))
                    binding.joinWifiButton.isEnabled = false
                    return
                }
                binding.joinWifiButton.isEnabled = true
            }

        })
        // Created before initSocketClient because the socket's onFail callback and
        // showWifiListPopup post delayed work to it.
        handler = Handler(Looper.getMainLooper())
        initSocketClient()
        showWifiListPopup()
        // The observer is added only once; a true result opens the failure dialog.
        if (!pairDeviceModel.resultLiveData.hasActiveObservers()) {
            pairDeviceModel.resultLiveData.observe(viewLifecycleOwner, Observer {
                if (it) {
                    showLoadingDialog()
                }
            })
        }
    }

    /**
     * 显示wifi信号强弱的列表
     *
     */
    private fun showWifiListPopup() {
        // The popup, refresh layout and adapter are built only on the first call; later calls take
        // the else branch and just reload the cached list.
        if (popupWindow == null) {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(
                R.layout.view_wifi_setting_list_add,
                binding.root,
                false
            )
            popupWindow =
                PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)


            refreshLayout = view.findViewById(R.id.srl_refresh)
            refreshLayout.setColorSchemeResources(R.color.colorPrimary)
            refreshLayout.setOnRefreshListener {
                requestWifiListData()
            }

            val wifiRecyclerView = view.findViewById<RecyclerView>(R.id.rv_wifi_list_g)
            wifiRecyclerView.layoutManager = LinearLayoutManager(activity)
            // The second argument is true only for addType 14.
            adapter = AddWifiSetListAdapter(activity, pairDeviceModel.addType == 14)
            adapter.setListener { pos, gatewayBean ->
                onWifiItemSelected(pos, gatewayBean)
            }
            wifiRecyclerView.adapter = adapter
            popupWindow?.isOutsideTouchable = true
            // A null window token means the root view is not attached yet; showing is retried once
            // after 200 ms and skipped if it is still detached.
            if (binding.root.windowToken != null) {
                popupWindow?.showAsDropDown((activity as AddDeviceNavigationActivity).toolbar, 0, 0)
            } else {
                // The view is not attached yet, so try again a little later
                handler.postDelayed({
                    if (binding.root.windowToken != null) {
                        popupWindow?.showAsDropDown((activity as AddDeviceNavigationActivity).toolbar, 0, 0)
                    }
                }, 200)
            }
        } else {
            adapter.setWifiList(wifiList)
            refreshLayout.isRefreshing = false
        }

    }

    /**
     * Closes the popup, stores the chosen ssid, shows its name and re-enables Join.
     */
    private fun onWifiItemSelected(pos: Int, gatewayBean: WifiBean) {
        popupWindow?.run {
            if (isShowing) {
                dismiss()
            }
        }
        selectedSsid = gatewayBean.ssid
        binding.wifiNameText.text =
            if (pairDeviceModel.addType == 14) HexUtil.convertHexToString(selectedSsid) else selectedSsid
        binding.joinWifiButton.isEnabled = true
        // Runs after the label is set, because the remembered password is looked up by the label
        // text.
        restoreRememberedWifi()
    }

    /**
     * 连接失败提示框
     */
    private fun showLoadingDialog() {
        // Run on the UI thread so the socket listener callbacks and the LiveData observer can both
        // call it.
        activity?.runOnUiThread {
            if (loadingDialog == null) {
                loadingDialog = context?.let { SoftApConnectFailDialog(it) }
                // The dialog's retry action returns to the softApSet destination.
                loadingDialog?.setListener(SoftApConnectFailDialog.SoftApRetryListener {
                    findNavController().navigate(R.id.action_softApConnect_to_softApSet)
                })
            }
            loadingDialog?.let { dialog ->
                if (!dialog.isShowing) {
                    // Observers are removed and false is posted so the stored true value cannot
                    // reopen the dialog later.
                    if (pairDeviceModel.resultLiveData.hasActiveObservers()) {
                        pairDeviceModel.resultLiveData.removeObservers(viewLifecycleOwner)
                        pairDeviceModel.resultLiveData.postValue(false)
                    }
                    loadingDialog?.show()
                }
            }
        }
    }


    /**
     * Orders strongest signal first: it returns -1 when p1 is higher, so signals 40, 80, 60 sort
     * to 80, 60, 40.
     */
    private object SignalComparator : Function2<WifiBean, WifiBean, Int> {
        override fun invoke(p1: WifiBean, p2: WifiBean): Int {
            return when {
                p1.signal > p2.signal -> -1
                p1.signal < p2.signal -> 1
                else -> 0
            }
        }
    }

    /**
     * 打开wifi列表的页面时，需要向wifi模块发送查询命令
     */
    private fun requestWifiListData() {
        receiveData = ""
        // Without a socket, no request is sent.
        val data = socketClient ?: return
        if (pairDeviceModel.addType == 14) {
            val json = "{\"request\":\"wifi-list\"}"
            // 23 is the character length of the JSON below, so the frame starts
            // "JALVINEX000000023".
            val head = "JALVINEX" + DecimalFormat("000000000").format(23)
            data.send(head + json)
        } else {
            val json = "{\"request\":\"wifi-list\"}"
            data.send(Base64Util.encodeBase64(json.toByteArray()))
        }
    }

    /**
     * 用户点击了加入按钮，需要向wifi模块发送配网命令
     */
    private fun sendWifiConfig() {
        // Saves the remember choice and password before sending, whether or not the send succeeds.
        saveRememberedWifi()
        receiveData = ""
        var pwd = binding.metWifiKey.text.toString()
        // The password is hex-encoded only when it is non-empty and addType is 14.
        if (!TextUtils.isEmpty(pwd) && pairDeviceModel.addType == 14) {
            pwd = HexUtil.convertStringToHex(pwd)
        }

        socketClient?.let {
            dialogManager2.show(className, context)
            val json = buildConfigJson(selectedSsid, pwd)
            Logger2.debug(className, "sending wifi-config request")
            // The header holds json.length in characters padded to nine digits; a 150-character
            // body gives "JALVINEX000000150".
            val sendData = if (pairDeviceModel.addType == 14) {
                "JALVINEX" + DecimalFormat("000000000").format(json.length) + json
            } else {
                Base64Util.encodeBase64(json.toByteArray())
            }
            it.send(sendData)
        }
    }

    /**
     * 如果输入的wifi密码中包含了空格，则弹框提示
     */
    private fun showPasswordSpaceDialog() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.dialog_password_has_space_title))
                .setMessage(getString(R.string.dialog_password_has_space_tips))
                .setNegativeButton(getString(R.string.common_cancel)) { dialog, which ->
                    dialog.dismiss()
                }
                .setPositiveButton(getString(R.string.common_next)) { dialog, which ->
                    dialog.dismiss()
                    sendWifiConfig()
                }
                .show()
        }
    }

    private fun initSocketClient() {
        // The timeout is 2 * 60 * 1000 = 120000 ms.
        dialogManager2.showWithTimeout(className, context, 2 * 60 * 1000)
        socketClient = SocketClient(object : SocketClient.Listener {
            override fun onConnected() {
                requestWifiListData()
            }

            override fun onReceive(data: String?) {
                Logger2.debug("onReceive:", data)
                refreshLayout.isRefreshing = false
                // Base64 data may arrive in several chunks; collect until the last one
                if (data != null && !data.contains("=") && pairDeviceModel.addType != 14) {
                    receiveData += data
                    return
                }
                // For addType 14 each chunk replaces the buffer and is parsed alone.
                receiveData = if (pairDeviceModel.addType != 14) receiveData + data!! else data!!
                try {
                    parseReceivedResponse()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onDisconnected() {
                showLoadingDialog()
            }

            override fun onFail() {
                // Each failure schedules another attempt after 2000 ms; connectDevice decides when
                // to stop.
                handler.postDelayed({ connectDevice() }, 2000)

            }

        })
        connectDevice()
    }


    private fun connectDevice() {
        // With retryCount starting at 0, attempts run at counts 0, 1 and 2; the fourth call sees 3
        // and shows the failure dialog instead.
        if (retryCount > 2) {
            dialogManager2.dismiss()
            showLoadingDialog()
            pairDeviceModel.pairTask?.disconnect()
            return
        }
        if (socketClient == null) {
            initSocketClient()
        }
        val ip = pairDeviceModel.pairTask?.gatewayAddress
        if (ip != null && ip != "0.0.0.0") {
            socketClient!!.connect(ip, 8601, pairDeviceModel.addType == 14)
            Logger2.info("ip-port---------------------------$ip")
        } else {
            socketClient!!.connect("192.168.200.1", 8601, pairDeviceModel.addType == 14)
        }
        retryCount++
    }

    private fun restoreRememberedWifi() {
        // Restores the checkbox state, and the password only if remembering is on and a saved
        // value exists.
        val isRemember = SPUtil.getInstance(context, "APP").get("IS_REMEMBER_WIFI", false) as Boolean
        binding.rememberWifiCheckBox.isChecked = isRemember
        if (isRemember) {
            if (!TextUtils.isEmpty(binding.wifiNameText.text.toString())) {
                val ssid = binding.wifiNameText.text.toString()
                // The key joins the shown network name, e.g. "HomeNet" is stored under
                // "WIFI_INFO_HomeNet".
                val password = SPUtil.getInstance(context, "APP")
                    .get(String.format("WIFI_INFO_%1\$s", ssid), "") as String
                if (!TextUtils.isEmpty(password)) {
                    binding.metWifiKey.setText(password)
                }
            }
        }
    }

    /**
     * 解析返回的数据
     */
    private fun parseReceivedResponse() {
        // Base64 replies are decoded to text first; addType 14 replies are already JSON.
        val data = if (pairDeviceModel.addType != 14) {
            val result = Base64Util.decodeBase64(receiveData)
            String(result)
        } else {
            receiveData
        }
        // Dismissed before parsing, so a parse error still clears the indicator.
        dialogManager2.dismiss()
        val jsonObject = JSONObject(data)
        val response = jsonObject.getString("response")
        // A list reply is used only when code is "0"; its result.wifilist string holds the JSON
        // array.
        if (response == wifiListType) {
            val code = jsonObject.getString("code")
            if (TextUtils.equals(code, "0")) {
                val result = jsonObject.getJSONObject("result")
                val wifilist = result.getString("wifilist")
                analyzeJson(wifilist)
            } else {
                ToastUtil.showError(getString(R.string.common_error))
            }
        } else if (TextUtils.equals(response, wifiConfigType)) {
            val code = jsonObject.getString("code")
            // "0" moves on to pair-wait, "-2" shows the password error, and any other code shows a
            // generic error.
            when (code) {
                "0" -> {
                    navigateToPairWait()
                }
                "-1" -> {
                    ToastUtil.showError(getString(R.string.common_error))
                }
                "-2" -> {
                    ToastUtil.showError(getString(R.string.add_psw_error))
                }
                else -> {
                    ToastUtil.showError(getString(R.string.common_error))
                }
            }
        }
    }

    private fun navigateToPairWait() {
        // Releasing first closes the socket and cancels pending retries before leaving this
        // screen.
        activity?.runOnUiThread {
            release()
            findNavController().navigate(R.id.action_softApConnect_to_pairWait)
        }
    }

    private fun buildConfigJson(ssid: String?, password: String?): String {
        val jsonObject = JSONObject()
        jsonObject.put("request", wifiConfigType)
        // A null ssid or password is sent as an empty string.
        jsonObject.put("ssid", ssid ?: "")
        jsonObject.put("password", password ?: "")
        // With Android's org.json, putting a null token leaves the key out of the request.
        jsonObject.put("token", pairDeviceModel.tokenLiveData.value)
        jsonObject.put("language", LocaleUtil.getCurrentLanguage())
        jsonObject.put("region", MainApplication.getInstance().serverName)
        return jsonObject.toString()
    }

    private fun saveRememberedWifi() {
        try {
            // The flag is always saved; the password is saved under the network name only when
            // remembering is on and the name is not empty, and any exception is only printed.
            val isRemember = binding.rememberWifiCheckBox.isChecked
            SPUtil.getInstance(context, "APP").put("IS_REMEMBER_WIFI", isRemember)
            if (isRemember) {
                val ssid = binding.wifiNameText.text.toString()
                val password = binding.metWifiKey.text!!.toString()
                if (!TextUtils.isEmpty(ssid)) {
                    SPUtil.getInstance(context, "APP")
                        .put(String.format("WIFI_INFO_%1\$s", ssid), password)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 解析json为wifi列表
     */
    private fun analyzeJson(data: String) {
        // The array is parsed with Gson, sorted strongest first and handed to the adapter on the
        // UI thread.
        wifiList = Gson().fromJson<List<WifiBean>>(data, object : TypeToken<List<WifiBean>>() {}.type)
        wifiList?.let {
            Collections.sort(
                wifiList,
                SignalComparator
            )
            activity?.runOnUiThread {
                adapter.setWifiList(wifiList)
            }
        }
    }


    private fun release() {
        // The guard is needed because onDetach can run before onViewCreated has created the
        // handler.
        if (::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
        socketClient?.close()
        pairDeviceModel.pairTask?.disconnect()
        popupWindow?.dismiss()
        dialogManager2.dismiss()
        // Observers are removed only if any are registered.
        if (pairDeviceModel.resultLiveData.hasObservers()) {
            pairDeviceModel.resultLiveData.removeObservers(viewLifecycleOwner)
        }
    }

}
