/*
 * Wraps the Material 3 Scaffold so that screens get a transparent container, a snackbar host and
 * no default content insets. Each screen body is then passed to AJCContent along with its title,
 * icon, badge, menu and callbacks. The first AJCScaffold goes through AJCScaffoldContent, which
 * builds one modifier chain for padding and insets. The second overload does the same in one line.
 * The helper functions read and write MutableState values, so any write through them recomposes
 * whatever reads that state.
 */
package net.jalvinex.wansviewplus.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The same snackbarHostState feeds both the snackbar slot and the content, so snackbars the
 * content shows through it appear in this scaffold's host.
 */
@Composable
fun AJCScaffold(
    titleRes: Int,
    iconRes: Int,
    badgeCount: Int?,
    menuRes: Int,
    onBack: () -> Unit,
    onAction: () -> Unit,
    snackbarHostState: SnackbarHostState,
    content: @Composable (Any?, Any?, Any?) -> Unit
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = { AJCSnackbar(snackbarHostState) },
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onBackground,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        AJCScaffoldContent(
            titleRes = titleRes,
            iconRes = iconRes,
            badgeCount = badgeCount,
            menuRes = menuRes,
            onBack = onBack,
            onAction = onAction,
            snackbarHostState = snackbarHostState,
            content = content,
            innerPadding = innerPadding
        )
    }
}

// Fills the scaffold body, applying its inner padding and the horizontal safe-drawing insets.
@Composable
private fun AJCScaffoldContent(
    titleRes: Int,
    iconRes: Int,
    badgeCount: Int?,
    menuRes: Int,
    onBack: () -> Unit,
    onAction: () -> Unit,
    snackbarHostState: SnackbarHostState,
    content: @Composable (Any?, Any?, Any?) -> Unit,
    innerPadding: PaddingValues
) {
    // consumeWindowInsets marks innerPadding as already applied, so the later windowInsetsPadding
    // adds only the horizontal safe-drawing inset beyond it. For example, a 24dp side cutout with
    // 0dp horizontal inner padding still pads 24dp.
    val modifierAll = Modifier
        .fillMaxSize()
        .padding(innerPadding)
        .consumeWindowInsets(innerPadding)
        .windowInsetsPadding(
            WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)
        )
    AJCContent(
        titleRes,
        modifierAll,
        iconRes,
        badgeCount,
        menuRes,
        onBack,
        onAction,
        snackbarHostState,
        content
    )
}

@Composable
private fun AJCSnackbar(state: SnackbarHostState) {
    SnackbarHost(state)
}

fun isFlagSet(f: MutableState<Boolean>): Boolean = f.value

/**
 * Writing .value recomposes any composable that read this state.
 */
fun setFlag(f: MutableState<Boolean>, v: Boolean) {
    f.value = v
}

fun setText(s: MutableState<String>, v: String) {
    s.value = v
}

/** Scaffold with a title bar and back action; content is laid out inside the safe-drawing insets. */
@Composable
fun AJCScaffold(titleId: Int, back: () -> Unit, content: @Composable () -> Unit) {
    // This overload applies safeDrawing on every side, not only the horizontal ones, and it
    // consumes nothing. Its content lambda ignores both arguments that AJCContent passes.
    Scaffold(containerColor = Color.Transparent, contentWindowInsets = WindowInsets(0, 0, 0, 0)) { p ->
        AJCContent(titleId, Modifier.padding(p).windowInsetsPadding(WindowInsets.safeDrawing), back) { _, _ -> content() }
    }
}
