/*
 * Lists the night-light or feeding-reminder timings of one camera and opens the matching editor to
 * add a new one. onMyCreate reads the list type and device id from the launch intent and looks the
 * camera up in the application's device cache. It then builds the title and adapter in initView
 * before wiring listeners. initView has to run first because initTimeConfig, called from every
 * onResume, submits to that adapter. Each resume rereads the timings from the cached camera, so
 * the list follows the current cache whenever the screen returns.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.divider.MaterialDividerItemDecoration
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ActivityTimingListBinding
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.Timings
import net.jalvinex.wansviewplus.support.core.device.Camera

class TimingListActivity : BaseAppActivity() {
    private var type: Int = 0
    private var deviceId: String? = null
    private var camera: Camera? = null
    private lateinit var binding: ActivityTimingListBinding
    private lateinit var adapter: TimingAdapter

    override fun onMyCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        binding = ActivityTimingListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Edge-to-edge drawing lets content go under the system bars, so the root is padded by
        // their insets. The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }
        // A missing type extra falls back to the night-light list.
        type = intent.getIntExtra(P_TYPE, TYPE_NIGHT_LIGHT)
        // checkNotNull throws IllegalStateException when no device id was passed, so the later
        // deviceId!! uses hold once creation has succeeded.
        deviceId = checkNotNull(intent.getStringExtra(P_DEVICE_ID))
        // camera is null when the id is not in the cache, and initTimeConfig then shows an empty
        // list.
        camera = MainApplication.getApplication().deviceCache[deviceId]
        initView()
        initListener()
    }

    private fun initListener() {
        binding.imageBack.setOnClickListener {
            finish()
        }
        binding.cardAdd.setOnClickListener {
            when (type) {
                // Both editors are started with null as the last argument, since this button adds
                // a new timing rather than opening an existing one.
                TYPE_FEED_REMINDER -> TimingFeedActivity.start(this, deviceId!!, null)
                TYPE_NIGHT_LIGHT -> TimingNightLampActivity.start(this, deviceId!!, null)
            }
        }
    }

    private fun initTimeConfig() {
        // Any type other than night light reads the feeding config. A missing camera or config
        // gives an empty list.
        val timings: List<Timings> = when (type) {
            TYPE_NIGHT_LIGHT -> {
                camera?.nightlightConfig?.timings ?: emptyList()
            }

            else -> {
                camera?.babyFeedConfig?.timings ?: emptyList()
            }
        }
        // Hides the add card once 16 or more entries exist. For example, 15 timings keep it
        // visible and 16 hide it.
        binding.cardAdd.visibility = if (timings.size >= TIMING_COUNT_LIMIT) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // A fresh copy is submitted because ListAdapter ignores a submit of the same list
        // instance, which would leave the rows stale after the cache changed.
        adapter.submitList(timings.toMutableList())
    }

    private fun initView() {
        when (type) {
            TYPE_FEED_REMINDER -> {
                binding.textTittle.text = ContextCompat.getString(this, R.string.set_feeding_reminder)
                adapter = TimingAdapter.createFeedReminderAdapter(deviceId!!)
            }

            TYPE_NIGHT_LIGHT -> {
                binding.textTittle.text = ContextCompat.getString(this, R.string.play_light_control)
                adapter = TimingAdapter.createNightLightAdapter(deviceId!!)
            }
        }

        val itemDecoration = MaterialDividerItemDecoration(this, MaterialDividerItemDecoration.VERTICAL)
        itemDecoration.dividerColor = ContextCompat.getColor(this, R.color.gray_line)
        // 0.5dp is converted with the system display density and then truncated. At density 2.0
        // this gives 1 px, and at density 1.0 it truncates to 0.
        itemDecoration.dividerThickness = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0.5f,
            Resources.getSystem().displayMetrics
        ).toInt()
        // Both insets are 24dp, which is 48 px at density 2.0, so the dividers stop short of the
        // row edges.
        itemDecoration.dividerInsetStart = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            Resources.getSystem().displayMetrics
        ).toInt()
        itemDecoration.dividerInsetEnd = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            Resources.getSystem().displayMetrics
        ).toInt()
        binding.timingList.addItemDecoration(itemDecoration)
        binding.timingList.adapter = adapter
    }

    /**
     * Loading here rather than in onMyCreate refreshes the list each time an editor screen closes
     * and this one resumes.
     */
    override fun onResume() {
        super.onResume()
        initTimeConfig()
    }

    companion object {
        const val TYPE_NIGHT_LIGHT: Int = 0
        const val TYPE_FEED_REMINDER: Int = 1
        const val P_TYPE = "P_TYPE"
        const val P_DEVICE_ID = "P_DEVICE_ID"
        const val P_TIMING = "P_TIMING"
        /**
         * Entry count at which the add card is hidden.
         */
        const val TIMING_COUNT_LIMIT = 16

        /**
         * Both start helpers put the type and device id under P_TYPE and P_DEVICE_ID, the keys
         * that onMyCreate reads.
         */
        fun startNightLightTiming(context: Context, deviceId: String) {
            context.startActivity(
                Intent(context, TimingListActivity::class.java).putExtras(
                    bundleOf(
                        P_TYPE to TYPE_NIGHT_LIGHT,
                        P_DEVICE_ID to deviceId
                    )
                )
            )
        }

        fun startFeedReminderTiming(context: Context, deviceId: String) {
            context.startActivity(
                Intent(context, TimingListActivity::class.java).putExtras(
                    bundleOf(
                        P_TYPE to TYPE_FEED_REMINDER,
                        P_DEVICE_ID to deviceId
                    )
                )
            )
        }
    }
}
