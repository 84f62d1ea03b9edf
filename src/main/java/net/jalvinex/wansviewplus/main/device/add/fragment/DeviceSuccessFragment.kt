/*
 * Shows the last screen of the add-device flow. It plays a success sound in the user's language
 * and lets the user name the new device, either by typing or by tapping a suggestion. On confirm,
 * saveDeviceName renames the device on its gateway, then updates the cloud alias and posts an
 * EventBus event. After that, waitForDataSync runs, syncTimeZone pushes the phone's time zone to
 * the device, and navigateAfterSetup decides where to go next. A blocking dialog opened in
 * saveDeviceName stays up across these asynchronous steps and is closed on the rename failure
 * paths or just before navigating. All steps read the shared pairDeviceModel and the camera looked
 * up from the device cache by pairParam.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import org.greenrobot.eventbus.EventBus
import event.BindDeviceEvent
import event.DeviceEvent2

import java.util.Locale

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.cache.TimeZoneFormatter
import app.util.LocaleUtil
import app.util.ScreenUtils
import util.ToastUtil

import log.Logger2

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.FragmentDeviceSuccessBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.timezone.TzDistrictModel
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.FlowLayout

class DeviceSuccessFragment : NavBaseFragment() {
    /**
     * Cached device for pairParam; it stays null if pairParam is empty or not cached, in which
     * case a null gatewayUrl is passed to the rename and time zone calls.
     */
    private var camera: Camera? = null
    private lateinit var binding: FragmentDeviceSuccessBinding
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Suggestion texts in the same order as the chips added to flLayout, so a clicked chip's
     * position indexes straight into this list.
     */
    private val deviceNames: MutableList<String> = ArrayList()
    private lateinit var deviceApiUnit: DeviceApiUnit
    private lateinit var userApiUnit: UserApiUnit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDeviceSuccessBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // While pairing is still active, the network-failure panel replaces the OK button and the
        // name suggestions; otherwise the reverse.
        if (pairDeviceModel.isPairingActive()) {
            binding.btnOk.visibility = View.GONE
            binding.llNetworkFail.visibility = View.VISIBLE
            binding.flLayout.visibility = View.GONE
        } else {
            binding.btnOk.visibility = View.VISIBLE
            binding.flLayout.visibility = View.VISIBLE
            binding.llNetworkFail.visibility = View.GONE
        }
        userApiUnit = UserApiUnit(context)
        deviceApiUnit = DeviceApiUnit(context)
        // With an empty pairParam the name field stays blank and camera stays null, and confirming
        // skips saving and goes straight to navigateAfterSetup.
        if (!TextUtils.isEmpty(pairDeviceModel.pairParam)) {
            camera = MainApplication.getApplication().deviceCache[pairDeviceModel.pairParam]
            // The main brand pre-fills the field so the OK button starts with text; other brands
            // show pairParam only as a hint, so an untouched field is empty and saveDeviceName
            // falls back to pairParam.
            if (ServiceConfig.isMainBrand()) {
                binding.etName.setText(pairDeviceModel.pairParam)
                binding.etName.setSelection(pairDeviceModel.pairParam.length)
            } else {
                binding.etName.setHint(pairDeviceModel.pairParam)
            }
        }
        val addResource = pairDeviceModel.addResources.successImage
        binding.ivSuccess.setImageResource(addResource.resourceId())
        // Noun used in the floating label: type 103 uses the garden light string, 104 uses the
        // doorbell string, and any other type uses camera, lowercased in the default locale.
        var name = resources.getString(R.string.Common_camera).lowercase(Locale.getDefault())
        if (pairDeviceModel.addType == 103) {
            name = resources.getString(R.string.add_garden_light).lowercase(Locale.getDefault())
        } else if (pairDeviceModel.addType == 104) {
            name = resources.getString(R.string.common_doorbell).lowercase(Locale.getDefault())
        }
        binding.etName.setMet_floatingLabelText(String.format(getString(R.string.add_name_camera), name
        ))
        binding.etName.setFloatingLabelAlwaysShown(true)
        //播放成功提示音
        playSuccessSound()

        //设备名称建议
        setupNameSuggestions()
        //设置点击监听事件
        bindClickListeners()
    }

    /**
     * 保存设备名字
     */
    private fun saveDeviceName() {
        // This dialog stays open until closeForever, which is called on each rename failure or at
        // the end of syncTimeZone.
        dialogManager2.showForever(context)
        var alias = binding.etName.text.toString()
        // An empty field is saved as pairParam, for example when a non-main brand user keeps the
        // hint.
        if (alias.isEmpty()) alias = pairDeviceModel.pairParam
        // The gateway rename must succeed before the cloud alias is touched; on failure the dialog
        // closes and the error text is toasted.
        deviceApiUnit.renameDevice(camera?.gatewayUrl,pairDeviceModel.pairParam, alias,object :ApiCallback<Any> {
            override fun onFail(i: Int, desc: String?) {
                dialogManager2.closeForever()
                ToastUtil.show(desc)
            }

            override fun onSuccess(o: Any?) {
                // The cached alias changes before the cloud update, so it keeps the new name even
                // if updateDeviceAlias then fails.
                camera?.aliasName = alias
                deviceApiUnit.updateDeviceAlias(pairDeviceModel.pairParam, alias,object :
                    ApiCallback<Any> {
                    override fun onFail(i: Int, desc: String?) {
                        dialogManager2.closeForever()
                        ToastUtil.show(desc)
                    }

                    override fun onSuccess(o: Any?) {
                        // A first run posts BindDeviceEvent and later runs post DeviceEvent2, both
                        // carrying pairParam.
                        if (pairDeviceModel.isFirstRun()) {
                            EventBus.getDefault().post(
                                BindDeviceEvent(
                                    pairDeviceModel.pairParam
                                )
                            )
                        } else {
                            EventBus.getDefault().post(
                                DeviceEvent2(
                                    pairDeviceModel.pairParam
                                )
                            )
                        }
                        waitForDataSync()
                    }

                })
                // Runs alongside updateDeviceAlias with both results ignored, so it never affects
                // the dialog or navigation.
                userApiUnit.modifyDeviceList("upsert", pairDeviceModel.pairParam,object :ApiCallback<Any> {
                    override fun onFail(i: Int, desc: String?) {
                    }

                    override fun onSuccess(o: Any?) {

                    }
                })
            }
        })
    }

    /**
     * If the pair flow reports completion, device info is fetched and syncTimeZone runs whatever
     * the success flag is. Otherwise, including when pairFlow is null, it waits a fixed 6 × 1000
     * ms before syncTimeZone.
     */
    private fun waitForDataSync() {
        if (pairDeviceModel.pairFlow?.isPairComplete() == true) {
            pairDeviceModel.pairFlow?.fetchDeviceInfo(pairDeviceModel.pairParam) { success ->
                Logger2.d(className, "已经完成数据同步===================")
                // The answer comes on an IO thread; the time zone step navigates, so it runs on the main one.
                MainScope().launch { syncTimeZone() }
            }
        } else {
            MainScope().launch {
                Logger2.d(className, "在此等待6秒中===================")
                delay(6 * 1000)
                syncTimeZone()
            }
        }
    }

    /**
     * 设置设备名称建议
     */
    private fun setupNameSuggestions() {
        // Secondary brand hides the suggestion area and adds nothing, so deviceNames stays empty.
        if (ServiceConfig.isSecondaryBrand()) {
            binding.flLayout.visibility = View.GONE
            return
        }
        // 填充设备名建议
        // 填充设备名称列表
        deviceNames.add(getString(R.string.add_name_device_1))
        deviceNames.add(getString(R.string.add_name_device_2))
        deviceNames.add(getString(R.string.add_name_device_3))
        deviceNames.add(getString(R.string.add_name_device_4))
        deviceNames.add(getString(R.string.add_name_device_5))
        deviceNames.add(getString(R.string.add_name_device_6))
        deviceNames.add(getString(R.string.add_name_device_7))
        deviceNames.add(getString(R.string.add_name_device_8))

        // 动态添加 TextView 到 FlowLayout
        for (name in deviceNames) {
            val textView = TextView(context)
            textView.text = name
            textView.setBackgroundResource(R.color.colorPrimary_16)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            context?.let {
                textView.setTextColor(ContextCompat.getColor(it, R.color.colorPrimary))
            }
            textView.setPadding(
                ScreenUtils.dpToPx(context, 16f).toInt(),
                ScreenUtils.dpToPx(context, 6f).toInt(),
                ScreenUtils.dpToPx(context, 16f).toInt(),
                ScreenUtils.dpToPx(context, 6f).toInt()
            )
            binding.flLayout.addView(textView)
        }

        // 监听子项点击事件
        binding.flLayout.childItemOnClick = (object : FlowLayout.OnChildItemClickListener {
            override fun onItemClick(position: Int, childView: View) {
                // 用点击的子项文本替换 etName 文本
                binding.etName.setText(deviceNames[position])
                // Puts the cursor at the end of the new text, or at 0 if the text is null.
                binding.etName.setSelection(binding.etName.text?.length ?: 0)
            }
        })

    }

    private fun bindClickListeners() {
        // btnOk and btnComplete do the same thing: save the name when there is a pairParam,
        // otherwise just navigate.
        binding.btnOk.setOnClickListener {
            if (!TextUtils.isEmpty(pairDeviceModel.pairParam)) {
                saveDeviceName()
            } else {
                navigateAfterSetup()
            }
        }

        binding.btnComplete.setOnClickListener {
            if (!TextUtils.isEmpty(pairDeviceModel.pairParam)) {
                saveDeviceName()
            } else {
                navigateAfterSetup()
            }
        }

        binding.btnDiagnose.setOnClickListener {
            DiagnosedActivity.start(context, 5, pairDeviceModel.pairParam)
        }

        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Only the main brand ties OK to a non-empty field; other brands leave it as it is,
            // because an empty name falls back to pairParam.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (ServiceConfig.isMainBrand()) {
                    binding.btnOk.isEnabled = s.toString().isNotEmpty()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun playSuccessSound() {
        try {
            // The first matching locale check picks the clip, with the default clip for any other
            // language. MediaPlayer.create returns null when it fails, and then start is skipped;
            // thrown exceptions are only printed, so the sound never blocks the screen.
            mediaPlayer = when {
                LocaleUtil.isFrench() -> MediaPlayer.create(context, R.raw.all_is_ok_fr)
                LocaleUtil.isGerman() -> MediaPlayer.create(context, R.raw.all_is_ok_de)
                LocaleUtil.isItalian() -> MediaPlayer.create(context, R.raw.all_is_ok_it)
                LocaleUtil.isJapanese() -> MediaPlayer.create(context, R.raw.all_is_ok_ja)
                LocaleUtil.isSpanish() -> MediaPlayer.create(context, R.raw.all_is_ok_es)
                LocaleUtil.isChinese() -> MediaPlayer.create(context, R.raw.all_is_ok_zh)
                LocaleUtil.isTurkish() -> MediaPlayer.create(context, R.raw.all_is_ok_tr)
                else -> MediaPlayer.create(context, R.raw.all_is_ok)
            }
            mediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Frees the player when the fragment detaches from its activity; the field is not cleared
        // afterwards.
        mediaPlayer?.release()
    }

    private fun syncTimeZone() {
        // The app's stored time zone name is looked up in TimeZoneFormatter. An unknown zone skips
        // the device call and navigates at once.
        val curTimeZoneId = MainApplication.getApplication().localInfo.timeZoneName
        val timeZoneModel: TzDistrictModel? = TimeZoneFormatter.findDistrict(curTimeZoneId)
        if (timeZoneModel == null) {
            dialogManager2.closeForever()
            navigateAfterSetup()
            return
        }
        deviceApiUnit.setDeviceTimeZone(camera?.gatewayUrl, pairDeviceModel.pairParam, timeZoneModel.tzName,
            MainApplication.getApplication().localInfo.timeZone.toString(), curTimeZoneId,
            object : ApiCallback<Any> {
                // Failure and success are handled the same way, so a rejected time zone never
                // stops the user from leaving this screen.
                override fun onFail(errorCode: Int, msg: String) {
                    dialogManager2.closeForever()
                    navigateAfterSetup()
                }

                override fun onSuccess(data: Any?) {
                    dialogManager2.closeForever()
                    navigateAfterSetup()
                }
            })
    }

    private fun navigateAfterSetup() {
        // The flow moves on to the Wi-Fi signal screen only when addType is not 101, a pair way is
        // set, and that way is not "cable". The current-destination check stops a navigation once
        // this fragment is no longer on pairSuccess.
        if (pairDeviceModel.addType != 101 && pairDeviceModel.hasPairWay() && !TextUtils.equals(
                pairDeviceModel.pairWay, "cable")) {
            findNavController().currentDestination?.let {
                if (it.id == R.id.pairSuccess) {
                    findNavController().navigate(WifiSignalNavDirections.actionNext())
                }
            }
        } else {
            // The pair flow is paused when the camera is offline or has no access key; a null
            // camera also counts, because its accessKey reads as empty. HomeActivity opens in
            // every case.
            if ((camera != null && camera!!.isOffline) || TextUtils.isEmpty(camera?.accessKey)) {
                pairDeviceModel.pairFlow?.setPaused(true)
            }
            startActivity(Intent(activity, HomeActivity::class.java))
        }
    }
}
