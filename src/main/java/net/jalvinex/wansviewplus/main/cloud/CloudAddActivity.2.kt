package net.jalvinex.wansviewplus.main.cloud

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
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary
import net.jalvinex.wansviewplus.ui.TwoButtonTitleBar

/**
 * Title bar with success and skip actions; a null callback is passed through unchanged to
 * TwoButtonTitleBar.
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

/**
 * One fixed-height card per camera showing icon, names, device id and an add button.
 */
@Composable
fun ItemShow(camera: Camera, back: (Camera) -> Unit) {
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

        // Hands this card's camera to the caller, which decides what adding it means.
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

            // The icon depends on product name, device mode and vendor code together, so devices
            // sharing a product name can still show different icons.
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

            // Spreads the four rows evenly over the card's fixed 114dp height, less 24dp of
            // vertical padding; longer text can overflow rather than grow the card.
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
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,verticalAlignment = Alignment.CenterVertically){
                    Text(
                        text = stringResource(R.string.cloud_can_be_added),
                        color = colorResource(id = R.color.gray_third),
                        fontSize = 12.sp,
                        minLines = 1
                    )
                    // This button is the only control that passes the camera to back; clicking the
                    // card itself reports nothing. Zero vertical content padding keeps the label
                    // inside the 28dp height, and 30dp on each side sets the button width.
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


/**
 * Whole add-device screen: title bar, header image, two fixed English texts, then the camera list.
 */
@Composable
fun MainUi(list: List<Camera>, back: (Camera) -> Unit) {
    Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Top) {
        // Both title bar actions finish the latest activity.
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
            // Each camera in list becomes one card, 15dp apart; an empty list leaves only the
            // header, image and texts.
            LazyColumn(
                contentPadding = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                items(list) { camera ->
                    ItemShow(camera, back)
                }
            }
        }
    }
}

/**
 * Finishes whichever activity the application reports as latest, not necessarily the one hosting
 * this screen; if there is none, nothing happens.
 */
private fun closeAddActivity() {
    val activity = MainApplication.getApplication().latestActivity
    activity?.finish()
}

/**
 * Skip ends the screen in the same way as success; nothing is reported back to the caller.
 */
private fun skipAddActivity() {
    val activity = MainApplication.getApplication().latestActivity
    activity?.finish()
}
