/*
 * Shared Compose pieces that screens assemble from: loading overlays, an empty-list placeholder,
 * title bars, title-bar scaffolds, a labelled text field, a switch row and two Modifier
 * extensions. Several functions only forward to AJCLoading or TitleBar, so a layout change there
 * reaches every forwarding name. Colours, strings and images are read from the app's resources (R)
 * during composition. Nothing keeps state: every value and callback arrives as a parameter.
 */
package net.jalvinex.wansviewplus.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.jalvinex.tscloud.R

/** A centred spinner over the whole area, taking the touches below it. */
@Composable
fun AJCLoading() {
    // The 0x33-alpha black background dims the screen. The clickable with an empty onClick
    // consumes taps, so controls underneath cannot be pressed while the spinner shows.
    Box(
        Modifier.fillMaxSize().background(Color(0x33000000)).clickable(enabled = true, onClick = {}),
        contentAlignment = Alignment.Center
    ) { CircularProgressIndicator() }
}

/**
 * Same overlay under another name, with nothing added.
 */
@Composable
fun LoadingOverlay() = AJCLoading()

@Composable
fun LoadingIndicator() {
    // Unlike AJCLoading, this has no background or click handling, so touches still reach the
    // views underneath.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** An image with a message below it, centred, for empty lists. */
@Composable
fun EmptyScreen(image: Int, message: Int) {
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // A null contentDescription marks the picture as decorative for accessibility services.
        Image(painterResource(image), contentDescription = null, modifier = Modifier.size(160.dp))
        Spacer(Modifier.height(16.dp))
        Text(stringResource(message), color = colorResource(R.color.gray_third), fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

/** A 56 dp bar: back arrow, centred title, optional text actions at the end. */
@Composable
fun TitleBar(title: String, onBackClick: (() -> Unit)? = null) {
    Box(Modifier.fillMaxWidth().height(56.dp).background(colorResource(R.color.white))) {
        // With no back callback no arrow is drawn. The title stays centred because it is aligned
        // to the box, not placed after the arrow.
        if (onBackClick != null) {
            Image(
                painterResource(R.mipmap.ic_back), contentDescription = "back",
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 16.dp).size(24.dp).clickable { onBackClick() }
            )
        }
        // The 56 dp side padding clears the back arrow, which ends at 16 + 24 = 40 dp, and keeps
        // the title symmetric. Longer titles are cut at one line.
        Text(
            title, modifier = Modifier.align(Alignment.Center).padding(horizontal = 56.dp),
            color = colorResource(R.color.black), fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1
        )
    }
}

/**
 * This and the next two functions forward to TitleBar; leftFirst and onCloseClick become its back
 * action.
 */
@Composable
fun CommonTitleBar(title: String, onBackClick: (() -> Unit)? = null) = TitleBar(title, onBackClick)

@Composable
fun CommonTopBar(title: String, leftFirst: (() -> Unit)? = null) = TitleBar(title, leftFirst)

@Composable
fun AJCTopBar(titleText: String, onCloseClick: (() -> Unit)? = null) = TitleBar(titleText, onCloseClick)

/** A title bar with text buttons: "success" at the start, "skip" at the end. */
@Composable
fun TwoButtonTitleBar(title: String?, successText: String, skipText: String, onSucess: (() -> Unit)?, onSkip: (() -> Unit)?) {
    Box(Modifier.fillMaxWidth().height(56.dp).background(colorResource(R.color.white)).padding(horizontal = 16.dp)) {
        // Both text buttons are always drawn, and a null callback makes its tap do nothing. Only
        // the title is skipped when it is null.
        Text(successText, Modifier.align(Alignment.CenterStart).clickable { onSucess?.invoke() }, color = colorResource(R.color.colorPrimary))
        if (title != null) Text(title, Modifier.align(Alignment.Center), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(skipText, Modifier.align(Alignment.CenterEnd).clickable { onSkip?.invoke() }, color = colorResource(R.color.colorPrimary))
    }
}

/** A screen with a TitleBar (title resource, back action) above the content. */
@Composable
fun TitleScaffold(title: Int, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize().background(colorResource(R.color.white))) {
        TitleBar(stringResource(title), onBack)
        content()
    }
}

/** A TitleBar screen whose content gets two unused slots (kept for the callers' lambda shape). */
@Composable
fun AJCContent(titleRes: Int, modifier: Modifier = Modifier, onNavClick: () -> Unit, content: @Composable (Any?, Any?) -> Unit) {
    Column(modifier.fillMaxSize()) {
        TitleBar(stringResource(titleRes), onNavClick)
        // Both slot arguments are always null.
        content(null, null)
    }
}

/** The same with an action icon (badge count after it, when positive) and a snackbar host. */
@Composable
fun AJCContent(
    titleRes: Int, modifier: Modifier, iconRes: Int, badgeCount: Int?, menuRes: Int, onBack: () -> Unit,
    onAction: () -> Unit, snackbarHostState: SnackbarHostState, content: @Composable (Any?, Any?, Any?) -> Unit
) {
    Column(modifier) {
        Box(Modifier.fillMaxWidth()) {
            TitleBar(stringResource(titleRes), onBack)
            // An iconRes of 0 means no action icon; the title bar is still drawn.
            if (iconRes != 0) {
                Row(Modifier.align(Alignment.CenterEnd).padding(end = 16.dp).clickable { onAction() }, verticalAlignment = Alignment.CenterVertically) {
                    Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
                    // A null badge counts as 0. A count of 3 shows a red "3" after the icon, while
                    // 0 or a negative count shows nothing.
                    if ((badgeCount ?: 0) > 0) Text(badgeCount.toString(), color = Color.Red, fontSize = 10.sp)
                }
            }
        }
        // The content gets menuRes and the snackbar state, and its third slot is null. The
        // SnackbarHost comes after the content in the column, so snackbars sit below it.
        content(menuRes, snackbarHostState, null)
        SnackbarHost(snackbarHostState)
    }
}

/** A labelled text field; modifierType "password" hides the text. */
@Composable
fun TextFieldWrapper(
    inputText: String, label: String, placeholder: String, modifierType: String = "text", onInputChanged: (String) -> Unit
) {
    // Only the exact string "password" masks the text and asks for a password keyboard. Any other
    // value, including the default "text", gives plain input.
    val password = modifierType == "password"
    OutlinedTextField(
        value = inputText, onValueChange = onInputChanged, label = { Text(label) }, placeholder = { Text(placeholder) },
        singleLine = true, modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (password) KeyboardType.Password else KeyboardType.Text)
    )
}

/** A settings row: text at the start, a switch at the end. */
@Composable
fun itemRow(leftText: String, isSwitch: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().height(56.dp).background(colorResource(R.color.white)).padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width the switch leaves, which keeps the switch at the
        // end of the row.
        Text(leftText, Modifier.weight(1f), fontSize = 16.sp)
        Switch(checked = isSwitch, onCheckedChange = onCheckedChange)
    }
}

/** A 1 px line along the bottom edge, when shown. */
fun Modifier.drawUnderline(show: Boolean, color: Color): Modifier = if (!show) this else drawBehind {
    // The 1 px line is drawn at height - 1 so it stays inside the bounds; for a 48 px tall element
    // it runs along y = 47.
    drawLine(color, Offset(0f, size.height - 1f), Offset(size.width, size.height - 1f), 1f)
}

/** Tap, long press and the release after a long press, when enabled. */
fun Modifier.clickableWithLongPress(
    enabled: Boolean = true, onClick: () -> Unit = {}, onLongClick: () -> Unit = {}, onLongPress: () -> Unit = {}
): Modifier = if (!enabled) this else pointerInput(Unit) {
        // The flag is reset at the start of each press. For a short tap it stays false and only
        // onClick runs. If the hold passes the long-press timeout, onLongClick runs at once, and
        // onLongPress runs after the finger lifts.
        var longPressed = false
        detectTapGestures(
            onTap = { onClick() },
            onLongPress = { longPressed = true; onLongClick() },
            onPress = {
                longPressed = false
                tryAwaitRelease()
                if (longPressed) onLongPress()
            }
        )
}
