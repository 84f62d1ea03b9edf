/*
 * Screen for editing a camera's auto-tracking settings: the on/off toggle, the stop-position mode
 * and which AI target types trigger tracking. initData finds the cached Camera by the device id
 * from the intent and edits a copy of its TrackConfig. initAiLabel then shows target switches from
 * the camera's capability list, and reUI shows or hides sections to match the copy. The switch
 * listeners change the copy only while the view is pressed. On back, a changed copy is sent with
 * DeviceApiUnit and stored on the camera only if the call succeeds; the screen closes either way.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import util.ObjectCopier
import ui.ViewUtils
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivityTrackConfigBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.TrackConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class TrackConfigActivity : BaseTittleActivity() {

    private lateinit var deviceId: String
    private lateinit var camera: Camera
    private lateinit var trackConfig: TrackConfig
    /**
     * Switches for the target types the camera reports, in capability order. It stays null when
     * the capability list is empty.
     */
    private var autoTrackLabel: MutableList<SwitchViewItem>? = null
    private lateinit var binding: ActivityTrackConfigBinding
    /**
     * Capability string split on commas, so "humanoid,pet" gives two entries.
     */
    private lateinit var autoTrackTargets: List<String>

    companion object {
        // Passes the device id under the "deviceId" key, which initData reads back with a non-null
        // assertion.
        fun start(context: Context, deviceId: String) {
            val intent = Intent(context, TrackConfigActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    /**
     * Builds the target section: it shows only the switches the camera supports, then checks those
     * found in the saved targets.
     */
    private fun initAiLabel() {
        if (autoTrackTargets.isEmpty()) {
            return
        }

        autoTrackLabel = arrayListOf()
        val allLabel = arrayListOf(
            binding.sviHuman,
            binding.sviVehicle,
            binding.sviPet,
            binding.sviPackage,
            binding.sviFallDown
        )

        // Every switch starts unchecked and hidden, so a type the camera lacks never shows up.
        allLabel.forEach {
            it.setCheck(false)
            ViewUtils.hide(it)
        }

        // Names with no matching switch are skipped. For example, "humanoid,pet,x" shows only the
        // human and pet switches.
        autoTrackTargets.forEach {
            if (TextUtils.equals(it, "humanoid")) {
                autoTrackLabel?.add(binding.sviHuman)
            } else if (TextUtils.equals(it, "vehicle")) {
                autoTrackLabel?.add(binding.sviVehicle)
            } else if (TextUtils.equals(it, "pet")) {
                autoTrackLabel?.add(binding.sviPet)
            } else if (TextUtils.equals(it, "package")) {
                autoTrackLabel?.add(binding.sviPackage)
            } else if (TextUtils.equals(it, "fall")) {
                autoTrackLabel?.add(binding.sviFallDown)
            }
        }

        // Every listed switch is shown. The last one in the list also gets
        // setCheckSilently(false).
        autoTrackLabel?.forEachIndexed { i, item ->
            if (i == autoTrackLabel!!.size - 1) {
                item.setCheckSilently(false)
            }
            ViewUtils.show(item)
        }

        // This runs after the unchecking above, so only saved targets end up checked. A saved
        // target the camera doesn't list still checks its hidden switch.
        trackConfig.targets?.forEach {
            if (TextUtils.equals(it, "humanoid")) {
                binding.sviHuman.setCheck(true)
            } else if (TextUtils.equals(it, "vehicle")) {
                binding.sviVehicle.setCheck(true)
            } else if (TextUtils.equals(it, "pet")) {
                binding.sviPet.setCheck(true)
            } else if (TextUtils.equals(it, "package")) {
                binding.sviPackage.setCheck(true)
            } else if (TextUtils.equals(it, "fall")) {
                binding.sviFallDown.setCheck(true)
            }
        }

    }

    /**
     * Syncs switches and section visibility with trackConfig and camera capabilities. It runs at
     * start and after each press of the toggle.
     */
    private fun reUI() {
        if (trackConfig.toggle == "on") {
            binding.sviTrackAuto.setCheck(true)

            if (camera.isSupportAutoTrackStopType()) {
                ViewUtils.show(binding.llTrackMode)
                // 1 means reset and 2 means no reset. Any other value leaves both mode switches as
                // they were.
                if (trackConfig.stopPosType == 1) {
                    binding.sviResetMode.setCheck(true)
                    binding.sviNoRestMode.setCheck(false)
                } else if (trackConfig.stopPosType == 2) {
                    binding.sviResetMode.setCheck(false)
                    binding.sviNoRestMode.setCheck(true)
                }
            } else {
                ViewUtils.hide(binding.llTrackMode)
            }

            if (camera.isSupportAutoTrackAiLabel()) {
                ViewUtils.show(binding.llAiLabel)
                // An empty target set means all events. initData makes targets non-null, so the
                // null case never reaches this check.
                if (trackConfig.targets?.isEmpty() == true) {
                    binding.sviAllEvents.setCheck(true)
                    binding.sviOnlyEvents.setCheck(false)
                    ViewUtils.hide(binding.llAiItem)
                } else {
                    binding.sviAllEvents.setCheck(false)
                    binding.sviOnlyEvents.setCheck(true)
                    ViewUtils.show(binding.llAiItem)
                }
            } else {
                ViewUtils.hide(binding.llAiLabel)
            }

        } else {
            binding.sviTrackAuto.setCheck(false)
            ViewUtils.hide(binding.llTrackMode)
            ViewUtils.hide(binding.llAiLabel)
        }

        // The battery tip depends only on the camera type, not on the toggle.
        if (camera.isBatteryCamera()) {
            ViewUtils.show(binding.tvAutoTrackingTips)
        } else {
            ViewUtils.hide(binding.tvAutoTrackingTips)
        }
    }

    /**
     * Sends the edited copy to the device. A progress dialog keyed by TAG is shown only if it
     * isn't already showing, so repeated back presses don't open a second one.
     */
    private fun setAutoTrack() {
        if (progressDialogManager.getDialog(TAG) == null || !progressDialogManager.getDialog(TAG)
                .isShowing()
        ) {
            progressDialogManager.show(TAG, this)
        }
        DeviceApiUnit(this).updateTrackConfig(
            camera.gatewayUrl,
            deviceId,
            trackConfig,
            object : ApiCallback<Any> {
                override fun onSuccess(bean: Any) {
                    // The cache gets the copy only on success, so a later equality check in
                    // onBackPressed sees the new config.
                    camera.trackConfig = trackConfig
                    progressDialogManager.dismiss(TAG, 0)
                    finish()
                }

                // On failure the screen still closes, so the edits are dropped and the cached
                // config stays as it was.
                override fun onFail(code: Int, msg: String) {
                    progressDialogManager.dismiss(TAG, 0)
                    ToastUtils.show(msg)
                    finish()
                }
            })
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        // Throws if started without the extra. start() always supplies it.
        deviceId = intent.getStringExtra("deviceId")!!
        camera = MainApplication.getApplication().deviceCache.get(deviceId)
        // Work on a copy so the cached config is only replaced after a successful update
        trackConfig = ObjectCopier.copy(camera.trackConfig) as TrackConfig
        // A missing set is replaced with an empty one so the add and remove listeners and reUI's
        // empty check have a set to work on.
        if (trackConfig.targets == null) {
            trackConfig.targets = HashSet()
        }
        autoTrackTargets = camera.capability.autoTrackTargets?.split(",") ?: ArrayList()
        initAiLabel()
        reUI()
    }

    override fun initListener() {
        super.initListener()
        // Writes "on" or "off" into the copy and redraws, which shows or hides the mode and target
        // sections.
        binding.sviTrackAuto.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed()) {
                if (isChecked) {
                    trackConfig.toggle = "on"
                } else {
                    trackConfig.toggle = "off"
                }
                reUI()
            }
        }

        // The two mode switches act as a pair: pressing one on sets stopPosType and unchecks the
        // other. Pressing one off changes nothing.
        binding.sviResetMode.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed() && isChecked) {
                trackConfig.stopPosType = 1
                binding.sviNoRestMode.setCheck(false)
            }
        }

        binding.sviNoRestMode.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed() && isChecked) {
                trackConfig.stopPosType = 2
                binding.sviResetMode.setCheck(false)
            }
        }

        // Choosing all events only hides the target list. The stored targets are cleared later, in
        // onBackPressed.
        binding.sviAllEvents.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed() && isChecked) {
                binding.sviOnlyEvents.setCheck(false)
                ViewUtils.hide(binding.llAiItem)
            }
        }

        // Only events reveals the target list, which keeps whatever targets are still in the set.
        binding.sviOnlyEvents.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed() && isChecked) {
                binding.sviAllEvents.setCheck(false)
                ViewUtils.show(binding.llAiItem)
            }
        }
        // targets is a set, so pressing the same type on twice adds it once, and removing a
        // missing type does nothing.
        binding.sviHuman.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed()) {
                if (isChecked) {
                    trackConfig.targets?.add("humanoid")
                } else {
                    trackConfig.targets?.remove("humanoid")
                }
            }
        }
        binding.sviVehicle.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed()) {
                if (isChecked) {
                    trackConfig.targets?.add("vehicle")
                } else {
                    trackConfig.targets?.remove("vehicle")
                }
            }
        }
        binding.sviPet.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed()) {
                if (isChecked) {
                    trackConfig.targets?.add("pet")
                } else {
                    trackConfig.targets?.remove("pet")
                }
            }
        }
        binding.sviPackage.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed()) {
                if (isChecked) {
                    trackConfig.targets?.add("package")
                } else {
                    trackConfig.targets?.remove("package")
                }
            }
        }
        binding.sviFallDown.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed()) {
                if (isChecked) {
                    trackConfig.targets?.add("fall")
                } else {
                    trackConfig.targets?.remove("fall")
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        toolbar.setTittle(R.string.set_auto_tracking)
        toolbar.setLeftImg(R.drawable.ic_back)
    }

    override fun onBackPressed() {
        // All events is stored as an empty target set. For example, saved targets {pet} with all
        // events chosen are sent as {}.
        if (binding.sviAllEvents.isChecked()) {
            trackConfig.targets?.clear()
        }
        // Leaves without a request when the copy equals the cached config. Otherwise setAutoTrack
        // saves and then closes the screen.
        if (trackConfig == camera.trackConfig) {
            super.onBackPressed()
        } else {
            setAutoTrack()
        }
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }

    override fun setContentView(inflater: LayoutInflater): View {
        // The binding set here backs every view reference in the other methods.
        binding = ActivityTrackConfigBinding.inflate(layoutInflater)
        return binding.root
    }
}
