/*
 * Lets the user attach a camera to a cloud storage order and then moves on to protection setup for
 * that camera. The activity takes the order id from its intent and shows a Compose list of cameras
 * from the device cache. Pressing Add on a card first finds the order, then asks CloudOrderApi to
 * add the device. If that works, it fetches the device's info again, posts DeviceAddedEvent and
 * CloudAddStateEvent, opens GuardianProjectSetActivity and finishes. A progress dialog keyed by
 * TAG covers both network calls, and each callback that ends the chain dismisses it.
 */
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

import org.greenrobot.eventbus.EventBus
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary
import net.jalvinex.wansviewplus.ui.TwoButtonTitleBar

class CloudAddActivity : BaseAppActivity() {
    companion object {
        /**
         * Stores the order id under the "orderId" extra, which onMyCreate reads back.
         */
        fun start(context: Context, orderId: String) {
            Intent(context, CloudAddActivity::class.java).apply {
                putExtra("orderId", orderId)
                context.startActivity(this)
            }
        }
    }

    /**
     * Assigned in onMyCreate before any UI is set, so every click callback sees it initialised.
     */
    private lateinit var orderId: String
    /**
     * Stays null until checkOrder finds a match, and then it is sent on to the protection setup
     * screen as an extra.
     */
    private var order: CloudStorageOrderBean.CloudStorageOrder? = null

    // Adds the chosen camera to the order this screen was opened for, if that order is known.
    private fun checkOrder(camera: Camera) {
        val orders = MainApplication.getApplication().cloudDataManage.orderBean().orders
        // find returns the first order with this _id, or null when none matches. In that case the
        // let block below is skipped, so no request is sent and no dialog appears.
        order = orders.find { it._id == orderId }
        order?.let {
            cloudAdd(orderId, camera.deviceId)
        }
    }

    private fun cloudAdd(orderId: String, deviceId: String) {
        // Shown here and left open across both requests; only the failure callbacks or the final
        // success in updateDevice dismiss it.
        progressDialogManager.show(TAG, this)
        // Sends a one-element list, so each tap adds exactly one device to the order.
        CloudOrderApi(this).addDevices(orderId, arrayListOf(deviceId), object : ApiCallback<Any>{
            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(TAG, 1)
            }

            override fun onSuccess(bean: Any?) {
                // The dialog stays up on success because updateDevice runs a second request before
                // the flow ends.
                updateDevice(deviceId)
            }

        })
    }

    /**
     * Only reached after checkOrder has found the order, so the CloudStorageOrder extra carries
     * that order, and isAdd tells the next screen it was opened from this add flow.
     */
    fun startGuardianProjectSet(deviceId: String) {
        val intent =  Intent(this, GuardianProjectSetActivity::class.java).apply {
            putExtra("deviceId", deviceId)
            putExtra("isAdd", true)
            putExtra("CloudStorageOrder", order)
        }
        startActivityForResult(intent, 10)
    }

    /**
     * Reads the camera from deviceCache so the info request can go to that camera's own gateway
     * URL.
     */
    private fun updateDevice(deviceId: String) {
        val camera = MainApplication.getApplication().deviceCache[deviceId]
        DeviceApiUnit(this).getDevicesInfos(camera.gatewayUrl, listOf(deviceId), object : ApiCallback<DevicesInfosBean> {
            override fun onSuccess(bean: DevicesInfosBean?) {
                // Success runs in a fixed order: announce the added device, report the cloud add
                // state as true, close the dialog, open setup, then finish. Finishing last keeps
                // the setup screen on top and takes this list off the back stack.
                EventBus.getDefault().post(DeviceAddedEvent(deviceId))
                EventBus.getDefault().post(CloudAddStateEvent(true))
                progressDialogManager.dismiss(TAG, 1)
                startGuardianProjectSet(deviceId)
                finish()
            }

            // The device is already in the order at this point, but on failure no events are
            // posted and the screen stays open.
            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(TAG, 1)
            }
        })
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        // getStringExtra returns null when the extra is missing, and toString() turns that into
        // the text "null". No order has that id, so taps then do nothing.
        orderId = intent.getStringExtra("orderId").toString()
        // The list is read once here and handed to MainUi as is.
        val cloudCanAddDevice = MainApplication.getApplication().deviceCache.cloudCanAddDevice
        setContent {
            MdcTheme {
                // Gets the camera whose Add button was pressed, logs its id and starts the add
                // flow for it.
                MainUi(deviceList = cloudCanAddDevice) {
                    Logger.log(TAG, it.deviceId)
                    checkOrder(it)
                }
            }
        }
    }

}

