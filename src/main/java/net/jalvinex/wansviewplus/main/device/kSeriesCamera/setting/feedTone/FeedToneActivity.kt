/*
 * Hosts the screen for a camera's custom feed tones, chosen by the "deviceId" extra, with its
 * pages supplied by a navigation fragment. initData must find a non-empty id or the activity
 * finishes. It then asks FeedToneModel for the file list and gives the model the camera's cached
 * tone config, so the model and the cache share one object. initView keeps the toolbar title in
 * step with the current navigation destination.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.viewmodel.FeedToneModel
import net.jalvinex.wansviewplus.support.core.bean.FeedToneConfig
import net.jalvinex.wansviewplus.support.core.device.Camera

class FeedToneActivity : BaseTittleActivity() {

    private val feedToneModel: FeedToneModel by viewModels()

    override fun hasTittle() = true

    override fun getLayoutId() = R.layout.activity_feed_tone

    override fun initData() {
        super.initData()
        val deviceId = intent.getStringExtra("deviceId")
        if (TextUtils.isEmpty(deviceId)) {
            finish()
            return
        }
        // The model needs the id before getFileList runs, and getFileList reads the id back from
        // the model.
        feedToneModel.deviceId = deviceId
        feedToneModel.deviceId?.let {
            feedToneModel.getFileList(it)
        }
        val camera = MainApplication.getApplication().deviceCache[deviceId]
        // A camera with no config gets an empty one with group "customs". It is stored on the
        // cached camera, so later opens of the same device reuse it.
        if (camera.feedTonesConfig == null) {
            camera.feedTonesConfig = FeedToneConfig("customs", "", 0, ArrayList())
        }
        feedToneModel.feedToneConfig = camera.feedTonesConfig
        checkData(camera)
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.drawable.ic_back)
        toolbar.setTittle(getString(R.string.set_custom_feed_tone))

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fcv_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // This fires on every destination change, including the first, so the title is correct
        // after back navigation as well as on entry.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.feedToneRecord) {
                toolbar.setTittle(getString(R.string.set_recording))
            } else {
                toolbar.setTittle(getString(R.string.set_custom_feed_tone))
            }
        }
    }

    /**
     * An existing config can still carry a null customs list, so this makes sure there is a list
     * whose size can be read without a null check.
     */
    private fun checkData(camera: Camera) {
        if (feedToneModel.feedToneConfig?.customs == null) {
            feedToneModel.feedToneConfig?.customs = ArrayList()
        }
    }

    companion object {
        /**
         * An empty id is ignored without starting anything. initData checks again because the
         * activity can also be reached by other intents.
         */
        fun start(context: Context, deviceId: String) {
            if (TextUtils.isEmpty(deviceId)) {
                return
            }
            val intent = Intent(context, FeedToneActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }
}
