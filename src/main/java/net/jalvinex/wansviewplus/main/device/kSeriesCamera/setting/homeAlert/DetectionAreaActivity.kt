/*
 * Shows a camera's live video over its last snapshot and lets the user drag a detection rectangle,
 * which is saved to the device on leaving. The stored area is read from the cached Camera's
 * detection config. Once the view is laid out, that area is scaled from 0..10000 units to view
 * pixels. On back, the rectangle is scaled the other way and sent through DeviceApiUnit. On
 * success the cached config is updated to match. The player is released in onStop and started
 * again in onRestart.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.graphics.RectF
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import app.util.ImageLoader as ImageLoaderUtil
import util.ToastUtil

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener
import net.jalvinex.wansviewplus.support.customview.AreaSelectionImageView

class DetectionAreaActivity : BaseTittleActivity() {

    private lateinit var player: PrivateMedia
    /**
     * First shows the snapshot, then sits over the video as the area editor; its targetRect is
     * what submitArea saves.
     */
    private lateinit var asImageView: AreaSelectionImageView
    private lateinit var mReset: ImageView

    private lateinit var deviceId: String
    private lateinit var camera: Camera

    override fun getLayoutId(): Int = R.layout.activity_detection_area
    override fun hasTittle(): Boolean = true

    override fun initData() {
        // A missing extra becomes the text "null" through Kotlin's toString on a null value.
        deviceId = intent.getStringExtra("deviceId").toString()
        camera = MainApplication.getInstance().deviceCache.get(deviceId)

        // The posted work runs only after layout, when the view's measured size is known.
        applyAreaWhenLaidOut()

        val requestBuilder = ImageLoaderUtil.with(this)
            .load(camera.snapshotUrl)
            .placeholder(R.mipmap.ic_device_default)
            .error(R.mipmap.ic_device_default)
        // The snapshot, or the default icon on error, fills the view until the video reports it
        // has loaded.
        requestBuilder.into(asImageView)

        // Uses the same arguments as onRestart, so the two calls have to stay in step.
        player.init(0, deviceId, null, 0, 0)
        player.play(camera.biggestQuality, true)
        player.setOnVideoChangeListener(object : VideoChangeLitener {
            override fun onBufferChanged(progress: Float) {
            }

            override fun onFirstBufferChanged(progress: Float) {
            }

            override fun onVideoStop() {
            }

            override fun onError() {
            }

            override fun onLoadComplet() {
                // The callback can come after the activity is destroyed; the view work below is
                // then skipped.
                if (this@DetectionAreaActivity.isDestroyed) return

                // Video is playing: drop the snapshot placeholder
                ImageLoaderUtil.with(this@DetectionAreaActivity).clear(asImageView)
                // Setting a null bitmap after clear leaves no snapshot showing behind the video.
                asImageView.setImageBitmap(null)
                asImageView.refreshDrawableState();
            }

            override fun onEnd() {
            }

            override fun onSurfaceChange() {
            }

            override fun onTimeChange(time: Long) {
            }
        })
    }

    override fun initView() {
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(getString(R.string.set_detection_area))

        // initData uses player and asImageView, so this method must run before it.
        player = findViewById(R.id.view_player)
        asImageView = findViewById(R.id.asImageView)

        mReset = findViewById(R.id.iv_reset)
        mReset.setOnClickListener(this)
    }

    override fun onBackPressed() {
        // Back does not finish directly; the API callback calls finish, on success and on failure
        // alike.
        submitArea()
    }

    override fun onClickView(view: View?) {
        super.onClickView(view)
        if (view == mReset) {
            asImageView.resetArea()
        }
    }

    // Area coordinates are stored scaled to 0..10000 of the view size
    private fun applyAreaToView(activity: DetectionAreaActivity) {
        // These sizes are zero until layout, which is why this runs from the post in
        // applyAreaWhenLaidOut.
        val imageWidth: Int = activity.asImageView.measuredWidth
        val imageHeight: Int = activity.asImageView.measuredHeight

        val imageWidthFloat = imageWidth.toFloat()
        val imageHeightFloat = imageHeight.toFloat()

        var left = 0f
        var top = 0f
        var right = imageWidthFloat
        var bottom = imageHeightFloat

        // With no config, no share, or fullViewport "1", the rect stays the full view.
        activity.camera.detectionsConfig?.share?.let { mShareDetections ->

            if (!TextUtils.equals(mShareDetections.fullViewport, "1")) {

                // Only the first stored area is used, in the form "left,top,right,bottom".
                val area = mShareDetections.areas[0]

                val areaSplit = area.split(",")

                // Example: "2500,0,7500,5000" on an 800x600 view gives left 200, top 0, right 600,
                // bottom 300.
                left = (areaSplit[0].toFloat() * imageWidthFloat / 10000f)
                top = (areaSplit[1].toFloat() * imageHeightFloat / 10000f)
                right = (areaSplit[2].toFloat() * imageWidthFloat / 10000f)
                bottom =  (areaSplit[3].toFloat() * imageHeightFloat / 10000f)
            }
        }

        val realRect = RectF(left, top, right, bottom)
        activity.asImageView.setArea(realRect)
    }

    private fun applyAreaWhenLaidOut() {
        asImageView.post {
            applyAreaToView(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // The player is released when the screen stops and started again in onRestart.
        player.destroy()
    }

    override fun onRestart() {
        super.onRestart()
        player.init(0, deviceId, null, 0, 0)
        player.play(camera.biggestQuality, true)
    }

    private fun submitArea() {
        // This is the inverse of applyAreaToView and uses the same measured size.
        val viewWidth: Int = asImageView.measuredWidth
        val viewHeight: Int = asImageView.measuredHeight

        val maxValue = 10000f
        // Example: left 200 on an 800 px view gives 2500. toInt truncates, so 1 px on a 3 px view
        // gives 3333.
        val left: Int = (asImageView.targetRect.left * maxValue / viewWidth).toInt()
        val top: Int = (asImageView.targetRect.top * maxValue / viewHeight).toInt()
        val right: Int = (asImageView.targetRect.right * maxValue / viewWidth).toInt()
        val bottom: Int = (asImageView.targetRect.bottom * maxValue / viewHeight).toInt()

        progressDialogManager.show(TAG, this)
        DeviceApiUnit(MainApplication.getInstance()).setDetectionArea(
            deviceId, camera.detectionsConfig.share?.susceptiveness ?: "60",
            listOf("$left,$top,$right,$bottom"), object : ApiCallback<Any> {
                override fun onSuccess(`object`: Any?) {
                    progressDialogManager.close(TAG, 0)
                    camera.detectionsConfig.share?.let {
                        it.areas = arrayListOf("$left,$top,$right,$bottom")
                    }
                    // Only the exact full rect marks fullViewport "1", the same flag
                    // applyAreaToView checks before ignoring the stored area.
                    if (left == 0 && top == 0 && right == 10000 && bottom == 10000) {
                        camera.detectionsConfig.share?.let {
                            it.fullViewport = "1"
                        }
                    } else {
                        camera.detectionsConfig.share?.let {
                            it.fullViewport = "0"
                        }
                    }
                    finish()
                }

                // On failure the screen still closes after the toast, so the edited rect is
                // dropped and the cached config is left unchanged.
                override fun onFail(errorCode: Int, value: String?) {
                    progressDialogManager.close(TAG, 0)
                    ToastUtil.show(R.string.me_security_set_gesture_fail)
                    finish()
                }
            })
    }
}
