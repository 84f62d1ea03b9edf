/*
 * Shows one camera device's screen in Compose: a black full-screen surface holds a transparent
 * Scaffold with a snackbar host, and DeviceVerticalRoute draws the content inside it. The activity
 * passes the route three callbacks: show a snackbar, close the screen, and open camera settings
 * for the view model's deviceId. Callers launch it through the companion start, which puts the
 * device id into the intent under DEVICE_ID.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.themeadapter.material.MdcTheme
import net.jalvinex.wansviewplus.ui.CameraSettingActivity

class LiveVerticalActivity : AppCompatActivity() {

    /**
     * Created through viewModels(), so it is scoped to this activity and outlives recreation such
     * as rotation; the settings callback reads deviceId from it at click time.
     */
    private val viewModel: LiveVerticalViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars, which is why insets are applied by hand on the
        // route's modifier below.
        enableEdgeToEdge()
        setContent {
            MdcTheme {
                // Remembered so the same host state survives recomposition and a snackbar that is
                // showing is not dropped.
                val snackState = remember {
                    SnackbarHostState()
                }
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color.Black,
                ) {
                    // Zero contentWindowInsets keeps system bars out of the padding the Scaffold
                    // hands its content, so only the route's own modifier decides the inset
                    // handling.
                    Scaffold(
                        modifier = Modifier.fillMaxSize(),
                        snackbarHost = { SnackbarHost(snackState) },
                        containerColor = Color.Transparent,
                        contentColor = MaterialTheme.colorScheme.onBackground,
                        contentWindowInsets = WindowInsets(0, 0, 0, 0)
                    ) {
                        // Returns true when the snackbar was dismissed rather than its action taken
                        val showSnackbar = remember<suspend (String, String?) -> Boolean> {
                            { msg, action ->
                                snackState.showSnackbar(
                                    message = msg,
                                    actionLabel = action,
                                    duration = SnackbarDuration.Short
                                ) == SnackbarResult.Dismissed
                            }
                        }
                        // Keyed on the activity, so the route gets the same lambda instance on
                        // every recomposition.
                        val onBack = remember(this) { { finish() } }
                        val onSettings = remember(this) {
                            {
                                // The id is read when the click happens, not when the lambda is
                                // first remembered.
                                CameraSettingActivity.startWithWakeup(
                                    this,
                                    viewModel.deviceId,
                                    false
                                )
                                // Makes the lambda's type () -> Unit whatever startWithWakeup
                                // returns.
                                Unit
                            }
                        }

                        // padding(it) applies the Scaffold padding, and consumeWindowInsets(it)
                        // marks it as used so inner inset modifiers don't add it twice. Only the
                        // horizontal safe-drawing insets are then added, so the top and bottom
                        // stay edge-to-edge.
                        DeviceVerticalRoute(
                            onShowSnackBar = showSnackbar,
                            onBackClick = onBack,
                            onSettingClick = onSettings,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(it)
                                .consumeWindowInsets(it)
                                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val DEVICE_ID = "DEVICE_ID"

        /**
         * Any Context can launch the screen; the id goes in as a String extra keyed by DEVICE_ID.
         */
        fun start(context: Context, deviceId: String) {
            context.startActivity(Intent(context, LiveVerticalActivity::class.java).apply {
                putExtra(DEVICE_ID, deviceId)
            })
        }
    }

}