/**
 * A title bar with no first argument, a success label and a skip label, forwarding both callbacks
 * unchanged.
 */
@Composable
fun CameraSettingRoute(
    onSuccess: (() -> Unit)? = null,
    onSkip: (() -> Unit)? = null
) {
    TwoButtonTitleBar(
        null,
        stringResource(id = R.string.common_success),
        stringResource(id = R.string.common_skip),
        onSucess = onSuccess,
        onSkip = onSkip
    )
}

@Composable
fun ItemShow(camera: Camera, back: (Camera) -> Unit) {
    // A fixed-height card of 114dp with rounded corners and a shadow.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(114.dp),
        shape = RoundedCornerShape(4.dp),
        shadowElevation = 4.dp
    ) {
        fun onItemClick() {
            // Clicking the card itself does nothing
        }

        // Only the Add button calls this, so only that button reports the camera to the caller.
        fun notifyBack(){
            back(camera)
        }
        Row(
            modifier = Modifier
                .clickable { onItemClick() }
                .padding(0.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The icon comes from the product name, device mode and vendor code together.
            Image(
                painter = painterResource(
                    id = DeviceInfoDictionary.getIconByType(
                        camera.prodName,
                        camera.deviceMode,
                        camera.vendorCode
                    )
                ),
                contentDescription = "",
                modifier = Modifier
                    .size(60.dp),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(8.dp))

            // Fills the card's height and spaces the name, origin name, device id and action row
            // evenly with SpaceAround.
            Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.SpaceAround) {
                Text(
                    text = DeviceInfoDictionary.getNameByDevice(camera),
                    color = colorResource(id = R.color.gray_first),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    minLines = 1
                )
                Text(
                    text = DeviceInfoDictionary.getOriginNameResByDevice(camera),
                    color = colorResource(id = R.color.gray_second),
                    fontSize = 14.sp,
                    minLines = 1
                )
                Text(
                    text = camera.deviceId,
                    color = colorResource(id = R.color.gray_third),
                    fontSize = 14.sp
                )
                // Puts the "can be added" label on the left and the Add button on the right.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,verticalAlignment = Alignment.CenterVertically){
                    Text(
                        text = stringResource(R.string.cloud_can_be_added),
                        color = colorResource(id = R.color.gray_third),
                        fontSize = 12.sp,
                        minLines = 1
                    )
                    // A 28dp-high button with 30dp padding on each side and none above or below.
                    Button(onClick = { notifyBack() }, modifier = Modifier
                        .height(28.dp)
                        .padding(0.dp), shape = RoundedCornerShape(4.dp), colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.colorPrimary)), contentPadding = PaddingValues(start =30.dp, top =0.dp,
                        end =30.dp, bottom = 0.dp
                    )) {
                        Text(text = stringResource(R.string.cloud_add),color = colorResource(
                            R.color.gray_first), fontSize=12.sp, fontWeight= FontWeight.Medium)
                    }
                }

            }

        }
    }
}


@Composable
fun MainUi(deviceList: List<Camera>, back: (Camera) -> Unit) {
    Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Top) {
        // Both title bar actions end up closing the current activity in the same way.
        CameraSettingRoute(
            onSuccess = { closeAddActivity() },
            onSkip = { skipAddActivity() },
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_cloud_strage_add_device),
                contentDescription = "add",
                modifier = Modifier
                    .width(279.dp)
                    .padding(vertical = 10.dp)
            )
            Text(
                text = "Your Enhancement Package has started",
                color = colorResource(id = R.color.gray_first),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(top = 5.dp),
                textAlign = TextAlign.Center
            )
            Text(
                text = "You can add a device to the Enhancement Plan to enable cloud storage.",
                color = colorResource(id = R.color.gray_second),
                fontSize = 12.sp,
                modifier = Modifier.padding(vertical = 10.dp),
                textAlign = TextAlign.Center
            )
            // Every camera gets an ItemShow card wired to the same back callback, with 15dp
            // between cards.
            LazyColumn(
                contentPadding = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                items(deviceList) { camera ->
                    ItemShow(camera, back)
                }
            }
        }
    }
}

/**
 * Finishes whatever MainApplication reports as its latest activity, not a direct reference to this
 * screen, and does nothing when that value is null.
 */
private fun closeAddActivity() {
    val activity = MainApplication.getApplication().latestActivity
    activity?.finish()
}

/**
 * Does the same as closeAddActivity, so skipping and success both just close the screen.
 */
private fun skipAddActivity() {
    val activity = MainApplication.getApplication().latestActivity
    activity?.finish()
}
