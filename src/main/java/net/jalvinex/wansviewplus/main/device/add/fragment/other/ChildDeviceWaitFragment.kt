/*
 * Shows a countdown screen while the devices selected in pairModel.childDevices pair, and leaves
 * it for a success or Wi-Fi failure destination. onViewCreated hosts the Compose content and
 * registers a getChildToken callback that goes to success when it receives 1. WaitChild counts
 * down 120 seconds and, at zero, picks success if any child device has pairStatus 2, else failure,
 * cancelling the search and child job first. ItemChildDevice draws one row per selected device,
 * with a spinning refresh icon for status 1, a pass icon for 2 and an attention icon otherwise.
 * pairModel, from the base class, is the state all of these read.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.fragment.findNavController

import com.google.accompanist.themeadapter.material.MdcTheme

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import logging.Logger

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.FragmentChildDeviceWaitBinding
import net.jalvinex.wansviewplus.main.device.add.fragment.base.NavBaseFragment
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary

class ChildDeviceWaitFragment : NavBaseFragment() {
    override fun isAddNestedScroll() = false
    /**
     * Set in onCreateView; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentChildDeviceWaitBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; its root becomes the fragment's view.
        binding = FragmentChildDeviceWaitBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, whether the screen is left by timeout, by the token
        // callback or by back navigation; the timeout branches also call it, so it can run twice.
        pairModel.childJobCancel()
    }
    

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // cvCompose hosts the Compose tree; MdcTheme builds the Compose theme from the context's
        // Material theme.
        binding.cvCompose.apply{
            setContent {
                MdcTheme {
                    Surface(
                        Modifier.fillMaxSize(),
                    ) {
                        WaitChild()
                    }
                }
            }
        }
        // Only a value of 1 navigates to success here; any other value is ignored, leaving the
        // countdown to decide.
        pairModel.getChildToken {
            if (it == 1) {
                findNavController().navigate(R.id.action_childWait_to_childSuccess)
            }
        }
    }

    @Preview(showSystemUi = true)
    @Composable
    fun WaitChild() {
        // Keeps only childDevices entries with isSelected set. It is rebuilt on each
        // recomposition, and each countdown tick recomposes WaitChild because the Text reads
        // timeCount.
        val list =
            mutableListOf<DeviceSearchBean>().apply {
                pairModel.childDevices.forEach {
                    if (it.isSelected)
                        this.add(it)
                }
            }
        // Seconds left, starting at 120; remember keeps it across recompositions, and each change
        // updates the displayed text.
        var timeCount by remember {
            mutableIntStateOf(120)
        }
        // With a Unit key the effect starts once, when WaitChild enters composition, and is
        // cancelled when it leaves, for example after navigating away.
        LaunchedEffect(Unit) {
            launch {
                // Tick once per second; on timeout go to success if any child paired, else to failure
                while (timeCount > 0) {
                    delay(1000)
                    // The pre-decrement tests the new value. The 120th one-second tick takes it
                    // from 1 to 0 and fires this branch, and the loop then exits because timeCount
                    // is no longer above 0.
                    if (--timeCount == 0) {
                        val devices= pairModel.childDevices
                        // Checks all childDevices, not only the selected list. One device with
                        // status 2 is enough for success; an empty list or no status 2 goes to
                        // failure.
                        if(devices.any{it.pairStatus==2}){
                            // Both branches stop finding and cancel the job before navigating, so
                            // nothing is left running when the screen changes.
                            pairModel.cancelFindChild()
                            pairModel.childJobCancel()
                            findNavController().navigate(R.id.action_childWait_to_childSuccess)
                        }else{
                            pairModel.cancelFindChild()
                            pairModel.childJobCancel()
                            findNavController().navigate(R.id.action_childWait_to_wifiFail)
                        }

                    }
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.white)),
            horizontalAlignment = CenterHorizontally) {
            Spacer(modifier = Modifier.height(24.dp))
            Image(
                painter = painterResource(id = pairModel.addResources.childDeviceWait().imageRes()),
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 48.dp)
                    .aspectRatio(1.75f),
                contentScale = ContentScale.FillWidth
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Formats the resource string with the remaining seconds, so the string must hold one
            // placeholder that accepts an integer.
            Text(text = String.format(
                stringResource(id = R.string.add_wait_time),
                timeCount
            ),fontSize = 16.sp,color = colorResource(id = R.color.gray_first),modifier = Modifier
                .padding(horizontal = 24.dp)
                )
            Spacer(modifier = Modifier.height(5.dp))
            Text(text = stringResource(id = R.string.add_sub_device_wait_tips),fontSize = 14.sp,modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .wrapContentSize(Alignment.Center),color = colorResource(id = R.color.gray_third))
            Spacer(modifier = Modifier.height(24.dp))
            LazyColumn() {
                // Rows are placed by position with no key, one per selected device.
                items(list) {
                    ItemChildDevice(it)
                }
            }

        }
    }

    @Composable
    fun ItemChildDevice(deviceSearch: DeviceSearchBean) {
        // Holds the icon's rotation angle in degrees, remembered per row.
        val rotation = remember { Animatable(0f) }
        // Reads pairStatus once, on the row's first composition. If it is 1 then, the angle
        // animates from 0 to 360 over 5000 ms with linear easing and restarts forever until
        // stopped or the row leaves composition.
        LaunchedEffect(Unit) {
            launch {
                Logger.debug("ItemChildDevice", "pair status :${deviceSearch.pairStatus}")
                if (deviceSearch.pairStatus == 1) {
                    rotation.animateTo(360f, infiniteRepeatable(tween(5000, easing = LinearEasing), RepeatMode.Restart))
                }
            }
        }
        // When a recomposition sees a status other than 1, this effect enters composition and
        // stops the spin. Its Unit key means it runs again only if the branch leaves and re-enters
        // composition.
        if (deviceSearch.pairStatus != 1){
            LaunchedEffect(Unit){
                rotation.stop()
            }
            Logger.debug("ItemChildDevice", "pair status :${deviceSearch.pairStatus}")
        }

        Surface(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .height(80.dp),
            shape = RoundedCornerShape(4.dp), shadowElevation = 4.dp
        ) {
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.card_bg))
                    .clickable { }
                    .padding(0.dp)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon resource is looked up from the product name, device model and vendor
                // code together.
                Image(
                    painter = painterResource(
                        id = DeviceInfoDictionary.getIconByType(deviceSearch.szProductName,deviceSearch.deviceModel,deviceSearch.vendorCode)
                    ),
                    contentDescription = "",
                    modifier = Modifier.size(56.dp), contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.width(10.dp))
                Column(
                    modifier = Modifier
                        .fillMaxHeight(1f)
                        .weight(1f),
                    verticalArrangement = Arrangement.SpaceAround,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The name resource comes from the product name and vendor code, without the
                    // model.
                    Text(
                        text = DeviceInfoDictionary.getOriginNameResByDevice(deviceSearch.szProductName,deviceSearch.vendorCode),
                        fontSize = 14.sp, color = colorResource(id = R.color.gray_first),
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "SN:${deviceSearch.deviceID}",
                        fontSize = 14.sp, color = colorResource(id = R.color.gray_first)
                    )
                }
                // Status 1 shows the refresh icon, 2 the pass icon, and any other value, including
                // 0 or negatives, the attention icon.
                Icon(
                    painter = painterResource(
                        id = when (deviceSearch.pairStatus) {
                            1 -> {
                                R.drawable.ic_refresh
                            }
                            2 -> {
                                R.drawable.ic_pass
                            }
                            else -> {
                                R.drawable.ic_attention_s
                            }
                        }
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .rotate(if (deviceSearch.pairStatus == 1) rotation.value else 0f),
                    tint = colorResource(
                        id = when (deviceSearch.pairStatus) {
                            1 -> {
                                R.color.yellow_first
                            }
                            2 -> {
                                R.color.gray_first
                            }
                            else -> {
                                R.color.red_dot
                            }
                        }
                    )
                )
            }
        }
    }
}
