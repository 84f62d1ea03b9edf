/*
 * Builds shared Compose UI pieces: a bottom confirm sheet, a clickable settings row, a full-screen
 * loading spinner and a titled top bar, plus two modifiers that draw a divider or a dot behind an
 * element. The row uses both modifiers: its Spacer carries the dot and the row itself carries the
 * divider. The CommonComponents object forwards to the top-level functions with renamed parameters
 * and some arguments left at their defaults, so callers going through it cannot reach every
 * option. Both dialogs ignore dismiss requests, so a caller hides them only by no longer composing
 * them, typically from the passed callbacks.
 */
package net.jalvinex.wansviewplus.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

import net.jalvinex.tscloud.R

/**
 * Every argument has a default read from resources, so the preview renders with no input; a null
 * callback leaves a button that does nothing when tapped.
 */
@Preview
@Composable
fun bottomDialog(
    title:String=stringResource(id = R.string.common_confirm),
    confirmText:String=stringResource(id = R.string.common_ok),
    cancelText:String=stringResource(id = R.string.common_cancel),
    confirmColor:Color=colorResource(R.color.gesture_error_inner_red),
    cancelColor:Color=colorResource(R.color.colorPrimary),
    onConfirm: (() -> Unit)?=null,
    onCancel: (() -> Unit)?=null
){
    // The empty dismiss lambda means back presses and outside taps do not close the sheet; turning
    // off the platform width lets the full-size Box span the window, so the column can sit at the
    // bottom edge.
    Dialog(onDismissRequest = { }, properties = DialogProperties(usePlatformDefaultWidth = false), ) {
            Box(modifier = Modifier.fillMaxSize(), Alignment.TopStart) {
                // Padding comes after background, so the white fill also covers the padded area,
                // and the column is pinned to the bottom of the full-size Box.
                Column(modifier = Modifier.fillMaxWidth().background(Color.White).align(Alignment.BottomCenter).padding(start = 24.dp, top = 26.dp, end = 24.dp, bottom = 8.dp),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally){
                    Text(text = title, fontSize = 16.sp, color = colorResource(R.color.gray_first))
                    ElevatedButton(onClick = { onConfirm?.invoke() },
                        colors = ButtonDefaults.elevatedButtonColors(containerColor = confirmColor),
                        modifier = Modifier.padding(top = 26.dp).fillMaxWidth().height(48.dp),
                        shape = RoundedCornerShape(2.dp)
                    ) {
                        Text(text = confirmText, color = Color.White, fontSize = 16.sp)
                    }
                    // A white container plus a border in cancelColor gives an outlined look; the
                    // label uses the same color, so both change together when a caller passes
                    // another color.
                    Button(onClick = { onCancel?.invoke() },
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth()
                            .height(48.dp)
                            .border(2.dp, cancelColor, RoundedCornerShape(2.dp)),
                        shape = RoundedCornerShape(2.dp)) {
                        Text(text = cancelText, color = cancelColor, fontSize = 16.sp)
                    }
                }
            }
    }
}

/**
 * Each icon or text slot is composed only when non-null; icons are drawable ids, and the two text
 * colors are color resource ids resolved inside.
 */
@Composable
fun item(modifier:Modifier=Modifier,
         startIcon:Int?=null,
         startText:String?=null,
         startTextColor:Int=R.color.gray_first,
         endIcon:Int?=null,
         endText:String?=null,
         endTextColor:Int=R.color.gray_second,
         showDot:Boolean=false,
         showDivider:Boolean=false,
         onClick: (() -> Unit)?=null
         ){
    // clickable comes before padding, so the whole 56 dp row, including its 24 dp side insets,
    // responds to taps; the divider modifier is applied after padding, so it draws within the
    // padded area.
    Row(modifier.height(56.dp).fillMaxWidth().clickable { onClick?.invoke() }.background(Color.White)
            .padding(horizontal = 24.dp).showDivider(showDivider,colorResource(R.color.gray_line)),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        if (startIcon!=null){
            Image(painter = painterResource(id = startIcon), contentDescription = "startImage", modifier = Modifier.padding(end = 10.dp).size(24.dp))
        }
        if (startText!=null){
            Text(text = startText, color = colorResource(startTextColor), fontSize = 14.sp, modifier = Modifier.padding(end = 10.dp))
        }
        // The weighted Spacer takes all leftover width, which pushes the end text and icon to the
        // right edge; the dot is drawn at the Spacer's right end, just before that end content.
        Spacer(modifier = Modifier.fillMaxHeight().weight(1f).showDot(showDot,colorResource(R.color.red_dot)))
        if (endText!=null){
            Text(text = endText, color = colorResource(endTextColor), fontSize = 14.sp, modifier = Modifier.padding(start = 10.dp))
        }
        if (endIcon!=null){
            Image(painter = painterResource(id = endIcon), contentDescription = "endImage", modifier = Modifier.padding(start = 10.dp).size(24.dp))
        }
    }
}

