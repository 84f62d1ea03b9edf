package net.jalvinex.wansviewplus.main.mine.bird

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Keyed on snackBarHostState, so the lambda is rebuilt only when a different host is passed in.
 */
@Composable
internal fun ColumnScope.BirdDetailContent(
    snackBarHostState: SnackbarHostState?,
    modifier: Modifier = Modifier,
) {
    // Shows a short snackbar; yields true when it was dismissed rather than acted on.
    val onShowSnackbar = remember<suspend (String, String) -> Boolean>(snackBarHostState) {
        { message, actionLabel ->
            val result = snackBarHostState?.showSnackbar(
                message = message,
                actionLabel = actionLabel,
                duration = SnackbarDuration.Short,
            )
            // With no host state nothing is shown and result is null, so this yields false, the
            // same as an action press.
            result == SnackbarResult.Dismissed
        }
    }

    BirdDetailScreen(
        onShowSnackbar = onShowSnackbar,
        modifier = modifier,
    )
}
