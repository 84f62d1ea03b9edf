/*
 * Shows one switch for the enable flag of a camera's ProactiveCallConfig and saves it to the
 * device when the user leaves. The camera is looked up in the application's device cache by the id
 * that start puts in the intent. The switch edits a deep copy, so the cached config keeps its old
 * value until the device accepts the change. On back, the copy is compared with the cached config.
 * If they differ, the loading overlay is shown and DeviceApiUnit sends the new enable value with a
 * ProactiveCallCallback, which clears the overlay and closes the activity.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.themeadapter.material.MdcTheme
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.ProactiveCallConfig
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.ui.LoadingOverlay
import net.jalvinex.wansviewplus.ui.TitleBar
import net.jalvinex.wansviewplus.ui.itemRow
import util.ObjectCopier

class CallingSetActivity : BaseAppActivity() {
	companion object {
		fun start(context: Context, deviceId: String) {
			context.startActivity(Intent(context, CallingSetActivity::class.java).apply {
				putExtra("deviceId", deviceId)
			})
		}
	}

	/**
	 * Null when the intent has no id or the cache has no such camera; then clone is null too, both
	 * sides of the back comparison are null, and back simply finishes.
	 */
	var camera: Camera? = null
	var clone: ProactiveCallConfig? = null

	override fun onMyCreate(savedInstanceState: Bundle?) {
		enableEdgeToEdge()
		val deviceId = intent.getStringExtra("deviceId")
		camera = MainApplication.getApplication().deviceCache.get(deviceId)
		// Gives a camera with no config one built with 0, so clone is non-null whenever camera is.
		if (camera?.proactiveCallConfig == null && camera != null) {
			camera!!.proactiveCallConfig = ProactiveCallConfig(0)
		}
		// Edit a copy so changes can be detected and discarded
		clone = camera?.proactiveCallConfig?.let { ObjectCopier.deepCopy(it) } as ProactiveCallConfig?
		setContent {
			// Shared with ProactiveCallCallback, which sets it back to false when the request
			// ends.
			val showLoading = remember { mutableStateOf(false) }
			val context = LocalContext.current
			MdcTheme {
				Column(
					Modifier
						.fillMaxSize()
						.statusBarsPadding()
						.background(colorResource(R.color.blue_light)),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					TitleBar(title = stringResource(R.string.set_call_from_device)) {
						// Routing through the dispatcher sends the title bar's back arrow to the
						// BackHandler below, so both paths save the same way.
						onBackPressedDispatcher.onBackPressed()
					}
					Spacer(Modifier.height(10.dp))
					itemRow(
						leftText = stringResource(R.string.set_call_from_device),
						isSwitch = clone != null && clone!!.enable==1
					) {
						// Only the copy changes here; the cached config gets it after a successful
						// save.
						clone?.enable = if (it) 1 else 0
					}
					Spacer(Modifier.height(8.dp))
					Text(
						text = stringResource(R.string.set_call_from_device_tips), modifier = Modifier
							.fillMaxWidth()
							.padding(horizontal = 24.dp), color = colorResource(R.color.gray_third), fontSize = 12.sp
					)
				}
				if (showLoading.value) {
					LoadingOverlay()
				}
				// On leaving, save the setting to the device only if it changed
				BackHandler(enabled = true) {
					if (clone == camera?.proactiveCallConfig) {
						finish()
					} else {
						showLoading.value = true
						DeviceApiUnit(context).setProactiveCallConfig(
							camera?.gatewayUrl, camera?.deviceId,
							clone!!.enable,
							ProactiveCallCallback(this@CallingSetActivity, showLoading)
						)
					}
				}
			}
		}
	}
}
