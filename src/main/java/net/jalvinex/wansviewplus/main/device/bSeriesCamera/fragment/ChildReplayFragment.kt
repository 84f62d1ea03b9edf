/*
 * Hosts one BaseChildReplayFragment in R.id.fl_content and swaps it when a tab of the host
 * activity's TabLayout is selected. onAttach stores the activity, and onViewCreated then installs
 * a DoorbellReplayFragment and hooks the tabs, so onAttach must come first. refresh and
 * getCustomMedia forward to whichever child is current, and onDestroyView unhooks the tab
 * listener.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia

/**
 * Replay screen that swaps its child replay fragment when a tab of the activity is selected.
 */
class ChildReplayFragment : BaseReplayFragment() {
    companion object Factory {
        /**
         * The device id travels in the arguments under "deviceId" and is read back in
         * onViewCreated; a null id is stored and passed on as is.
         */
        fun newInstance(deviceId: String?): ChildReplayFragment? {
            val replayFragment = ChildReplayFragment()
            val bundle = Bundle()
            bundle.putString("deviceId", deviceId)
            replayFragment.arguments = bundle
            return replayFragment
        }
    }
    //ui
    private var tabLayout: TabLayout? = null

    private var tabListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Set by casting the context in onAttach, so attaching to any other activity throws
     * ClassCastException.
     */
    private var activity: BatteryPlayActivity? = null

    /**
     * The child most recently committed to fl_content; each tab change replaces it with a new
     * instance.
     */
    private var childFragment: BaseChildReplayFragment? = null

    private var deviceId: String? = null

    /**
     * Handed to every new child before it is committed; nothing in this class changes it.
     */
    private var autoPlay = true

    private fun setupTabs() {
        tabLayout = activity?.tabLayout
        if (tabLayout != null) {
            // Requires the activity's TabLayout to hold at least one tab, otherwise the non-null
            // assertion throws.
            val defaultTab: TabLayout.Tab = tabLayout!!.getTabAt(0)!!
            // Tab 0 is selected before the listener is registered, so this selection does not
            // replace the doorbell child that onViewCreated just installed.
            defaultTab.select()
            tabListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    selectTab(tab?.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            }
            tabLayout!!.addOnTabSelectedListener(tabListener!!)
        }
    }

    override fun setVolume(volume: Float) {
        TODO("Not yet implemented")
    }

    override fun setRecordMode(mode: RECORD_UI_MODE?) {
        TODO("Not yet implemented")
    }

    override fun setGroupList(list: MutableList<GroupListBean.GroupInfo>?) {
        TODO("Not yet implemented")
    }

    override fun isLive(): Boolean {
        TODO("Not yet implemented")
    }

    override fun setSpeed(speed: Int) {
        TODO("Not yet implemented")
    }

    override fun getProgress(): Int {
        TODO("Not yet implemented")
    }

    override fun setGroup(info: GroupListBean.GroupInfo?) {
        TODO("Not yet implemented")
    }

    override fun refresh() {
        childFragment?.refresh()
    }

    override fun getCustomMedia(): CustomMedia {
        // Requires a current child, which exists from onViewCreated on; before that the assertion
        // throws.
        return childFragment?.getMedia()!!
    }

    override fun selectDate(calendar: Calendar?) {
        TODO("Not yet implemented")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as BatteryPlayActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(
        R.layout.fragment_child_replay,
        container, false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceId = arguments?.getString("deviceId")
        childFragment = DoorbellReplayFragment.newInstance(deviceId)
        childFragment?.setAutoPlay(autoPlay)
        val trans = childFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the swap go through even if the fragment's state has
        // already been saved.
        trans.replace(R.id.fl_content, childFragment!!).commitAllowingStateLoss()
        setupTabs()
    }

    override fun onDestroyView() {
        // The TabLayout belongs to the activity and outlives this view, so the listener is removed
        // to stop tab clicks replacing children of a destroyed view.
        tabListener?.let { tabLayout?.removeOnTabSelectedListener(it) }
        tabListener = null
        super.onDestroyView()
    }


    fun selectTab(position: Int?) {
        if (position!=null) {
            // Position 0 gives the doorbell replay and any other position, such as 1 or 2, the TF
            // card replay; a null position changes nothing.
            childFragment = if (position == 0) {
                DoorbellReplayFragment.newInstance(deviceId)
            }else{
                TfCardReplayFragment.factory.newInstance(deviceId)
            }
            childFragment?.setAutoPlay(autoPlay)
            val trans = childFragmentManager.beginTransaction()
            trans.replace(R.id.fl_content, childFragment!!).commitAllowingStateLoss()
        }

    }
}
