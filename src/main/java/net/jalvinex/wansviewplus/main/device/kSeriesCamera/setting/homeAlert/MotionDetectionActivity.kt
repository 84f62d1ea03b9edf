/*
 * Shows and edits the motion-detection settings of one camera, picked by the "deviceId" extra that
 * start() puts on the intent and initData() reads. Each onResume takes the camera from the
 * application's device cache, deep-clones its detection config into a working copy and draws it
 * with refreshViews(). The seek bar and the area screen change only that copy. Back press runs
 * saveDetectionConfig(), which uploads the copy if it differs from the cached config, stores it on
 * the camera on success and then closes the screen.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import util.ToastUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.DetectionsConfigBean
import net.jalvinex.wansviewplus.support.core.device.Camera

class MotionDetectionActivity : BaseTittleActivity() {

    private lateinit var itemArea: RelativeLayout
    private lateinit var sensitivitySeekBar: AppCompatSeekBar
    private lateinit var sensitivityLevel: TextView
    private lateinit var areaState: TextView
    private lateinit var divider: View

    private var deviceApi: DeviceApiUnit? = null
    /**
     * Looked up again from the application's device cache on every resume; stays null if the id is
     * empty or not cached.
     */
    var camera: Camera? = null
        private set
    /**
     * Used as the key for both show and close, so the same progress dialog is dismissed.
     */
    var loadingText: String = "LOADING"
        private set

    private var deviceId: String? = null
    /**
     * Working copy edited by this screen; null until a resume finds a cached config, and
     * refreshViews does nothing while it is null.
     */
    var detectionsConfig: DetectionsConfigBean? = null
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_motion_detection
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        deviceApi = DeviceApiUnit(this)
        intent?.apply {
            deviceId = getStringExtra("deviceId")
        }
    }

    override fun initListener() {
        super.initListener()
        sensitivitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress values outside 0..4 leave the label text unchanged.
                when (progress) {
                    0 -> sensitivityLevel.setText(R.string.set_low)
                    1 -> sensitivityLevel.setText(R.string.set_middle_low)
                    2 -> sensitivityLevel.setText(R.string.set_normal)
                    3 -> sensitivityLevel.setText(R.string.set_middle_high)
                    4 -> sensitivityLevel.setText(R.string.set_high)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Seek bar positions 0..4 map to sensitivity levels 1..5
                seekBar?.progress?.let {
                    detectionsConfig?.share?.susceptiveness = ((it + 1).toString())
                }
            }

        })
        itemArea.setOnClickListener { openDetectionArea(it) }
    }

    override fun initView() {
        super.initView()
        toolbar.setTittle(R.string.set_movement_detection)
        toolbar.setLeftImg(R.mipmap.ic_back)
        itemArea = findViewById(R.id.item_area) as RelativeLayout
        sensitivitySeekBar = findViewById(R.id.item_sensitivity_seekbar) as AppCompatSeekBar
        sensitivityLevel = findViewById(R.id.item_sensitivity_level) as TextView
        areaState = findViewById(R.id.tv_area_state) as TextView
        divider = findViewById(R.id.view_line_1)
    }

    /**
     * Default back handling is not called, so the screen closes only through finish() in
     * saveDetectionConfig, after any upload has answered.
     */
    override fun onBackPressed() {
        saveDetectionConfig()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so after returning from the area screen the working copy is
        // replaced by a fresh copy of the cached config; an unsaved sensitivity change is kept.
        if (!TextUtils.isEmpty(deviceId)) {
            camera = MainApplication.getInstance().deviceCache[deviceId]
            if (camera?.detectionsConfig != null) {
                // Read before the copy is replaced; on the first resume the working copy is still
                // null, so nothing is carried over.
                val pendingSusceptiveness = detectionsConfig?.share?.susceptiveness
                // Edits go to this clone, so the cached config changes only when an upload
                // succeeds.
                detectionsConfig = camera?.detectionsConfig?.deepClone() as DetectionsConfigBean
                if (pendingSusceptiveness != null) {
                    detectionsConfig?.share?.susceptiveness = pendingSusceptiveness
                }
            }
        }
        refreshViews()
    }

    override fun setBackgroundColor(): Int {
        return this.resources.getColor(R.color.blue_light)
    }

    // Uploads the edited config only when it differs from the camera's current one
    private fun saveDetectionConfig() {
        val previousDetectConfigBean = camera?.detectionsConfig?.share
        // If the camera has no cached config, previous is null and the upload always runs.
        if ((previousDetectConfigBean != null && previousDetectConfigBean == detectionsConfig?.share)) {
            finish()
            return
        }
        // The dialog stays up until one of the callbacks below closes it.
        progressDialogManager.show(loadingText, this)
        deviceApi?.setMotionDetectConfig(deviceId, detectionsConfig?.share?.susceptiveness, detectionsConfig?.share?.areas
                ,  object : ApiCallback<Any> {
            override fun onFail(code: Int, msg: String) {
                progressDialogManager.close(loadingText, 0)
                // On failure the cached config is left as it was, and the screen still closes, so
                // the edits are dropped.
                ToastUtil.show(msg)
                finish()
            }

            override fun onSuccess(bean: Any) {
                progressDialogManager.close(loadingText, 0)
                // The working copy becomes the cached config, so the next screen that reads the
                // cache sees the saved values.
                camera?.detectionsConfig = detectionsConfig
                finish()
            }
        })
    }

    private fun openDetectionArea(v: View?) {
        val intent = Intent(this, DetectionAreaActivity::class.java)
        // Throws if the activity was started without a "deviceId" extra.
        intent.putExtra("deviceId", deviceId!!)
        startActivity(intent)
    }

    fun refreshViews() {
        if (detectionsConfig != null) {
            val detectEnhance = camera?.capability?.detectEnhance
            // Only the string "1" counts as enhanced detection; null or any other value takes the
            // full-frame branch.
            if (TextUtils.equals(detectEnhance, "1")) {
                itemArea.visibility= View.VISIBLE
                divider.visibility= View.VISIBLE
            } else {
                // Without enhanced detection the whole frame is always monitored
                detectionsConfig?.share?.fullViewport = "1"
                detectionsConfig?.share?.areas = arrayListOf("0, 0, 10000, 10000")
                itemArea.visibility= View.GONE
                divider.visibility= View.GONE
            }
            detectionsConfig?.share?.susceptiveness?.apply {
                // The stored level is mapped back to a position, for example "3" gives progress 2
                // and the set_normal label.
                sensitivitySeekBar.progress = toInt() - 1
                when (toInt()) {
                    1 -> sensitivityLevel.setText(R.string.set_low)
                    2 -> sensitivityLevel.setText(R.string.set_middle_low)
                    3 -> sensitivityLevel.setText(R.string.set_normal)
                    4 -> sensitivityLevel.setText(R.string.set_middle_high)
                    5 -> sensitivityLevel.setText(R.string.set_high)
                }
            }
            // An empty or missing fullViewport leaves the area text as it was; "1" means full
            // area, any other value partial.
            if (!TextUtils.isEmpty(detectionsConfig?.share?.fullViewport)) {
                if (TextUtils.equals(detectionsConfig?.share?.fullViewport, "1")) {
                    areaState.setText(R.string.set_full_area)
                } else {
                    areaState.setText(R.string.set_partial_area)
                }
            }
        }
    }

    companion object {
        /**
         * Puts the id under the same "deviceId" key that initData reads.
         */
        fun start(context: Context, deviceId: String) {
            MotionDetectionActivity()
            val intent = Intent(context, MotionDetectionActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }
}
