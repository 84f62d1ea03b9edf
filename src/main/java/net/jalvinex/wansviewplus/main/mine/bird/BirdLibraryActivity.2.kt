package net.jalvinex.wansviewplus.main.mine.bird

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Remembering per host keeps one lambda across recompositions until snackBarHostState changes.
 */
@Composable
fun ColumnScope.BirdLibraryContent(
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
            // A null host leaves result null, so the lambda yields false without showing anything.
            result == SnackbarResult.Dismissed
        }
    }
    BirdLibraryRoute(
        onShowSnackbar = onShowSnackbar,
        modifier = modifier,
    )
}
