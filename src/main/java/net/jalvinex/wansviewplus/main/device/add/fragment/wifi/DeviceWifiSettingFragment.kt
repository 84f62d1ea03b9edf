/*
 * Collects a Wi-Fi SSID and password during device adding and hands them to the device by one of
 * three routes: a DeviceApiUnit request when pairDeviceModel reports auto pairing, a
 * BleGattManager write for Bluetooth pairing, or navigation to the QR-scan screen. On every resume
 * a DeviceScanner is started, and its onReady callback fills the SSID from
 * pairDeviceModel.pairTask, warns about a 5 GHz network and restores a remembered password. The
 * join button checks the password for spaces, saves the remember-Wi-Fi choice and then picks a
 * route. pairDeviceModel holds the shared state: pairTask, pairName, pairId and the token
 * LiveData.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.wifi

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.ble.BleGattManager
import app.ble.CmdState
import app.dialog.CustomDialog
import app.util.LocaleUtil
import util.ToastUtil
import app.wifi3.DeviceScanner
import app.wifi3.WifiConnector
import log.Logger2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceWifiSettingBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil

/**
 * 设备WIFI设置
 */
class DeviceWifiSettingFragment : NavBaseFragment() {
    private lateinit var binding: FragmentDeviceWifiSettingBinding
    /**
     * Only assigned in onReady when pairDeviceModel.pairTask is null, and then stored as that
     * pairTask, so later code reads the connector through pairDeviceModel.
     */
    private lateinit var wifiHelper: WifiConnector
    /**
     * Built once and kept across resumes; only start() is repeated on each onResume.
     */
    private var keyboardWatcher: DeviceScanner? = null

    /**
     * Created lazily once and reused, so repeated onReady calls on a 5 GHz network never build a
     * second dialog.
     */
    private var notSupport5gDialog: CustomDialog? = null

