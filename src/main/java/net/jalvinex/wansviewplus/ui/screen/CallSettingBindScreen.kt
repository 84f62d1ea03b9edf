/*
 * Lets the user pick which account, either their own or a share receiver, is bound to the numbered
 * button bindNo, and saves that choice. CallSettingBindRoute adds the title bar, the loading
 * overlay and the save coroutine around CallSettingBindScreen. The screen keeps the selected uid
 * in local state, builds one row per entry of viewModel.shareList, and maps each entry's
 * sendStatus to text, icon and colors; only the own-account row and received shares get a radio
 * button. The OK button passes the selected uid back to the route, which calls actionButtonsUpsert
 * and then either navigates back or shows the error.
 */
package net.jalvinex.wansviewplus.ui.screen

import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.bean.DeviceShareInfo
import app.util.TimeUtils
import net.jalvinex.wansviewplus.ui.AJCLoading
import net.jalvinex.wansviewplus.ui.CommonTitleBar
import account.AccountManager

/**
 * The default view model is created with the hosting activity as its owner, so the screen shares
 * it with other composables that use the same activity. This requires LocalContext to be a
 * ComponentActivity, otherwise the cast throws.
 */
@Composable
fun CallSettingBindRoute(
    bindNo: Int,
    title: String?,
    onShowSnackBar: suspend (String, String?) -> Boolean,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CallSettingViewModel = viewModel((LocalContext.current as ComponentActivity))
) {
    val coroutineScope = rememberCoroutineScope()
    // The overlay is composed whenever showLoading is true, alongside the Column rather than in
    // place of it.
    if (viewModel.showLoading) {
        AJCLoading()
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.blue_light)),
        verticalArrangement = Arrangement.Top
    ) {
        // The resource string is used as a format pattern, and bindNo fills its placeholder, so
        // button 2 gets its own number in the title.
        val barTitle = stringResource(id = R.string.set_button).format(bindNo)
        CommonTitleBar(
            title = barTitle,
            onBackClick = onBackClick
        )
        CallSettingBindScreen(
            viewModel = viewModel,
            bindNo = bindNo,
            title = title,
            onBindClick = {
                coroutineScope.launch {
                    // This runs as a suspend call inside the launched coroutine. A null or empty
                    // result means success and closes the screen; any other text is shown as the
                    // snackbar message with no action label, and the snackbar's Boolean result is
                    // ignored.
                    val err = viewModel.actionButtonsUpsert(bindNo, it)
                    if (err.isNullOrEmpty()) {
                        onBackClick.invoke()
                    } else {
                        onShowSnackBar(err, null)
                    }
                }
            }
        )
    }
}

