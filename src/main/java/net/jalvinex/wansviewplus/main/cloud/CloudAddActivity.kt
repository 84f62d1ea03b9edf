package net.jalvinex.wansviewplus.main.cloud

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent

import com.google.accompanist.themeadapter.material.MdcTheme

import event.CloudAddStateEvent
import event.DeviceAddedEvent

import logging.Logger

import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.GuardianProjectSetActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.CloudOrderApi
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import net.jalvinex.wansviewplus.support.core.device.Camera

import pc.c_2

/**
 * Lets the user pick a camera to attach to a cloud storage order. On success it opens guardian
 * project setup and closes itself.
 */
class CloudAddActivity : BaseAppActivity() {
    companion object {
        /**
         * onMyCreate reads the orderId extra back to find the order in the cached order list.
         */
        fun start(context: Context, orderId: String) {
            Intent(context, CloudAddActivity::class.java).apply {
                putExtra("orderId", orderId)
                context.startActivity(this)
            }
        }
    }

    private lateinit var orderId: String
    private var order: CloudStorageOrderBean.CloudStorageOrder? = null

    // Adds the chosen camera to the order this screen was opened for, if that order is known.
    private fun checkOrder(camera: Camera) {
        val orders = MainApplication.getApplication().cloudDataManage.orderBean().orders
        // The match is kept so startGuardianProjectSet can forward it. If no cached order matches,
        // order stays null and no request is sent.
        order = orders.find { it._id == orderId }
        order?.let {
            cloudAdd(orderId, camera.deviceId)
        }
    }

    private fun cloudAdd(orderId: String, deviceId: String) {
        // Both fail callbacks dismiss this dialog. On success it stays up until the device info
        // refresh finishes.
        progressDialogManager.show(TAG, this)
        CloudOrderApi(this).addDevices(orderId, arrayListOf(deviceId), object : ApiCallback<Any>{
            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(TAG, 1)
            }

            override fun onSuccess(bean: Any?) {
                updateDevice(deviceId)
            }

        })
    }

    fun startGuardianProjectSet(deviceId: String) {
        val intent =  Intent(this, GuardianProjectSetActivity::class.java).apply {
            putExtra("deviceId", deviceId)
            putExtra("isAdd", true)
            // checkOrder sets order before cloudAdd runs, so this is the matched order.
            putExtra("CloudStorageOrder", order)
        }
        startActivityForResult(intent, 10)
    }

    private fun updateDevice(deviceId: String) {
        val camera = MainApplication.getApplication().deviceCache[deviceId]
        DeviceApiUnit(this).getDevicesInfos(camera.gatewayUrl, listOf(deviceId), object : ApiCallback<DevicesInfosBean> {
            override fun onSuccess(bean: DevicesInfosBean?) {
                // The events are posted and setup is started before finish(), so this screen
                // closes only after the device info refresh succeeds.
                c_2.f().q(DeviceAddedEvent(deviceId))
                c_2.f().q(CloudAddStateEvent(true))
                progressDialogManager.dismiss(TAG, 1)
                startGuardianProjectSet(deviceId)
                finish()
            }

            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(TAG, 1)
            }
        })
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        // A missing extra becomes the string "null" through toString().
        orderId = intent.getStringExtra("orderId").toString()
        val cloudCanAddDevice = MainApplication.getApplication().deviceCache.cloudCanAddDevice
        setContent {
            MdcTheme {
                MainUi(deviceList = cloudCanAddDevice) {
                    Logger.log(TAG, it.deviceId)
                    checkOrder(it)
                }
            }
        }
    }

}
