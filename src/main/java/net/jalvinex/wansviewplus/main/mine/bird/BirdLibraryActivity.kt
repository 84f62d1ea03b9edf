/*
 * Hosts the bird library screen in a titled scaffold, and also offers a composable that embeds the
 * same route in an existing column. Both hand BirdLibraryRoute an onShowSnackBar callback. The
 * activity shows a toast and always answers true, while the composable suspends until a snackbar
 * finishes and reports the result.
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
import net.jalvinex.wansviewplus.ui.TitleScaffold
import util.ToastUtil

class BirdLibraryActivity : BaseAppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BirdLibraryActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onMyCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        setContent {
            TitleScaffold(
                title = R.string.set_bird_library,
                onBack = { finish() }
            ) {
                // The toast returns at once, so the route always gets true, whatever the action
                // label.
                BirdLibraryRoute(onShowSnackBar = { message, _ -> ToastUtil.show(message); true })
            }
        }
    }
}

/**
 * Needs a ColumnScope receiver, so it can only be called inside a Column.
 */
@Composable
fun ColumnScope.BirdLibraryContent(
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
            // With a null host, result is null and the lambda yields false, as it also does when
            // the action is pressed.
            result == SnackbarResult.Dismissed
        }
    }
    BirdLibraryRoute(
        onShowSnackBar = onShowSnackbar,
        modifier = modifier,
    )
}
