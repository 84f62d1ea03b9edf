/*
 * Shows the summary screen after child devices are paired. The fragment inflates a layout and
 * places a Compose tree in it: a success image, a tip, one card for each selected child device,
 * and an OK button. The shared pairModel, inherited from NavBaseFragment, supplies the image, the
 * device list and the final action. Each card shows a pass icon or a failure note with a retry
 * control, depending on the device's pairStatus. Retrying sets the child-pair flags on pairModel
 * before navigating, and OK hands control to pairModel.childPairSuccess before the home screen
 * opens.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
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
import androidx.navigation.fragment.findNavController
import com.google.accompanist.themeadapter.material.MdcTheme
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentPairChildSuccessBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary

/**
 * 配对成功 子设备配对状态总结
 */
class PairChildSuccessFragment:NavBaseFragment() {
    /**
     * Set in onCreateView and read in onViewCreated, so it must not be touched before onCreateView
     * runs, or lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPairChildSuccessBinding
    /**
     * Answers false to the NavBaseFragment hook for every instance; scrolling on this screen comes
     * from the LazyColumn in SuccessUI.
     */
    override fun isAddNestedScroll(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so the layout is not attached here; returning the root
        // lets the fragment manager attach it.
        binding = FragmentPairChildSuccessBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the Compose content to the cvCompose view of the inflated layout; this only works
        // after onCreateView has set binding.
        binding.cvCompose.setContent {
            // MdcTheme maps the host's Material Components theme into Compose, so the composables
            // match the app's XML styling.
            MdcTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    SuccessUI()
                }
            }
        }
    }

    @Composable
    fun ItemChildDevice(bean: DeviceSearchBean) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .height(104.dp),
            shape = RoundedCornerShape(4.dp),
            shadowElevation = 4.dp,
        ) {
            // The background comes before the padding, so the card colour fills the whole row,
            // including its 16dp and 12dp insets.
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.card_bg))
                    .padding(0.dp)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is looked up from the product name, device model and vendor code of the
                // search result.
                Image(
                    painter = painterResource(DeviceInfoDictionary.getIconByType(bean.szProductName,bean.deviceModel,bean.vendorCode)),
                    contentDescription = "",
                    modifier = Modifier.size(56.dp),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The weight fills the width left after the 56dp icon and 10dp gap, which pushes
                // the optional pass icon to the row's end.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f, true),
                    verticalArrangement = Arrangement.SpaceAround,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = DeviceInfoDictionary.getOriginNameResByDevice(bean.szProductName,bean.vendorCode),
                        color = colorResource(R.color.gray_first),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = "SN:" + bean.deviceID,
                        color = colorResource(R.color.gray_first),
                        fontSize = 14.sp,
                    )

                    // Only pairStatus 3 shows the failure note and retry control; any other value
                    // shows neither.
                    if (bean.pairStatus == 3) {
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                            // A non-filling weight lets a long failure message shrink and wrap, so
                            // the retry control next to it stays visible.
                            Text(
                                text = stringResource(id = R.string.add_pair_sub_device_fail),
                                color = colorResource(R.color.gesture_error_inner_red),
                                fontSize = 14.sp,
                                modifier = Modifier.weight(1f, false),
                            )

                            Text(
                                text = stringResource(id = R.string.add_try_again),
                                color = colorResource(R.color.colorPrimary),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier
                                    .border(
                                        2.dp,
                                        colorResource(id = R.color.colorPrimary),
                                        RoundedCornerShape(2.dp)
                                    )
                                    .padding(horizontal = 15.dp, vertical = 5.dp)
                                    .clickable {
                                        // retry this child device by going through camera setup again
                                        pairModel.pairWay = "wifi"
                                        // Both flags are set before navigating, so the camera
                                        // setup destination reads Wi-Fi, child-pair mode from the
                                        // shared pairModel.
                                        pairModel.isChildPair = true
                                        // Moves from this summary to camera setup through the
                                        // navigation graph action.
                                        findNavController().navigate(R.id.action_childSuccess_to_cameraSet)
                                    },
                            )
                        }
                    }
                }

                // Only pairStatus 2 adds the pass icon; a card with status 3 shows the failure row
                // instead, and other values show no status.
                if (bean.pairStatus == 2) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_pass),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                }
            }
        }
    }

    @Composable
    fun SuccessUI() {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.white)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            // The image resource comes from pairModel.addResources. With 48dp padding on each side
            // and a 1.75 ratio, a 360dp-wide screen gives a 264dp-wide image about 151dp tall.
            Image(
                painter = painterResource(pairModel.addResources.pairSuccessImage().resId()),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 48.dp, vertical = 0.dp)
                    .aspectRatio(1.75f), contentScale = ContentScale.FillWidth
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(id = R.string.add_kit_pair_success_tips),
                color = colorResource(R.color.gray_first),
                fontSize = 14.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 0.dp),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))

            // The weight gives the list whatever height is left between the tip text and the
            // button, so the OK button stays at the bottom however many devices there are.
            LazyColumn(
                modifier = Modifier
                    .weight(1.0f),
            ) {
                run {
                    // Only devices marked isSelected are listed; with none selected, the list is
                    // empty and only the image, tip and button show.
                    val tempList = pairModel.childDevices.filter { it.isSelected }

                    // The item count is the number of selected devices. Each row takes the
                    // index-th element of the same selection filter, so rows keep the order of
                    // childDevices.
                    items(tempList.size) { index ->
                        ItemChildDevice(pairModel.childDevices.filter { it.isSelected }[index])
                    }
                }
            }

            // pairModel.childPairSuccess receives the context and a callback; the home screen
            // opens only when that callback runs.
            ElevatedButton(
                onClick = {
                    pairModel.childPairSuccess(requireContext()) {
                        // Starts HomeActivity with "device" as its second argument.
                        HomeActivity.start(requireContext(),"device")
                    }
                },
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 0.dp),
                shape = RoundedCornerShape(2.dp),
                colors = ButtonDefaults.elevatedButtonColors(
                    containerColor = colorResource(id = R.color.colorPrimary)
                ),
            ) {
                Text(
                    text = stringResource(id = android.R.string.ok),
                    color = colorResource(R.color.white),
                    fontSize = 14.sp,
                )
            }
            // Leaves a 5dp gap below the button, at the bottom edge of the column.
            Spacer(modifier = Modifier.height(5.dp))
        }
    }
}
