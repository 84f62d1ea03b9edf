/*
 * Hosts a navigation fragment for a device's soothing-sound settings, with the device id passed in
 * the "deviceId" extra. initData gives the shared SoothingSoundModel the id, starts loading the
 * file list, and hands it the camera's cached soothingToneConfig, creating a default one if none
 * exists. The toolbar title follows the current navigation destination.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry.viewmodel.SoothingSoundModel
import net.jalvinex.wansviewplus.support.core.bean.FeedToneConfig

class SoothingSoundActivity : BaseTittleActivity() {
    private val soothingModel: SoothingSoundModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_soothing_sound
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        // Without an id the screen cannot load anything, so it closes at once.
        val deviceId = intent.getStringExtra("deviceId")
        if (TextUtils.isEmpty(deviceId)) {
            finish()
            return
        }
        soothingModel.deviceId = deviceId
        soothingModel.deviceId?.let { soothingModel.getFileList(it) }
        val camera = MainApplication.application.deviceCache.get(deviceId)
        // A missing config is replaced in the cache with one that has an empty list, so the model
        // never receives null here.
        if (camera.soothingToneConfig == null) {
            camera.soothingToneConfig = FeedToneConfig(
                "customs",
                "",
                1,
                arrayListOf()
            )
        }
        soothingModel.soothingSound = camera.soothingToneConfig
        checkData()
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.drawable.ic_back)
        toolbar.setTittle(getString(R.string.set_soothing_sound))
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fcv_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // The cryDetection destination shows the soothing-sound title; every other destination
        // shows the recording title.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.cryDetection) {
                toolbar.setTittle(getString(R.string.set_soothing_sound))
            } else {
                toolbar.setTittle(getString(R.string.set_recording))
            }
        }
    }

    /**
     * Makes sure customs is a list, not null, so code using the model can work with it directly.
     */
    private fun checkData() {
        if (soothingModel.soothingSound?.customs == null) {
            soothingModel.soothingSound?.customs = arrayListOf()
        }
    }

    companion object {
        /**
         * An empty id starts nothing; the activity's own check in initData covers ids missing from
         * the intent.
         */
        fun start(context: Context, deviceId: String) {
            if (TextUtils.isEmpty(deviceId)) {
                return
            }
            context.startActivity(
                Intent(context, SoothingSoundActivity::class.java).putExtra(
                    "deviceId",
                    deviceId
                )
            )
        }
    }
}
