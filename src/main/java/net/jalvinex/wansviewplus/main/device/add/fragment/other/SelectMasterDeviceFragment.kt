/*
 * Lets the user pick a gateway (master) device while adding devices, or start adding a new gateway
 * instead. The inflated layout hosts a ComposeView that shows one card for each entry in
 * pairModel.masterCameras, followed by a card for adding a new gateway. Choosing an online card
 * stores its id in pairModel.masterDeviceId. If known child devices already point at that gateway,
 * the screen moves on to finding children. Otherwise it starts gateway pairing and requests a bind
 * token, then moves to QR scanning once the token is non-empty. pairModel holds the state that
 * these steps read and write.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.other

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.fragment.findNavController
import com.google.accompanist.themeadapter.material.MdcTheme
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary

class SelectMasterDeviceFragment : NavBaseFragment() {

    override fun isAddNestedScroll(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The view is not attached here (attachToRoot is false) because the fragment framework
        // adds the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_select_master_device, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ComposeView only exists after inflation, so the Compose content is set here rather
        // than in onCreateView.
        view.findViewById<ComposeView>(R.id.cv_compose).setContent {
            // MdcTheme carries the activity's Material Components XML theme into Compose, so
            // colors and typography match the rest of the app.
            MdcTheme {
                Surface {
                    // The list is read when this content composes, and each entry becomes one card
                    // addressed by its index. An empty list leaves only the hint text and the
                    // add-gateway card.
                    val devices = pairModel.masterCameras
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(colorResource(R.color.blue_light))
                            .padding(horizontal = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = stringResource(R.string.add_need_select_gateway),
                            color = colorResource(R.color.gray_second),
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        LazyColumn {
                            items(devices.size) {
                                val device = devices[it]
                                // Inside this lambda, it is the device id that ItemChildDevice
                                // passes to select, not the outer item index.
                                ItemChildDevice(device) {
                                    onGatewaySelected(it)
                                }
                                Spacer(modifier = Modifier.height(10.dp))
                            }
                        }

                        // The type is written to pairModel and to addResources before navigating,
                        // so the cable-confirm destination finds both already set to the same
                        // value.
                        ItemAddDevice {
                            // device type used for the cable confirm flow
                            pairModel.deviceType = 106
                            pairModel.addResources.updateDeviceType(106)
                            findNavController().navigate(R.id.action_masterSelect_to_cableConfirm)
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
    }

    @Composable
    fun ItemAddDevice(addNewDevice: () -> Unit) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp),
            shape = RoundedCornerShape(4.dp),
            shadowElevation = 4.dp
        ) {
            // clickable comes before the padding modifiers, so the whole card surface, padding
            // included, reacts to taps.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.card_bg))
                    .clickable {
                        addNewDevice.invoke()
                    }
                    .padding(0.dp)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 48dp circle has 12dp of inner padding on each side, so the tinted glyph
                // draws in the central 24dp (48 - 2 × 12) inside the 1dp ring.
                Image(
                    painter = painterResource(id = R.drawable.ic_add_device),
                    contentDescription = "",
                    modifier = Modifier
                        .size(48.dp)
                        .border(
                            1.dp,
                            colorResource(id = R.color.day_ray_line),
                            shape = CircleShape
                        )
                        .padding(12.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(
                        colorResource(id = R.color.gray_first)
                    )
                )
                Spacer(modifier = Modifier.width(24.dp))
                Text(
                    text = stringResource(R.string.add_new_gateway),
                    color = colorResource(R.color.gray_first),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    @Composable
    fun ItemChildDevice(camera: Camera, select: (String) -> Unit) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(152.dp),
            shape = RoundedCornerShape(4.dp),
            shadowElevation = 4.dp
        ) {
            // Choosing a device happens only through the Select box further down, so tapping
            // elsewhere on the card selects nothing.
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.card_bg))
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .clickable {

                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Gateway cameras all share one gateway icon. Other cameras get an icon looked up
                // from their product name, device mode and vendor code.
                Image(
                    painter = painterResource(id = if (camera.isGW) DeviceInfoDictionary.getGatewayIcon() else DeviceInfoDictionary.getIconByType(
                        camera.prodName, camera.deviceMode, camera.vendorCode
                    )),
                    contentDescription = "",
                    modifier = Modifier
                        .size(120.dp),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(10.dp))
                // weight(1f, true) gives this column all of the row's width left after the 120dp
                // image and the 10dp spacer, keeping the texts and button beside the picture.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f, true),
                    verticalArrangement = Arrangement.SpaceAround,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = camera.aliasName,
                        color = colorResource(R.color.gray_first),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "SN:" + camera.deviceId,
                        color = colorResource(R.color.gray_first),
                        fontSize = 14.sp
                    )
                    Text(
                        text = if (camera.isOnline) stringResource(R.string.home_online) else stringResource(
                            R.string.home_offline
                        ),
                        color = colorResource(R.color.colorPrimary),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // An offline camera gets a gray button, and its click is ignored. Only an
                    // online camera passes its deviceId to select, so offline gateways can never
                    // be chosen.
                    Box(
                        modifier = Modifier
                            .height(32.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(
                                colorResource(
                                    if (camera.isOnline) R.color.colorPrimary else R.color.gray_third
                                )
                            )
                            .clickable {
                                if (camera.isOnline) {
                                    select.invoke(camera.deviceId)
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.add_select),
                            modifier = Modifier.padding(horizontal = 17.dp),
                            color = colorResource(R.color.day_white), fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }

    /**
     * The id is stored first because both branches depend on it: the find-child destination reads
     * it from pairModel, and pairForGateway is handed pairModel.masterDeviceId.
     */
    private fun onGatewaySelected(gatewayId: String) {
        pairModel.masterDeviceId = gatewayId
        // If at least one known child device names this gateway as its master, pairing is skipped
        // and the flow goes straight to finding children. With no child devices, or none tied to
        // this gateway, the else branch pairs the gateway instead.
        if (pairModel.getChildDevices().isNotEmpty() && pairModel.getChildDevices()
                .any { it.masterId == gatewayId }
        ) {
            findNavController().navigate(R.id.action_masterSelect_to_findChild)
        } else {
            pairModel.pairForGateway(requireContext(), pairModel.masterDeviceId)
            // Navigation waits for the token callback rather than following pairForGateway
            // directly, so the QR screen is reached only after the token request has completed.
            pairModel.getToken(requireContext(), true) {
                onTokenReady()
            }
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. In either case the user stays on this
     * screen and can select again. Any non-empty bind token moves the flow on to QR scanning.
     */
    private fun onTokenReady() {
        if (!TextUtils.isEmpty(pairModel.bindToken.value)) {
            findNavController().navigate(R.id.action_masterSelect_to_scanQr)
        }
    }

}
