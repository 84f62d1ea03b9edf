/*
 * Shows the bird detail screen, either as its own activity or as content inside another column.
 * start puts a BirdSummary in the intent under BIRD_SUMMARY. onMyCreate wraps BirdDetailScreen in
 * AJCScaffold, whose back action finishes the activity. The activity shows messages as toasts,
 * while BirdDetailContent sends them to a SnackbarHostState.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.support.core.bean.BirdSummary
import net.jalvinex.wansviewplus.ui.AJCScaffold
import util.ToastUtil

class BirdDetailActivity : BaseAppActivity() {
    companion object {
        const val BIRD_SUMMARY = "bird_summary"
        fun start(context: Context, birdId: BirdSummary) {
            context.startActivity(Intent(context, BirdDetailActivity::class.java).apply {
                putExtra(BIRD_SUMMARY, birdId)
            })
        }
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        // Called before setContent so the content is laid out behind the system bars from the
        // first frame.
        enableEdgeToEdge()

        setContent {
            AJCScaffold(
                titleId = R.string.set_bird_library,
            back = {
                finish()
            }) {
                // The toast callback ignores the action label and always reports true, the same
                // value the snackbar version gives for a dismissal.
                BirdDetailScreen(onShowSnackBar = { message, _ -> ToastUtil.show(message); true })
            }
        }
    }

}

@Composable
internal fun ColumnScope.BirdDetailContent(
    snackBarHostState: SnackbarHostState?,
    modifier: Modifier = Modifier,
) {
    // Shows a short snackbar; yields true when it was dismissed rather than acted on.
    val onShowSnackbar = remember<suspend (String, String?) -> Boolean>(snackBarHostState) {
        { message, actionLabel ->
            val result = snackBarHostState?.showSnackbar(
                message = message,
                actionLabel = actionLabel,
                duration = SnackbarDuration.Short,
            )
            // ActionPerformed yields false, as does a null host.
            result == SnackbarResult.Dismissed
        }
    }

    BirdDetailScreen(
        onShowSnackBar = onShowSnackbar,
        modifier = modifier,
    )
}
