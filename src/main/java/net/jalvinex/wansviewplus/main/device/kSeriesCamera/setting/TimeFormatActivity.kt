/*
 * Lets the user pick one of a camera's supported OSD date-time styles and saves the choice when
 * leaving. Creation reads the device id extra, finds the camera in the application cache and edits
 * a deep copy of its OSD config, leaving the camera's own config untouched. Each row of the list
 * is one style from the capability string. Choosing a row updates the selected index, the preview
 * text and the copy's style. On back, the copy's style is compared with the camera's: if they
 * differ, updateOsdConfig runs with OsdSaveCallback, which writes the copy back and finishes;
 * otherwise the activity just finishes.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.themeadapter.material.MdcTheme

import java.util.Locale

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.OSDConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.ui.LoadingIndicator
import net.jalvinex.wansviewplus.ui.TitleBar

import util.ObjectCopier

import org.joda.time.LocalDateTime

class TimeFormatActivity : BaseAppActivity() {
    /**
     * Captured once at construction, so every example and preview formats the same instant rather
     * than a ticking clock.
     */
    private val localTime = LocalDateTime.now()
    /**
     * Set in onMyCreate and read by OsdSaveCallback on success, so both fields must be assigned
     * before any save can start.
     */
    lateinit var osdConfig: OSDConfig
    lateinit var camera: Camera

    companion object {
        /**
         * The "deviceId" extra key must match the one read in onMyCreate.
         */
        fun start(context: Context, deviceId: String) {
            val intent = Intent(context, TimeFormatActivity::class.java)
            intent.apply {
                putExtra("deviceId", deviceId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Shows one row: the raw style string, an example rendered with it, and a radio button. Only
     * the radio button reports the click, passing back the style string.
     */
    @Composable
    private fun Item(
        timeFormat: String,
        selected: Boolean = false,
        onSelect: (String) -> Unit
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(colorResource(R.color.white))
                .padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = timeFormat,
                    color = colorResource(R.color.gray_first),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(5.dp))
                // The example string resource is filled with the current time rendered in this
                // row's style.
                Text(
                    text = String.format(stringResource(R.string.set_example_format), getTimeFormat(timeFormat)),
                    color = colorResource(R.color.gray_second),
                    fontSize = 14.sp
                )
            }
            RadioButton(
                selected = selected,
                onClick = { onSelect(timeFormat) },
                colors = RadioButtonColors(
                    colorResource(R.color.colorPrimary),
                    colorResource(R.color.gray_second),
                    colorResource(R.color.gray_third),
                    colorResource(R.color.gray_third)
                )
            )
        }
    }

    // The device styles mark AM/PM with "tt", Joda-Time expects "a"
    private fun getTimeFormat(timeFormat: String): String {
        // Joda-Time rejects an empty pattern, so a camera with no style set shows no example.
        if (timeFormat.isEmpty()) return ""
        // For example, "hh:mm:ss tt" becomes "hh:mm:ss a", which renders 14:05:09 as "02:05:09
        // PM". Locale.US keeps the marker as AM/PM whatever the device language.
        return localTime.toString(timeFormat.replace("tt", "a"), Locale.US)
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        val deviceId = intent.getStringExtra("deviceId")
        // A missing or empty id closes the screen before any lateinit field is touched.
        if (TextUtils.isEmpty(deviceId)) {
            finish()
            return
        }
        camera = MainApplication.getApplication().deviceCache[deviceId]
        // The copy lets selections change osdConfig while camera.osdConfig keeps the saved value,
        // which the back-press comparison relies on.
        osdConfig = ObjectCopier.deepCopy(camera.osdConfig) as OSDConfig
        // The capability is a comma-separated list of styles. Empty entries are dropped, so an
        // empty string yields an empty list.
        val dateTimeSupport = camera.capability.osdDatetimeStyles.split(",").filter { it.isNotEmpty() }

        setContent {
            // indexOf gives -1 when the camera's current style is not in the supported list, so no
            // radio starts selected. remember keeps the choice across recompositions.
            val selectedItemIndex = remember { mutableIntStateOf(dateTimeSupport.indexOf(osdConfig.datetimeStyle)) }
            val timeFormat = remember { mutableStateOf("") }
            timeFormat.value = getTimeFormat(
                camera.osdConfig.datetimeStyle
            )

            // Handed to OsdSaveCallback, which sets it back to false when the request finishes.
            val loading = remember { mutableStateOf(false) }
            val context = LocalContext.current
            MdcTheme {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.blue_light)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TitleBar(
                        title = stringResource(R.string.set_osd_time_format),
                        onBackClick = { onBackPressedDispatcher.onBackPressed() }
                    )
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp)
                            .background(colorResource(R.color.white))
                    ) {
                        // One row per supported style, in the order the capability string lists
                        // them.
                        items(dateTimeSupport.size) { index ->
                            val itemFormat = dateTimeSupport[index]
                            val selected = selectedItemIndex.intValue == index
                            Item(
                                timeFormat = itemFormat,
                                selected = selected
                            ) {
                                // These three updates keep the radio, the preview and the config
                                // copy pointing at the same style. The camera's own config is not
                                // touched here.
                                selectedItemIndex.intValue = index
                                timeFormat.value = getTimeFormat(dateTimeSupport[index])
                                osdConfig.datetimeStyle = dateTimeSupport[index]
                            }
                            // A divider goes only between rows, so with three styles dividers
                            // follow rows 0 and 1.
                            if (index < dateTimeSupport.size - 1) {
                                HorizontalDivider(
                                    modifier = Modifier
                                        .padding(horizontal = 24.dp)
                                        .height(0.5.dp),
                                    color = colorResource(R.color.gray_line)
                                )
                            }
                        }
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_setting_time_format),
                            contentDescription = "",
                            modifier = Modifier.fillMaxWidth()
                        )
                        // The preview of the chosen format sits in the top-end corner of the
                        // illustration.
                        Text(
                            text = timeFormat.value,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(end = 12.dp, top = 12.dp),
                            color = colorResource(R.color.day_white)
                        )
                    }
                    Text(
                        text = stringResource(R.string.set_time_format_tips),
                        modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                        color = colorResource(R.color.gray_third),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                // Declared after the Column so it draws over the page content.
                if (loading.value) {
                    LoadingIndicator()
                }
                // Saves the chosen style on leaving if it differs from the camera's
                BackHandler(true) {
                    // TextUtils.equals also treats two nulls as equal. An unchanged style
                    // therefore sends no request.
                    if (!TextUtils.equals(camera.osdConfig.datetimeStyle, osdConfig.datetimeStyle)) {
                        // The activity does not finish here; OsdSaveCallback finishes it after
                        // either result, so the screen stays open until the device replies.
                        DeviceApiUnit(context).updateOsdConfig(
                            camera.gatewayUrl,
                            camera.deviceId, osdConfig, OsdSaveCallback(loading, this@TimeFormatActivity)
                        )
                    } else {
                        // Nothing changed, so the screen closes without a network call.
                        finish()
                    }
                }
            }
        }
    }
}
