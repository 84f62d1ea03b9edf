/*
 * Lets the user drag one privacy rectangle over a camera's live video, turn the privacy mask on or
 * off, and save both on leaving. initData reads the camera from the application cache and shows
 * its snapshot until the stream's first frame loads. It also posts applyAreaLayout so the stored
 * rectangle is scaled to the measured view size. On back, confirmAndSave turns the on-screen
 * rectangle back into 1/10000 units and compares it and the switch with the cached config. Only
 * when something differs does it call saveAreas, connecting first for single cameras; the
 * companion helpers reach the activity's private fields through the passed instance.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.graphics.Bitmap
import android.graphics.RectF
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import util.ToastUtil
import app.dialog.ProgressDialog
import com.bumptech.glide.Glide
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener
import net.jalvinex.wansviewplus.support.customview.AreaSelectionImageView

@StabilityInferred(parameters = 0)
class PrivacyAreaActivity : BaseTittleActivity() {
    companion object {
        /**
         * Runs from a posted task, after layout has measured the view. With no stored area the
         * default is the centred half: an 800x600 view gives 200,150,600,450. With a null config
         * the switch keeps its state and only this default is applied.
         */
        private fun applyAreaLayout(activity: PrivacyAreaActivity) {
            val imgWidth = activity.areaImageView.measuredWidth
            val imgHeight = activity.areaImageView.measuredHeight
            var l:Float = imgWidth.toFloat() / 4
            var t:Float = imgHeight.toFloat() / 4
            var r:Float = imgWidth.toFloat() / 4 * 3
            var b:Float = imgHeight.toFloat() / 4 * 3
            activity.camera.privateRegionConfig?.let { config ->
                // Stored coordinates are in units of 1/10000 of the view size
                if (config.areas.size > 0) {
                    // Only the first entry is read, as left,top,right,bottom. For example,
                    // "2500,2500,7500,7500" on an 800-wide view gives l = 2500*800/10000 = 200.
                    l = config.areas.get(0).split(",").get(0).toFloat() * imgWidth / 10000
                    t = config.areas.get(0).split(",").get(1).toFloat() * imgHeight / 10000
                    r = config.areas.get(0).split(",").get(2).toFloat() * imgWidth / 10000
                    b = config.areas.get(0).split(",").get(3).toFloat() * imgHeight / 10000
                }

                // Only the exact value "1" turns the switch on; any other value, including null,
                // turns it off.
                activity.areaSwitch.isChecked = TextUtils.equals(config.enable, "1")
                if (activity.areaSwitch.isChecked) {
                    activity.bottomLayout.visibility = View.VISIBLE
                } else {
                    activity.bottomLayout.visibility = View.GONE
                }
            }

            activity.areaImageView.setArea(RectF(l, t, r, b))
        }

        /**
         * Sends the switch state as "1"/"0" together with the areas. Success and failure both
         * dismiss the dialog and close the screen.
         */
        private fun saveAreas(activity: PrivacyAreaActivity, areas: ArrayList<String>) {
            val apiService = DeviceApiUnit(activity)
            val sc = if (activity.areaSwitch.isChecked) "1" else "0"
            apiService.setPrivacyArea(activity.deviceId, sc, areas, object : ApiCallback<Any?> {
                override fun onSuccess(o: Any?) {
                    activity.progressDialogManager.dismiss(activity.TAG, 1)
                    // The cache is written only after the request succeeds, so the next comparison
                    // in confirmAndSave and the next opening of this screen see the saved values.
                    activity.camera.privateRegionConfig.areas = areas
                    activity.camera.privateRegionConfig.enable = if (activity.areaSwitch.isChecked) "1" else "0"
                    activity.finish()
                }

                override fun onFail(errorCode: Int, errorMsg: String?) {
                    activity.progressDialogManager.dismiss(activity.TAG, 1)
                    ToastUtil.show(R.string.me_security_set_gesture_fail)
                    activity.finish()
                }
            })
        }

        /**
         * Only callback code -1 is acted on: it shows the failure toast, releases the connection
         * through disconnectIfUnused, and finishes the activity.
         */
        private fun onSaveTimeout(activity: PrivacyAreaActivity, dialog: ProgressDialog, code: Int) {
            if (code == -1) {
                ToastUtil.show(R.string.me_security_set_gesture_fail)
                MainApplication.instance.serviceHelper.disconnectIfUnused(activity.deviceId)
                activity.finish()
            }
        }

        private fun updateBottomVisibility(activity: PrivacyAreaActivity, buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                activity.bottomLayout.visibility = View.VISIBLE
            } else {
                activity.bottomLayout.visibility = View.GONE
            }
        }
    }
    /**
     * deviceId and camera are set in initData; the view fields and player are set in initView.
     * initData uses player and areaImageView, so it depends on initView having run first.
     */
    private lateinit var deviceId: String
    private lateinit var camera: Camera
    private lateinit var player: PrivateMedia
    private lateinit var areaImageView: AreaSelectionImageView
    private lateinit var resetButton: ImageView
    private lateinit var areaSwitch: SwitchCompat
    private lateinit var bottomLayout: ConstraintLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_area
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes the text "null" here, not a null value.
        deviceId = intent.getStringExtra("deviceId").toString()
        camera = MainApplication.instance.deviceCache[deviceId]

        // Posted rather than called now, because measuredWidth and measuredHeight are still zero
        // before layout.
        scheduleAreaLayout()

        // The snapshot is only a preview; onLoadComplet clears it once video arrives.
        Glide.with(this)
            .load(camera.snapshotUrl)
            .placeholder(R.mipmap.ic_device_default)
            .error(R.mipmap.ic_device_default)
            .into(areaImageView)

        player.init(0, deviceId, null, 0, 0)
        player.play(camera.biggestQuality, true)
        player.setOnVideoChangeListener(object:VideoChangeLitener{
            override fun onLoadComplet() {
                // The callback can arrive after the activity is gone, and Glide.with on a
                // destroyed activity throws.
                if (isDestroyed) {
                    return
                }
                // Clears the snapshot so the view draws only the area overlay above the video.
                Glide.with(this@PrivacyAreaActivity).clear(areaImageView)
                areaImageView.setImageBitmap(null as Bitmap?)
                areaImageView.refreshDrawableState()
            }

            override fun onFirstBufferChanged(v: Float) {}
            override fun onBufferChanged(v: Float) {}
            override fun onTimeChange(p0: Long) {}
            override fun onError() {}
            override fun onEnd() {}
            override fun onSurfaceChange() {}
            override fun onVideoStop() {}

        })
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(getString(R.string.set_privacy_area));

        player = findViewById(R.id.view_player)
        areaImageView = findViewById(R.id.asImageView)
        resetButton = findViewById(R.id.iv_reset)
        resetButton.setOnClickListener(this)
        areaSwitch = findViewById(R.id.sc_privacy_area_switch)
        bottomLayout = findViewById(R.id.cl_bottom)
        // Shows the bottom section only while the privacy switch is on.
        areaSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            updateBottomVisibility(this@PrivacyAreaActivity, buttonView, isChecked)
        }
    }

    private fun scheduleAreaLayout() {
        areaImageView.post {
            applyAreaLayout(this@PrivacyAreaActivity)
        }
    }

    /**
     * super is not called, so leaving by back always goes through confirmAndSave, which finishes
     * the activity itself.
     */
    override fun onBackPressed() {
        confirmAndSave()
    }

    private fun confirmAndSave() {
        val imgWidth = areaImageView.measuredWidth
        val imgHeight = areaImageView.measuredHeight

        // Example: a left of 200 on an 800-wide view gives 10000*200/800 = 2500. toInt truncates
        // toward zero.
        val l = (10000 * areaImageView.targetRect.left / imgWidth).toInt()
        val t = (10000 * areaImageView.targetRect.top / imgHeight).toInt()
        val r = (10000 * areaImageView.targetRect.right / imgWidth).toInt()
        val b = (10000 * areaImageView.targetRect.bottom / imgHeight).toInt()

        // A single-entry list, compared with the cached areas by element equality below.
        val areas = arrayListOf<String>("$l,$t,$r,$b")

        // If neither the area nor the switch changed, the screen closes without sending a request.
        if (camera.privateRegionConfig.areas != areas || !TextUtils.equals(camera.privateRegionConfig.enable, if (areaSwitch.isChecked) "1" else "0")) {
            // 配置发生变化
            if (camera.isSingleCamera()) {
                // Shows the progress dialog with a 15 000 ms limit; its result is routed to
                // onSaveTimeout.
                progressDialogManager.showWithTimeout(TAG, this, null, app.dialog.DialogManager.ResultCallback { dialog, code ->
                    onSaveTimeout(this@PrivacyAreaActivity, dialog, code)
                }, 15 * 1000)

                // The save is sent only after the connection succeeds. onConnectFail does nothing,
                // so in that case the dialog timeout is what ends the wait.
                MainApplication.instance.serviceHelper.connectWithCallbackAndFlag(deviceId, true, object:LinkInfo.MessageCallback{
                    override fun onConnectSuccess(linkInfo: LinkInfo?) {
                        saveAreas(this@PrivacyAreaActivity, areas)
                    }

                    override fun onConnectFail(reason: String?, errCode: Int) {}
                })
            } else {
                // Other cameras are saved directly, behind a dialog without a timeout.
                progressDialogManager.show(TAG, this)
                saveAreas(this@PrivacyAreaActivity, areas)
            }
        } else {
            finish()
        }
    }

    override fun onClickView(view: View?) {
        super.onClickView(view)
        if (view == resetButton) {
            // Moves the selection rectangle back to the centre of the view.
            areaImageView.centerArea()
        }
    }

    override fun onStop() {
        super.onStop()
        // Playback is torn down whenever the screen is hidden; onRestart re-creates it with the
        // same arguments as initData.
        player.destroy()
    }

    override fun onRestart() {
        super.onRestart()
        player.init(0, deviceId, null, 0, 0)
        player.play(camera.biggestQuality, true)
    }
}
