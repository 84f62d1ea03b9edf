/*
 * Draws one Compose row for a child camera: the icon for its product, mode and vendor, its alias
 * or else its id, and a check box only when selectable. Taps and check changes go back through the
 * caller's lambdas.
 */
package widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary

/** Rows of device lists in Compose screens. */
object DeviceItems {

    /** A child device: icon, name (or id), a check box when selectable; a tap reports the device id. */
    @Composable
    fun ChildDeviceRow(selectable: Boolean, device: Camera, onCheck: (Boolean) -> Unit, onItemClick: (String) -> Unit) {
        // clickable comes before padding, so a tap on the 24 dp side margins also counts as a tap
        // on the row.
        Row(
            Modifier.fillMaxWidth().height(64.dp).clickable { onItemClick(device.deviceId) }.padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription leaves the icon out of accessibility announcements.
            Image(
                painterResource(DeviceInfoDictionary.getIconByType(device.prodName, device.deviceMode, device.vendorCode)),
                contentDescription = null, modifier = Modifier.size(40.dp)
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the name whatever width the icon, spacer and check box leave, which
            // keeps the check box at the row's end.
            Text(device.aliasName ?: device.deviceId, Modifier.weight(1f), color = colorResource(R.color.gray_first), fontSize = 16.sp)
            if (selectable) Checkbox(checked = false, onCheckedChange = onCheck)
        }
    }
}
