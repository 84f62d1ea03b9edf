/*
 * Sets up an Android screen for a camera's whistle (siren) sounds. It reads a device id from the
 * launch intent and passes it to the view model, which loads the file list. It then copies the
 * cached camera's siren config into the model and fills in any missing sound lists. When full
 * whistle support is absent, it also narrows the built-in sounds.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.viewModels
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle.viewmodel.WhistleSetModel
import net.jalvinex.wansviewplus.support.core.bean.SirenSoundsConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.utils.CapabilityUtils

class WhistleSetActivity : BaseTittleActivity() {

    private val whistleSetModel: WhistleSetModel by viewModels()

    companion object Launcher {
        // An empty id makes this return silently, so no screen opens.
        fun start(context: Context, deviceId: String) {
            if (TextUtils.isEmpty(deviceId)) {
                return
            }
            val intent = Intent(context, WhistleSetActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_whistle_set

    override fun hasTittle(): Boolean = true

    override fun initData() {
        super.initData()
        val deviceId = intent.getStringExtra("deviceId")
        if (TextUtils.isEmpty(deviceId)) {
            finish()
            return
        }
        whistleSetModel.deviceId = deviceId
        // The file list request starts before the camera cache lookup, so it is issued even when
        // the activity then finishes for a missing camera.
        whistleSetModel.deviceId?.let {
            whistleSetModel.getFileList(it)
        }
        val camera = MainApplication.getApplication().deviceCache.get(deviceId)
        if (camera == null) {
            finish()
            return
        }
        // checkData works on whatever config object the model now holds.
        whistleSetModel.sirenSoundsConfig = camera.sirenSoundsConfig
        checkData(camera)
    }

    private fun checkData(camera: Camera) {
        // When sirenSoundsConfig itself is null, every safe call here is skipped and nothing is
        // filled in.
        if (whistleSetModel.sirenSoundsConfig?.customs == null) {
            whistleSetModel.sirenSoundsConfig?.customs = ArrayList()
        }
        // Null built-ins become an empty list with no filtering; a non-null list is filtered only
        // without full support, so with support it stays as given.
        if (whistleSetModel.sirenSoundsConfig?.builtins == null) {
            whistleSetModel.sirenSoundsConfig?.builtins = ArrayList()
        } else if (!CapabilityUtils.isFullWhistleSupported()) {
            // Keep only the built-in sound named "default"
            whistleSetModel.sirenSoundsConfig?.builtins =
                whistleSetModel.sirenSoundsConfig?.builtins?.filter {
                TextUtils.equals(it.name, "default")
                } as ArrayList<SirenSoundsConfig.Builtin>
        }
    }

    override fun initView() {
        super.initView()
        // The toolbar gets a back icon and the custom whistle title string.
        toolbar.setLeftImg(R.drawable.ic_back)
        toolbar.setTittle(getString(R.string.set_custom_whistle))
    }

}
