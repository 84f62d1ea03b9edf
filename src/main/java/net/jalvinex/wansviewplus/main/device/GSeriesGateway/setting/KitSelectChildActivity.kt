/*
 * Shows the devices attached to one gateway as a Compose list, starting from the gateway id passed
 * in the launch intent. The screen reads the device cache, keeps every cached device whose
 * kitHubId equals that gateway's deviceId, and shows either an empty-state placeholder or one row
 * per match. Tapping a row opens TFCardActivity for that entry. The title-bar back button and the
 * system back gesture both call the same callback, which finishes the activity.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.themeadapter.material.MdcTheme

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage.TFCardActivity
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.ui.TitleBar

import widget.DeviceItems

class KitSelectChildActivity : BaseAppActivity() {

    /**
     * Stays null if the launching intent had no "deviceId" extra; onMyCreate then throws at the !!
     * when it builds the screen.
     */
    private  var deviceId: String? = null

    companion object {
        @JvmOverloads
        fun start(context: Context, deviceId: String?) {
            // The extra key must match the "deviceId" key that onMyCreate reads back.
            context.startActivity(Intent(context, KitSelectChildActivity::class.java).putExtra("deviceId", deviceId))
        }
    }


    override fun onMyCreate(savedInstanceState: Bundle?) {
        deviceId = intent.getStringExtra("deviceId")
        setContent {
            MdcTheme {
                // finish() becomes the single callback for both ways of going back.
                ChildDeviceScreen(deviceId!!) { finish() }
            }
        }
    }

    @Composable
    fun ChildDeviceScreen(deviceId:String, onStartClick: () -> Unit) {
        val context = LocalContext.current

        // The gateway's own entry; its deviceId is compared below against each cached device's
        // kitHubId.
        val camera = MainApplication.application.deviceCache[deviceId]
        val allDevice = MainApplication.application.deviceCache.devices
        // Rebuilt on every recomposition, so the list always reflects the cache's contents at that
        // moment.
        val list = ArrayList<Camera>()
        allDevice.forEach {
            // TextUtils.equals is null-tolerant: when both ids are null it returns true, so such a
            // device is also added.
            if(TextUtils.equals(camera.deviceId, it.kitHubId)){
                list.add(it)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.blue_light)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶栏
            TitleBar(
                title = stringResource(id = R.string.set_select_sub_device),
                onBackClick = onStartClick
            )

            Spacer(modifier = Modifier.height(16.dp))

            // An empty result, where no cached device names this gateway as its hub, shows the
            // placeholder instead of an empty LazyColumn.
            if (list.isEmpty()) {
                // 空列表
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(96.dp))
                    Image(
                        painter = painterResource(id = R.drawable.ic_alert_empty),
                        contentDescription = "", Modifier.width(80.dp).height(80.dp)
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.add_no_child_devices),
                        color = colorResource(id = R.color.gray_second),
                        fontSize = 14.sp
                    )
                }
            } else {
                // 有数据列表
                LazyColumn {
                    // The row's click passes its argument straight to TFCardActivity.start,
                    // together with the composable's context.
                    items(list.size) { index ->
                        DeviceItems.ChildDeviceRow(
                            false,
                            list[index],
                            {},
                            onItemClick = {
                                TFCardActivity.start(context,it)
                            }
                        )
                        // Draws dividers only between rows; with three devices, indices 0 and 1
                        // get one and the last row does not.
                        if (index < list.size - 1) {
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 24.dp),
                                color = colorResource(id = R.color.gray_line)
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Sends the system back press to onStartClick, so it behaves the same as the title-bar
            // back button.
            BackHandler {
                onStartClick()
            }
        }
    }


}
