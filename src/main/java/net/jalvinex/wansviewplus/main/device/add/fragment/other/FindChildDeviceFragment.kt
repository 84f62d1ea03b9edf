/*
 * Shows the child devices found through a gateway while pairing and lets the user choose which
 * ones to add before moving on. When the view is created, it starts pairModel.pairForGateway in
 * the view's lifecycle scope. It then renders pairModel.childDevices as a scrollable list of cards
 * inside the inflated ComposeView. Each card flips its device's isSelected flag and recomputes
 * hasSelected, which enables or disables the Next button. Next first calls cancelFindChild and
 * then navigates to the child-wait destination.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.fragment.findNavController
import com.google.accompanist.themeadapter.material.MdcTheme
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary

class FindChildDeviceFragment : NavBaseFragment() {

    /**
     * Compose state read as the Next button's enabled flag, so a change to it recomposes the
     * button. It starts true, which matches every card's initial checked icon. It is only
     * recomputed when a card is toggled.
     */
    private var hasSelected by mutableStateOf(true)

    /**
     * Draws one device as a card: type icon, product name and serial, plus a toggle for whether
     * the device is included. Its remembered selected value starts true and is independent of the
     * bean's own isSelected until the first tap, when the two are synced.
     */
    @Composable
    fun ItemChildDevice(search: DeviceSearchBean) {
        val selected = remember { mutableStateOf(true) }
        Surface(modifier = Modifier
            .fillMaxWidth()
            .height(96.dp), shape = RoundedCornerShape(4.dp), shadowElevation = 4.dp) {
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.card_bg))
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .clickable {

                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon resource is chosen by DeviceInfoDictionary from the product name, model
                // and vendor code together, so devices of the same product line can get different
                // images.
                Image(painter = painterResource(
                    DeviceInfoDictionary.getIconByType(search.szProductName, search.deviceModel, search.vendorCode))
                    , contentDescription = "", modifier = Modifier.size(64.dp)
                    , contentScale = ContentScale.Crop)
                Spacer(modifier = Modifier.width(10.dp))
                // weight(1f) gives the text column all the width left after the icon, the spacers
                // and the toggle. Long names therefore push against the button rather than past
                // it.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.SpaceAround,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = search.szProductName, color = colorResource(id = R.color.gray_first),
                        fontSize = 14.sp, fontWeight = FontWeight.Bold, minLines = 1)
                    Text(text = "SN:" + search.deviceID, color = colorResource(id = R.color.gray_first),
                        fontSize = 14.sp, minLines = 1)
                }
                Spacer(modifier = Modifier.width(10.dp))
                // Each tap flips the local state and copies it into the bean, so the shared list
                // records the choice. It then scans every device in pairModel.childDevices. For
                // example, with three devices and two already unchecked, unchecking the last makes
                // any() false, so hasSelected becomes false and Next is disabled. Checking any one
                // of them makes it true again.
                IconButton(onClick = {
                    selected.value = !selected.value
                    search.isSelected = selected.value
                    hasSelected = pairModel.childDevices.any { it.isSelected }
                }) {
                    // The icon follows the card's remembered state, not search.isSelected, so it
                    // changes immediately on tap without waiting for the list to recompose.
                    if (selected.value) {
                        Image(painter = painterResource(id = R.drawable.ic_selected), contentDescription = ""
                            , modifier = Modifier.size(34.dp))
                    } else {
                        Image(painter = painterResource(id = R.drawable.ic_unselected), contentDescription = ""
                            , modifier = Modifier.size(34.dp))
                    }
                }
            }
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout supplies the ComposeView (cv_compose) that onViewCreated fills. All of the
        // visible UI is drawn by Compose inside it.
        return inflater.inflate(R.layout.fragment_find_child_device, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cvCompose = view.findViewById<ComposeView>(R.id.cv_compose)
        // The search runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed. It is launched before setContent, and the list below reads
        // pairModel.childDevices directly.
        viewLifecycleOwner.lifecycleScope.launch {
            pairModel.pairForGateway(requireContext())
        }
        cvCompose.setContent {
            MdcTheme {
                Surface {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.blue_light))
                            .padding(horizontal = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = stringResource(id = R.string.add_sub_device_tips), modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp), textAlign = TextAlign.Center, color = colorResource(id = R.color.gray_second),
                            fontSize = 14.sp)
                        Spacer(modifier = Modifier.height(12.dp))
                        // weight(1f) lets the list take all height between the tips text and the
                        // button, and verticalScroll makes that region scroll. This keeps Next
                        // pinned at the bottom however many devices are listed.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .verticalScroll(rememberScrollState(), enabled = true),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            pairModel.childDevices.forEachIndexed { _, device ->
                                ItemChildDevice(device)
                                Spacer(modifier = Modifier.height(10.dp))
                            }
                        }
                        // cancelFindChild runs before navigation, so the gateway search is stopped
                        // before the wait screen takes over, using the isSelected flags set on
                        // each bean.
                        ElevatedButton(onClick = {
                            pairModel.cancelFindChild()
                            findNavController().navigate(R.id.action_findChild_to_childWait)
                        }, modifier = Modifier
                            .height(48.dp)
                            .fillMaxWidth(), enabled = hasSelected,
                            shape = RoundedCornerShape(2.dp), colors = ButtonDefaults.elevatedButtonColors(
                                containerColor = colorResource(id = R.color.colorPrimary)
                            )) {
                            Text(text = stringResource(id = R.string.next))
                        }
                    }
                }
            }
        }
    }

    /**
     * Overrides the base class hook with false. This screen supplies its own vertical scrolling
     * for the device list.
     */
    override fun isAddNestedScroll() = false
}
