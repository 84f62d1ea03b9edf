/*
 * Shows the camera's feeding schedule inside a control panel. setupContent builds the adapter from
 * mCamera's device id and fills it, and refreshCamera refills it on each camera update. Both the
 * add button and a tapped row open the feed time setting screen. binding is lateinit and must be
 * inflated in createContentView, and adapter must be set in setupContent, before refreshTimings
 * runs.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.timingFeed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ViewTimingFeedBinding
import net.jalvinex.wansviewplus.main.device.function.controlView.AbstractControlView
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.FeedTimeSettingActivity

@StabilityInferred(parameters = 0)
class TimingFeedControlView(context: Context) : AbstractControlView(context)  {

    private lateinit var adapter: TimingFeedAdapter
    private lateinit var binding: ViewTimingFeedBinding

    override fun getTittle(): String {
        return rootView.context.getString(R.string.play_timing_feed)
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ViewTimingFeedBinding.inflate(inflater)
        return binding.root
    }

    override fun setupContent() {
        adapter = TimingFeedAdapter(mCamera.deviceId)
        binding.recyclerView.adapter = adapter
        refreshTimings()
    }

    override fun bindViews(view: View?) {
        binding.addButton.setOnClickListener{onSettingClick(it)}
    }

    private fun onSettingClick(view: View){
        FeedTimeSettingActivity.start(context, mCamera.deviceId)
    }

    private fun refreshTimings(){
        // Each timing is stamped in place with the camera's time zone name, so rows show once-only
        // times in that zone.
        mCamera.feedTimingConfig.timings?.forEach {
            it.tzName = mCamera.timeConfig.tzName
        }
        // Elvis binds tighter than >=, so null timings count as 0. At five or more timings the add
        // button is hidden; below that it is shown.
        if (mCamera.feedTimingConfig.timings?.size?: 0 >= 5) binding.addButton.visibility = View.GONE
        else binding.addButton.visibility = View.VISIBLE
        adapter.submitList(mCamera.feedTimingConfig.timings?.toList())
        // A full redraw follows, because timings edited in place compare equal to themselves and
        // the diff alone would skip them.
        adapter.notifyDataSetChanged()
    }

    override fun refreshCamera() {
        super.refreshCamera()
        refreshTimings()
    }
}