@Composable
fun CallSettingBindScreen(
    viewModel: CallSettingViewModel,
    bindNo: Int,
    title: String?,
    onBindClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The own uid is read on every recomposition and compared against bindUid to decide whether
    // the first row is selected.
    val myUid = AccountManager.getInstance().userInfo.uid
    val scrollState = rememberScrollState()
    // The initial selection is the title parameter when present, otherwise the own uid. For
    // example, a null title with myUid "u1" selects the "this account" row. Since remember has no
    // key, a later change of title does not reset the selection.
    val bindUid = remember { mutableStateOf(title ?: myUid) }
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 8.dp)
    ) {
        // The 64.dp bottom padding equals the height of the button Box below, so the last rows can
        // scroll clear of it. selectableGroup lets accessibility services treat the radio rows as
        // one group.
        Column(
            modifier
                .fillMaxSize()
                .padding(bottom = 64.dp)
                .selectableGroup()
                .verticalScroll(scrollState)
        ) {
            Text(
                text = stringResource(id = R.string.set_screen_binding_select_tips).format(bindNo),
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                color = colorResource(id = R.color.gray_third),
                fontSize = 12.sp
            )

            // The enabled flag only switches the underline in BindButtonItem, so this row has no
            // underline when shareList is empty. Its radio is always shown because showRadio keeps
            // its default of true.
            BindButtonItemRadio(
                icon = R.drawable.ic_share_portrait_received,
                title = stringResource(id = R.string.set_this_account),
                enabled = viewModel.shareList.isNotEmpty(),
                selected = bindUid.value == myUid,
                onClick = { bindUid.value = myUid }
            )

            // Rows follow the order of shareList. The local val title inside this loop shadows the
            // function's title parameter.
            viewModel.shareList.forEach {
                val titleStr = it.receiverName ?: ""
                // createTs must be non-null for every entry, because the !! throws otherwise.
                val subtitleStr = TimeUtils.formatTime(it.createTs!!)
                val title: String
                val subTitle: String?
                val tag: String
                val icon: Int
                val titleColor: Int
                val tagColor: Int
                val showRadio: Boolean
                when (it.sendStatus) {
                    // waiting to be received
                    "0" -> {
                        title = titleStr
                        subTitle = subtitleStr
                        titleColor = R.color.gray_second
                        // A pending invitation whose optStatus is "0" reuses the invalid tag and
                        // icon of case "4", but keeps the yellow tag color.
                        if (TextUtils.equals("0", it.optStatus)) {
                            tag = stringResource(id = R.string.set_invitation_invalid)
                            icon = R.drawable.ic_share_portrait_invalid
                        } else {
                            tag = stringResource(id = R.string.set_waiting_to_receive)
                            icon = R.drawable.ic_share_portrait_wait
                        }
                        tagColor = R.color.yellow_first
                        showRadio = false
                    }
                    // invitation timed out
                    "2" -> {
                        title = titleStr
                        subTitle = subtitleStr
                        titleColor = R.color.gray_second
                        tag = stringResource(id = R.string.set_invitation_timeout)
                        icon = R.drawable.ic_share_portrait_deleted
                        tagColor = R.color.gesture_error_inner_red
                        showRadio = false
                    }
                    // rejected or deleted
                    "3" -> {
                        title = titleStr
                        subTitle = subtitleStr
                        titleColor = R.color.gray_second
                        // Here rcvStatus chooses between the two tags, with "0" giving the
                        // rejected text and any other value giving the deleted text.
                        tag = if (TextUtils.equals("0", it.rcvStatus)) {
                            stringResource(id = R.string.set_share_be_rejected)
                        } else {
                            stringResource(id = R.string.set_been_deleted)
                        }
                        icon = R.drawable.ic_share_portrait_deleted
                        tagColor = R.color.gesture_error_inner_red
                        showRadio = false
                    }
                    // invitation invalid
                    "4" -> {
                        title = titleStr
                        subTitle = subtitleStr
                        titleColor = R.color.gray_second
                        tag = stringResource(id = R.string.set_invitation_invalid)
                        icon = R.drawable.ic_share_portrait_invalid
                        tagColor = R.color.gray_third
                        showRadio = false
                    }
                    // received; the only selectable state
                    else -> {
                        title = titleStr
                        subTitle = subtitleStr
                        titleColor = R.color.gray_first
                        tag = stringResource(id = R.string.set_received)
                        icon = R.drawable.ic_share_portrait_received
                        tagColor = R.color.gray_third
                        showRadio = true
                    }
                }

                // A row is marked selected when its receiverUid equals bindUid. If title held the
                // uid of a share that is not in the received state, no visible radio appears
                // selected, because those rows hide theirs.
                BindButtonItemRadio(
                    icon = icon,
                    title = title,
                    titleColor = titleColor,
                    subtitle = subTitle,
                    tag = tag,
                    tagColor = tagColor,
                    enabled = viewModel.shareList.isNotEmpty(),
                    showRadio = showRadio,
                    selected = bindUid.value == it.receiverUid,
                    onClick = { bindUid.value = it.receiverUid }
                )
            }

            Text(
                text = stringResource(id = R.string.set_call_binding_tips_2),
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                color = colorResource(id = R.color.gray_third),
                fontSize = 12.sp
            )
        }

        // The button bar is aligned to the bottom of the outer Box and drawn over the scrolling
        // Column, which is why the Column needs its bottom padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(colorResource(id = R.color.white))
                .align(Alignment.BottomCenter)
        ) {
            // Whatever uid is selected at the moment of the click is handed to onBindClick;
            // nothing here checks that it differs from the initial value.
            ElevatedButton(
                onClick = { onBindClick.invoke(bindUid.value) },
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 8.dp)
                    .fillMaxSize()
                ,
                shape = RectangleShape,
                colors = ButtonDefaults.elevatedButtonColors(
                    containerColor = colorResource(id = R.color.colorPrimary)
                )
            ) {
                // The label comes from the platform's own OK string, not from an app resource.
                Text(text = stringResource(id = android.R.string.ok))
            }
        }
    }
}

@Composable
@Preview
fun BindButtonItemRadio(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int = R.drawable.ic_share_portrait_received,
    title: String = "Button",
    @ColorRes titleColor: Int = R.color.gray_first,
    subtitle: String? = null,
    @ColorRes subtitleColor: Int = R.color.gray_first,
    tag: String? = null,
    @ColorRes tagColor: Int = R.color.gray_third,
    enabled: Boolean = false,
    showRadio: Boolean = true,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    BindButtonItem(
        modifier = modifier,
        icon = icon,
        label = title,
        labelColor = titleColor,
        name = subtitle,
        nameColor = subtitleColor,
        subtitle = tag,
        subtitleColor = tagColor,
        showUnderline = enabled,
    ) {
        // With a null onClick, a Material3 RadioButton is drawn but does not react to taps.
        if (showRadio) {
            RadioButton(
                selected = selected,
                onClick = onClick,
                colors = RadioButtonDefaults.colors(
                    selectedColor = colorResource(id = R.color.colorPrimary)
                )
            )
        }
    }
}
