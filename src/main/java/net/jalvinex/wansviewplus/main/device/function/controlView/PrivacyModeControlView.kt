/*
 * Shows a camera's privacy-mode panel as Compose content inside an inflated view binding, with one
 * item that opens the privacy-area screen and one that toggles privacy mode. The enable flag in
 * mCamera.privateRegionConfig is copied into the Compose state privacyActive by initData and again
 * on every onResume. A toggle tap goes through doSet, which shows a progress dialog and sends the
 * new flag to the device API. Only a successful reply writes the flag back to the camera config
 * and to privacyActive, which redraws the toggle. setContentView must assign binding before
 * initView reads it.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.themeadapter.material.MdcTheme
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ViewPrivacyModeBinding
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.PrivacyAreaActivity
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import app.dialog.DialogManager as ProgressDialogManager
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class PrivacyModeControlView(context: Context) : AbstractControlView(context) {

    private val deviceApiUnit: DeviceApiUnit by lazy {
        DeviceApiUnit(context)
    }

    /**
     * Compose snapshot state, so each write here, from initData, onResume or a successful doSet,
     * recomposes the toggle's icon and label.
     */
    private var privacyActive by mutableStateOf(false)

    /**
     * Read by initView; accessing it before setContentView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewPrivacyModeBinding

    override fun getTittle(): String {
        return rootView.context.getString(R.string.set_privacy_mode)
    }

    override fun initData() {
        // Only the exact string "1" counts as on; any other value shows the toggle as off.
        privacyActive = mCamera.privateRegionConfig.enable == "1"

    }

    override fun setContentView(inflater: LayoutInflater): View {
        binding = ViewPrivacyModeBinding.inflate(inflater)
        return binding.root
    }

    override fun initView(view: View?) {
        binding.composeView.apply {
            // Ties the composition's disposal to the destruction of the hosting view tree's
            // lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MdcTheme {
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 46.dp, vertical = 32.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        ControlItem(
                            image = painterResource(R.drawable.ic_privacy_setting),
                            text = stringResource(R.string.set_privacy_mode),
                            color = colorResource(R.color.gray_second),
                            function = {
                                val intent =
                                    Intent(context, PrivacyAreaActivity::class.java)
                                intent.putExtra("deviceId", mCamera.deviceId)
                                context.startActivity(intent)
                            }
                        )

                        Spacer(modifier = Modifier.width(72.dp))

                        ControlItem(
                            image = painterResource(
                                if (privacyActive) R.drawable.ic_privacy_active_on else R.drawable.ic_privacy_active_off
                            ),
                            text = stringResource(if (privacyActive) R.string.set_on else R.string.set_off),
                            color = colorResource(R.color.gray_second),
                            function = {
                                doSet(if (privacyActive) "0" else "1")
                            }
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun ControlItem(
        image: Painter,
        text: String,
        color: Color,
        modifier: Modifier = Modifier,
        function: (() -> Unit)?
    ) {
        // Remembered so the same interaction source is reused across recompositions.
        val source = remember {
            MutableInteractionSource()
        }

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = image,
                contentDescription = "item image",
                modifier = Modifier
                    .size(48.dp)
                    .clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = { function?.invoke() })
            )
            Text(
                text = text,
                modifier = Modifier.padding(top = 4.dp),
                color = color,
                fontSize = 12.sp
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the flag on each resume so the toggle matches whatever mCamera holds at that
        // point, not just the value read in initData.
        privacyActive = mCamera.privateRegionConfig.enable == "1"
    }

    private fun doSet(enable: String) {

        // The dialog is keyed by "LOADING", and both callbacks dismiss it with that same key.
        ProgressDialogManager.getInstance().show("LOADING", context)
        // Resends the camera's current areas unchanged, so only the enable flag differs from the
        // stored configuration.
        deviceApiUnit.setPrivateRegionConfig(
            mCamera.deviceId,
            enable,
            mCamera.privateRegionConfig.areas,
            object : ApiCallback<Any> {
                override fun onSuccess(t: Any) {
                    ProgressDialogManager.getInstance()
                        .dismiss("LOADING", 1)
                    // Updating the cached config as well as the state keeps later onResume
                    // re-reads from reverting the toggle.
                    mCamera.privateRegionConfig.enable = enable
                    privacyActive = enable == "1"
                }

                // On failure neither the config nor privacyActive is touched, so the toggle keeps
                // its old state. The toast falls back to the common error string when message is
                // null.
                override fun onFail(error: Int, message: String?) {
                    ProgressDialogManager.getInstance()
                        .dismiss("LOADING", 1)
                    ToastUtils.show(
                        message ?: context.resources.getString(R.string.common_error)
                    )
                }

            })
    }
}
