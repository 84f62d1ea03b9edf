/*
 * Hands the device id to ImageAndAudioViewModel at creation and draws the screen from the view
 * model's state. The swap StateFlow drives the 180° switch, offInterval picks the checked radio
 * row, and showLoading shows a spinner. Controls only call the view model, so nothing on screen
 * changes until the view model's state does.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import net.jalvinex.tscloud.R

/** Picture and sound settings of a camera (extra "deviceId"): image flip and screen-off time. */
class ImageAndAudioActivity : ComponentActivity() {
    private val viewModel: ImageAndAudioViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including after rotation, when viewModels() returns the same
        // view model. A missing extra passes null.
        viewModel.init(this, intent.getStringExtra("deviceId"))
        setContent {
            MaterialTheme {
                // collectAsState recomposes on each new swap value. offInterval and showLoading
                // are read as plain properties, so the screen follows them only if they are
                // Compose state.
                val swap by viewModel.swap.collectAsState()
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.set_image_and_audio), style = MaterialTheme.typography.titleLarge)
                    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("180°", modifier = Modifier.weight(1f))
                        Switch(checked = swap, onCheckedChange = { viewModel.saveSwap(it) })
                    }
                    for (seconds in INTERVALS) {
                        // The row and its radio button both call screenConfig, so a tap anywhere
                        // on the row picks that interval.
                        Row(
                            Modifier.fillMaxWidth().clickable { viewModel.screenConfig(seconds) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(selected = viewModel.offInterval == seconds, onClick = { viewModel.screenConfig(seconds) })
                            Text("$seconds s")
                        }
                    }
                    if (viewModel.showLoading) CircularProgressIndicator()
                }
            }
        }
    }

    companion object {
        /**
         * Shown in this order as radio rows. The row equal to offInterval is checked, and no row
         * is checked if offInterval holds any other value.
         */
        private val INTERVALS = intArrayOf(30, 60, 120, 300)

        @JvmStatic
        fun start(context: Context, deviceId: String?) {
            // A null id is still put as an extra and reaches init as null.
            context.startActivity(Intent(context, ImageAndAudioActivity::class.java).putExtra("deviceId", deviceId))
        }
    }
}