    /**
     * Result of the Bluetooth Wi-Fi write. Sending only logs. Success closes the progress dialogs,
     * moves to the pair-wait screen and stops BleGattManager. Failed closes the dialogs and shows
     * the failure screen, leaving the stop to onDestroyView.
     */
    private val stateObserver = Observer<CmdState> { st ->
        when (st) {
            is CmdState.Sending -> Logger2.d(className, "开始发送")
            is CmdState.Success -> {
                dialogManager2.closeAll()
                findNavController().navigate(R.id.action_wifiSet_to_pairWait)
                BleGattManager.stop()
            }
            is CmdState.Failed -> {
                dialogManager2.closeAll()
                findNavController().navigate(R.id.action_wifiSet_to_wifiFail)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        binding = FragmentDeviceWifiSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // Stops Bluetooth and detaches stateObserver so a late command result cannot navigate from
        // a view that no longer exists.
        super.onDestroyView()

        BleGattManager.apply {
            stop()
            cmdState.removeObserver(stateObserver)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the system Wi-Fi settings starts the scanner
        // again and onReady can fill in the SSID once more.
        setupKeyboardWatcher()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.tipImage.setImageResource(pairDeviceModel.addResources.wifiGuide.imageRes())


        binding.etWifiName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Enabled only when the SSID is non-empty. The password watcher below also writes
                // this flag from its own field, so whichever field was edited last decides the
                // button state.
                binding.joinButton.isEnabled = s.toString().isNotEmpty()
            }

        })
        binding.etWifiName.setRightArrowClickListener {
            openWifiSettings()
        }

        binding.etPassword.setEyeState(true)
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Limit of 128 characters. At 129 or more, every further keystroke shows the toast
                // again and keeps the button disabled.
                if (s.toString().length > 128) {
                    ToastUtil.showText(getString(R.string.add_wifi_password_too_long))
                    binding.joinButton.isEnabled = false
                } else {
                    binding.joinButton.isEnabled = true
                }
            }

        })

        binding.joinButton.setOnClickListener {
            // Any space at all, even a trailing one, asks for confirmation first. The dialog's
            // Next button continues into the same proceedToPair path.
            if (binding.etPassword.text.toString().contains(" ")) {
                showPasswordSpaceAlert()
            } else {
                proceedToPair()
            }

        }
    }

    private fun showPasswordSpaceAlert() {
        // When the fragment is detached, context is null, so no dialog appears and pairing does
        // not continue.
        context?.let { ctx ->
            AlertDialog.Builder(ctx)
                .setTitle(getString(R.string.dialog_password_has_space_title))
                .setMessage(getString(R.string.dialog_password_has_space_tips))
                .setNegativeButton(getString(R.string.common_cancel)) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(getString(R.string.common_next)) { dialog, _ ->
                    dialog.dismiss()
                    proceedToPair()
                }
                .show()
        }

    }

    private fun setupKeyboardWatcher() {
        if (keyboardWatcher == null) {
            keyboardWatcher = activity?.let { parent ->
                DeviceScanner(parent, object : DeviceScanner.ScanListener {
                    override fun onReady() {
                        // An existing pair task from an earlier screen is reused. A WifiConnector
                        // is created only when none exists yet.
                        if (pairDeviceModel.pairTask == null) {
                            wifiHelper = WifiConnector(parent)
                            pairDeviceModel.pairTask = wifiHelper
                        }

                        // setText fires the SSID watcher, which updates the join button from the
                        // new SSID.
                        binding.etWifiName.setText(pairDeviceModel.pairTask?.getCurrentSsid())
                        if (pairDeviceModel.pairTask?.isFiveGhzConnected() == true) {
                            binding.hintText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.red_dot
                                )
                            )
                            showNot5gDialog()
                        } else {
                            binding.hintText.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.gray_third
                                )
                            )
                        }
                        // Must follow the SSID fill, because the stored password is looked up by
                        // the SSID now in the field.
                        restoreRememberedWifi()
                        // SSID present but no password: enable join, focus the password and force
                        // the keyboard open. If a password was restored, nothing here changes. An
                        // empty SSID disables join and focuses the SSID field instead.
                        if (binding.etWifiName.text != null
                            && !TextUtils.isEmpty(binding.etWifiName.text.toString())
                        ) {
                            if (binding.etPassword.text == null
                                || TextUtils.isEmpty(binding.etPassword.text.toString())
                            ) {
                                binding.joinButton.isEnabled = true
                                binding.etPassword.requestFocus()
                                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                            }
                        } else {
                            binding.joinButton.isEnabled = false
                            binding.etWifiName.requestFocus()
                            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                        }
                    }

                    override fun onCancel() {

                    }
                })
            }
        }
        keyboardWatcher?.start()
    }

    private fun submitWifiConfig() {
        // The progress dialog is keyed by className and closed with that key in both callbacks.
        dialogManager2.show(className, context)
        // The SSID is trimmed here. The password is sent as typed, spaces included.
        val wifi = binding.etWifiName.text.toString().trim()
        val password = binding.etPassword.text.toString()
        DeviceApiUnit(context).setDeviceWifi(
            pairDeviceModel.pairParam, wifi, password, object : ApiCallback<Any?> {
                override fun onFail(code: Int, msg: String) {
                    // On failure the user gets a generic error toast and is sent to HomeActivity
                    // with argument 0, which leaves the add flow.
                    dialogManager2.close(className, -1)
                    ToastUtil.show(R.string.common_error)
                    HomeActivity.start(context, 0)
                }

                override fun onSuccess(response: Any?) {
                    dialogManager2.close(className, -1)
                    // The trimmed SSID becomes pairName before the pair-wait screen opens.
                    pairDeviceModel.pairName = wifi
                    findNavController().navigate(R.id.action_wifiSet_to_pairWait)
                }
            })
    }

    private fun observeWifiState() {
        // The progress dialog stays open until stateObserver closes all dialogs on Success or
        // Failed.
        dialogManager2.show(className, requireContext())
        // Checks for any active observer, so a second join tap does not add a duplicate.
        if (!BleGattManager.cmdState.hasActiveObservers()) {
            BleGattManager.cmdState.observe(viewLifecycleOwner, stateObserver)
        }
    }

    private fun restoreRememberedWifi() {
        // The flag and the passwords are both stored in the "APP" preference store.
        val remember = SPUtil.getInstance(context, "APP")
            .get("IS_REMEMBER_WIFI", false) as Boolean
        binding.rememberWifiCheckBox.isChecked = remember

        if (remember) {
            if (binding.etWifiName.text != null
                && !TextUtils.isEmpty(binding.etWifiName.text.toString())
            ) {
                val ssid: String = binding.etWifiName.text.toString()
                // Key is the SSID after a prefix, e.g. SSID "Home" reads "WIFI_INFO_Home", with ""
                // as the default.
                val password = SPUtil.getInstance(context, "APP").get(
                    String.format(
                        "WIFI_INFO_%1\$s", ssid
                    ), ""
                ) as String
                // An empty stored value leaves whatever the user already typed.
                if (!TextUtils.isEmpty(password)) {
                    binding.etPassword.setText(password)
                }
            }
        }
    }

    /**
     * 打开WIFI设置
     */
    private fun openWifiSettings() {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    private fun proceedToPair() {
        // Saved before branching, so the remember choice is kept even if pairing later fails.
        saveRememberedWifi()

        // Auto pairing goes straight to the server request. Every other mode waits for a token
        // from pairDeviceModel.
        if (pairDeviceModel.isAutoPair()) {
            submitWifiConfig()
        } else {
            // Registered once per view. It reads the fields only when a non-null token arrives, so
            // it uses the SSID and password shown at that moment.
            if (!pairDeviceModel.tokenLiveData.hasActiveObservers()) {
                pairDeviceModel.tokenLiveData.observe(viewLifecycleOwner) { obtainedToken ->
                    if (obtainedToken != null) {
                        // Unlike submitWifiConfig, the SSID is stored untrimmed here. The password
                        // goes into pairId.
                        pairDeviceModel.pairName = binding.etWifiName.text.toString()
                        pairDeviceModel.pairId = binding.etPassword.text.toString()

                        if (pairDeviceModel.isBluetoothPair()) {
                            observeWifiState()
                            // Sends SSID, password, token, app language and the application's
                            // device country over Bluetooth. The result comes back through
                            // stateObserver.
                            BleGattManager.sendWifiConfig(
                                pairDeviceModel.pairName,
                                pairDeviceModel.pairId,
                                obtainedToken,
                                LocaleUtil.getLanguage(),
                                MainApplication.getApplication().deviceCountry
                            )
                        } else {
                            findNavController().navigate(R.id.action_wifiSet_to_scanQr)
                        }
                    }
                }
            }
            // Called after the observer is registered, so a token produced by this flow is picked
            // up.
            context?.let { pairDeviceModel.startPairFlow(it) }
        }
    }

    private fun saveRememberedWifi() {
        try {
            // The checkbox state is written on every join, so unchecking it turns off restoring on
            // the next visit.
            val shouldRemember = binding.rememberWifiCheckBox.isChecked
            SPUtil.getInstance(context, "APP").put("IS_REMEMBER_WIFI", shouldRemember)

            if (shouldRemember) {
                // Stores the password under WIFI_INFO_<ssid> even when it is empty. Restoring
                // ignores an empty value.
                val ssid = binding.etWifiName.text!!.toString()
                val passwd = binding.etPassword.text!!.toString()
                if (!TextUtils.isEmpty(ssid)) {
                    SPUtil.getInstance(context, "APP").put(
                        String.format("WIFI_INFO_%1\$s", ssid),
                        passwd
                    )
                }
            }
        } catch (ex: Exception) {
            // Any error is only printed, so a failed save never blocks pairing.
            ex.printStackTrace()
        }
    }

    private fun showNot5gDialog() {
        if (notSupport5gDialog == null) {
            // Uses the dialog_not_support_5g layout. Both its close and OK buttons go to
            // clickListener.
            val builder = CustomDialog.Builder(this.activity)
            builder.setContentLayout(R.layout.dialog_not_support_5g)
            notSupport5gDialog = builder
                .setWidth(327)
                .setClickListener(R.id.dialog_close, this.clickListener)
                .setClickListener(R.id.btn_ok, this.clickListener).create()
        }
        // Shown only if it is not already visible.
        if (notSupport5gDialog != null && !notSupport5gDialog!!.isShowing) {
            notSupport5gDialog!!.show()
        }
    }

    /**
     * Shared by the dialog's close and OK buttons. Both only dismiss the dialog, so the user stays
     * on this screen to change networks.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        if (notSupport5gDialog != null) {
            notSupport5gDialog!!.dismiss()
        }
    }
}