@Preview
@Composable
fun loading(){
    // The composition loads asynchronously from the app assets; LottieAnimation accepts it as
    // nullable and draws nothing until it is ready.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("loading_default.json"))
    Dialog(onDismissRequest = { }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier = Modifier.fillMaxSize()){
            Box(modifier = Modifier.size(112.dp).clip(RoundedCornerShape(2.dp)).background(Color.White).align(Alignment.Center)){
                // Int.MAX_VALUE iterations keep the animation repeating for as long as the dialog
                // stays composed.
                LottieAnimation(composition = composition,modifier=Modifier.size(64.dp).align(Alignment.Center),iterations = Int.MAX_VALUE)
            }
        }
    }
}

@Composable
fun toolbar(modifier:Modifier=Modifier,tittle:String,onBack: (() -> Unit)?=null,onSetting: (() -> Unit)?=null){
    // With SpaceBetween and three children, the title stays centred only while both sides have
    // equal width, which is why each missing button is replaced by a Spacer of the same size.
    Row(modifier = modifier.height(48.dp).fillMaxWidth().background(Color.White),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        // The icon's modifier order gives 12 dp of outer start padding, then a 48 dp tap target,
        // inside which a 12 dp inset leaves a 24 dp icon; the Spacer fallback keeps the same 60 dp
        // total width.
        if (onBack!=null){
            Image(painter = painterResource(
                id = R.mipmap.ic_back), contentDescription = "left icon",
                modifier = Modifier.padding(start = 12.dp).clickable { onBack.invoke() }.size(48.dp).padding(12.dp))
        } else Spacer(modifier = Modifier.padding(start = 12.dp).size(48.dp))
        Text(text = tittle, fontSize = 18.sp, color = colorResource(R.color.black))
        // The right placeholder pads at the start rather than the end, but its total width is
        // still 12 + 48 = 60 dp, so the title stays centred.
        if (onSetting!=null){
            Image(painter = painterResource(
                id = R.mipmap.ic_setting), contentDescription = "right icon",
                modifier = Modifier.padding(end = 12.dp).clickable { onSetting.invoke() }.size(48.dp).padding(12.dp))
        } else Spacer(modifier = Modifier.padding(start = 12.dp).size(48.dp))
    }
}

/** The shared setting-screen pieces under one name: a settings row, loading, toolbar, confirm sheet. */
object CommonComponents {
    /**
     * leftIconRes feeds the row's end slot, and neither a modifier nor showDot is forwarded, so
     * rows built here never show the dot.
     */
    @Composable
    fun item(iconRes: Int? = null, title: String? = null, titleColor: Int = R.color.gray_first, leftIconRes: Int? = null,
             value: String? = null, valueColor: Int = R.color.gray_second, showDivider: Boolean = false, onClick: (() -> Unit)? = null) =
        net.jalvinex.wansviewplus.ui.item(startIcon = iconRes, startText = title, startTextColor = titleColor, endIcon = leftIconRes,
            endText = value, endTextColor = valueColor, showDivider = showDivider, onClick = onClick)

    /**
     * This wrapper keeps the same non-dismissible behaviour, so callers hide the spinner by
     * dropping it from composition.
     */
    @Composable
    fun loading() = net.jalvinex.wansviewplus.ui.loading()

    /**
     * onSetting is never passed, so the right side is always the placeholder Spacer.
     */
    @Composable
    fun toolbar(title: String, onBack: (() -> Unit)? = null) = net.jalvinex.wansviewplus.ui.toolbar(tittle = title, onBack = onBack)

    /**
     * Only the title and the two callbacks are exposed; the button texts and colors fall back to
     * the resource defaults.
     */
    @Composable
    fun bottomDialog(title: String, confirmAction: (() -> Unit)?, dismissAction: (() -> Unit)?) =
        net.jalvinex.wansviewplus.ui.bottomDialog(title = title, onConfirm = confirmAction, onCancel = dismissAction)
}

/** A 1 px line along the bottom edge, when shown. */
fun Modifier.showDivider(show: Boolean, color: Color): Modifier = drawUnderline(show, color)

/** A 4 dp dot at the end of the element, centred vertically, when shown. */
fun Modifier.showDot(show: Boolean, color: Color): Modifier = if (!show) this else drawBehind {
    // The second argument is the radius, 4 dp, and the centre sits 4 dp in from the right edge, so
    // the circle's right side touches the element's edge; for example, a 100 dp by 56 dp Spacer
    // puts the centre at (96 dp, 28 dp), converted to pixels by toPx.
    drawCircle(color, 4.dp.toPx(), Offset(size.width - 4.dp.toPx(), size.height / 2))
}

