/*
 * Shows a camera's SIM slots as tabbed pager pages and lets the user pick which SIM is active.
 * initData builds a list of SimsBean from the camera's cached SIM config and hands it to
 * SimsConfigAdapter. Selecting a tab fetches that slot's ICCID detail once and refreshes the
 * adapter. Tapping a SIM may first route to a one-time unavailable tip; otherwise it sends both
 * slots' enable flags and then updates local state. Pages are mapped to physical slots through
 * slotOf, because a single page may stand for the second slot.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.google.android.material.tabs.TabLayoutMediator

import util.ToastUtil

import task.TaskJob

import app.dialog.SimsSwitchDialog
import app.dialog.SimsUnavailableDialog

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivitySimsConfigBinding
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.SimsConfigAdapter
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.IccidDetailBean
import net.jalvinex.wansviewplus.support.core.bean.SimsBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.addOnTabSelectedListenerImpl

class SimsConfigActivity : BaseTittleActivity() {
    private lateinit var binding: ActivitySimsConfigBinding

    lateinit var deviceId: String
    lateinit var camera: Camera
    lateinit var deviceApiUnit: DeviceApiUnit

    /**
     * One bean per listed page, never empty once loadSimsList has run; its index is the page
     * position, which is not always the slot number.
     */
    lateinit var data: ArrayList<SimsBean>
    lateinit var simsConfigAdapter: SimsConfigAdapter

    /**
     * Track whether ICCID detail has been fetched for each slot
     * (avoids re-requesting when switching between tabs)
     */
    private var iccid1Fetched = false
    private var iccid2Fetched = false

    /**
     * Dialogs
     */
    private var simSwitchDialog: SimsSwitchDialog? = null
    private var carrierDialog: SimsUnavailableDialog? = null

    /**
     * Track whether the "unavailable tip" has been shown for each slot
     */
    private var carrier1Prompted = false
    private var carrier2Prompted = false

    private var pendingJob: TaskJob? = null

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        deviceId = intent.getStringExtra("deviceId")!!
        // The camera comes from the application's device cache, so changes to its simsConfig made
        // here act on that cached object.
        camera = MainApplication.getApplication().deviceCache[deviceId]
        data = ArrayList()
        // Must run before the adapter is built, since the adapter is given this same list
        // instance.
        loadSimsList()
        deviceApiUnit = DeviceApiUnit(this)
        
        // The adapter and this activity share the list; later edits to data are pushed back with
        // setSims(data).
        simsConfigAdapter = SimsConfigAdapter(binding.viewPager.context, data)
        binding.viewPager.adapter = simsConfigAdapter
        simsConfigAdapter.setOnSimClickListener(object : SimsConfigAdapter.OnSimClickListener{
            override fun onSimClick(position: Int) {
                // An offline camera stops every tap before any tip, dialog or request.
                if (camera.isOffline){
                    ToastUtil.show(R.string.play_msg_offline)
                    return
                }
                when(position){
                    0 ->{
                        // On the first tap of this page, flowStatus 2 routes to the carrier tip;
                        // after the tip flag is set, taps go straight to switchSim.
                        if (!carrier1Prompted && simsConfigAdapter.getSims()[0].flowStatus == 2) {
                            showCarrierDialog(position)
                        } else {
                            switchSim(position)
                        }
                    }
                    1 ->{
                        if (!carrier2Prompted && simsConfigAdapter.getSims()[1].flowStatus == 2) {
                            showCarrierDialog(position)
                        } else {
                            switchSim(position)
                        }
                    }
                }
            }
        })
        
        // Page 0 is labelled as SIM card 1 and every other page as SIM card 2.
        TabLayoutMediator(binding.tlTitle, binding.viewPager, false) { tab, position ->
            if (position == 0) {
                tab.text = getString(R.string.set_sim_card_1)
            } else {
                tab.text = getString(R.string.set_sim_card_2)
            }
        }.attach()
        
        binding.tlTitle.addOnTabSelectedListenerImpl {
            onTabSelected {
                fetchIccidDetail(it!!.position)
            }
        }
        fetchIccidDetail(position = 0)
        // A single page needs no tab strip, so it is hidden.
        if (data.size == 1) {
            binding.tlTitle.visibility = View.GONE
        }
        
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(R.string.set_4g_iot_card)
    }

    override fun setContentView(inflater: LayoutInflater?): View {
        // The inflater parameter is ignored and the activity's own layoutInflater is used.
        binding = ActivitySimsConfigBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Fetch ICCID detail (flowStatus & onlineStatus)
     * and refresh the adapter on success
     */
    private fun fetchIccidDetail(position: Int) {
        // Supplier and ICCID are read by slot, but the result is written into data by page
        // position.
        val slot = slotOf(position)
        when (slot) {
            0 -> {
                // With no supplier there is nothing to query, and a slot already fetched is not
                // requested again.
                if (TextUtils.isEmpty(camera.simsConfig.supplier1) || iccid1Fetched){
                    return
                }
            }

            1 -> {
                if (TextUtils.isEmpty(camera.simsConfig.supplier2) || iccid2Fetched){
                    return
                }
            }
        }

        progressDialogManager.show(TAG, this)
        deviceApiUnit.getIccidDetail(camera.gatewayUrl,
            camera.deviceId,
            if (slot == 0) camera.simsConfig.supplier1 else camera.simsConfig.supplier2,
            if (slot == 0) camera.simsConfig.iccid1 else camera.simsConfig.iccid2,
            object : ApiCallback<IccidDetailBean> {
                override fun onSuccess(bean: IccidDetailBean) {
                    if (slot == 0) {
                        // The flag is set only on success, so after a failure the next selection
                        // of that tab retries.
                        iccid1Fetched = true
                    } else if (slot == 1) {
                        iccid2Fetched = true
                    }

                    progressDialogManager.close(TAG, 1)
                    data[position].flowStatus = bean.flowStatus
                    data[position].onlineStatus = bean.onlineStatus

                    simsConfigAdapter.setSims(data)
                }
                override fun onFail(code: Int, msg: String?) {
                    // Failure closes the progress dialog and shows the server message; data is
                    // left unchanged.
                    progressDialogManager.close(TAG, 1)
                    ToastUtil.showMessage(msg)
                }
            })
    }

    /**
     * Rebuilds data from simsConfig. For example, empty iccid1 plus iccid2 with empty src gives
     * [sims2]. A set iccid1 plus iccid2 with empty src gives only [sims1]. Both signal values come
     * from networkConfig and are copied into each bean.
     */
    private fun loadSimsList() {
        data.clear()
        if (!TextUtils.isEmpty(camera.simsConfig.iccid1)) {
            val sims1 = SimsBean()
            sims1.iccid = camera.simsConfig.iccid1
            sims1.carrier = camera.simsConfig.carrier1
            sims1.status = camera.simsConfig.status1
            sims1.supplier = camera.simsConfig.supplier1
            sims1.enable = camera.simsConfig.enable1
            sims1.networkMode = camera.simsConfig.networkMode1
            sims1.webMgtUrl = camera.simsConfig.webMgtUrl1
            sims1.tag = camera.simsConfig.tag1
            sims1.src = camera.simsConfig.src1
            sims1.cellularSignal = camera.networkConfig.cellularSignal
            sims1.cellularRssi = camera.networkConfig.cellularRssi

            data.add(sims1)
        }
        if (!TextUtils.isEmpty(camera.simsConfig.iccid2)) {
            val sims2 = SimsBean()
            sims2.iccid = camera.simsConfig.iccid2
            sims2.carrier = camera.simsConfig.carrier2
            sims2.status = camera.simsConfig.status2
            sims2.supplier = camera.simsConfig.supplier2
            sims2.enable = camera.simsConfig.enable2
            sims2.networkMode = camera.simsConfig.networkMode2
            sims2.webMgtUrl = camera.simsConfig.webMgtUrl2
            sims2.tag = camera.simsConfig.tag2
            sims2.src = camera.simsConfig.src2
            sims2.cellularSignal = camera.networkConfig.cellularSignal
            sims2.cellularRssi = camera.networkConfig.cellularRssi
            // the second SIM without a source is only listed when there is no first SIM
            if (!TextUtils.isEmpty(sims2.src)){
                data.add(sims2)
            }else{
                if (data.size == 0){
                    data.add(sims2)
                }
            }
        }
        // With neither ICCID listed, a blank bean keeps the pager at one page.
        if (data.size == 0) {
            val sims1 = SimsBean()
            data.add(sims1)
        }
    }

    // A single page with no first ICCID shows the second slot.
    private fun slotOf(position: Int): Int {
        // The blank placeholder from loadSimsList also maps to slot 1, since its list has one
        // entry and iccid1 is empty.
        return if (data.size == 1 && TextUtils.isEmpty(camera.simsConfig.iccid1)) 1 else position
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingJob?.cancel()
    }

    fun showSimSwitchDialog() {
        // Created lazily on first use, then the same instance is shown again on later switches.
        if (simSwitchDialog == null) {
            simSwitchDialog = SimsSwitchDialog(this)
        }
        simSwitchDialog!!.show()
    }

    /**
     * Position is compared to 0 and 1 directly here, without going through slotOf.
     */
    fun showCarrierDialog(position: Int){
        when(position){
            0 ->{
                // When the slot already has a carrier the tip is skipped and the switch goes ahead.
                // The flag is set before showing, so the tip appears at most once per slot for this screen.
                if (carrier1Prompted){
                    return
                }
                carrier1Prompted = true
                if (!TextUtils.isEmpty(camera.simsConfig.carrier1)){
                    switchSim(position)
                    return
                }
            }
            1 ->{
                if (carrier2Prompted){
                    return
                }
                carrier2Prompted = true
                if (!TextUtils.isEmpty(camera.simsConfig.carrier2)){
                    switchSim(position)
                    return
                }
            }
        }
        // Reached only when that slot's carrier string is empty, or for a position other than 0 or
        // 1; the dialog is created once and reused.
        if (carrierDialog == null) {
            carrierDialog = SimsUnavailableDialog(this)
        }
        carrierDialog!!.show()
    }

    fun switchSim(position: Int){
        var enable1: String
        var enable2: String
        // Both ICCIDs are always sent with opposite flags. Example: a single page for the second
        // slot has position 0, slotOf gives 1, so enable1 is "0" and enable2 is "1".
        if (slotOf(position) == 0) {
            enable1 = "1"
            enable2 = "0"
        } else {
            enable1 = "0"
            enable2 = "1"
        }
        progressDialogManager.show(TAG, this)
        deviceApiUnit.setSimsEnabled(camera.gatewayUrl, camera.deviceId,
            camera.simsConfig.iccid1, enable1,
            camera.simsConfig.iccid2, enable2, object : ApiCallback<Any>{
                // Local state changes only after the device call succeeds, and the switch dialog
                // follows the update.
                override fun onSuccess(result: Any?) {
                    progressDialogManager.close(TAG, 1)
                    updateSimEnableState(position)
                    showSimSwitchDialog()
                }

                override fun onFail(code: Int, msg: String?) {
                    // Failure only closes the progress dialog; no message is shown and nothing is
                    // changed.
                    progressDialogManager.close(TAG, 1)
                }
            })
    }

    /**
     * Mirrors the new choice into both the cached camera config and data, then refreshes the
     * adapter.
     */
    fun updateSimEnableState(position: Int){
        when(slotOf(position)){
            0 ->{
                camera.simsConfig.enable1 = 1
                camera.simsConfig.enable2 = 0
                data[0].enable = 1
                if (data.size > 1) data[1].enable = 0
            }
            1 ->{
                camera.simsConfig.enable1 = 0
                camera.simsConfig.enable2 = 1
                if (data.size > 1) data[0].enable = 0
                // The last entry is the second slot's page. With one page, slotOf only returns 1
                // when that page holds slot 2, so data[0] is marked enabled; with two pages it is
                // data[1].
                data[data.size - 1].enable = 1
            }
        }
        simsConfigAdapter.setSims(data)
    }

    companion object {
        /**
         * launch Sims Config
         */
        fun start(context: Context, deviceId: String) {
            val intent = Intent(context, SimsConfigActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }
}
