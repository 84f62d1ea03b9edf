/*
 * Renders the screen that lists a device's call buttons and lets the user choose which account
 * each button is bound to. CallSettingButtonsRoute holds the dialog state and the view model,
 * loads the bind and share info once, and hands the drawing to CallSettingButtonsScreen, which
 * builds one row per button number from actionButtons and shareList. Tapping a row's operate icon
 * stores that button number and opens BindDialog. The dialog's first option uploads the button
 * with an empty uid, the second passes the button's current uid to onBindClick, and the third only
 * closes it. BindButtonItemOperate and BindButtonItem supply the shared row layout.
 */
package net.jalvinex.wansviewplus.ui.screen

import androidx.activity.ComponentActivity
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import account.AccountManager
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.ui.AJCLoading
import net.jalvinex.wansviewplus.ui.CommonTopBar
import net.jalvinex.wansviewplus.ui.drawUnderline

/**
 * Entry composable for the screen. The default view model is scoped to the hosting
 * ComponentActivity, so the route must be hosted in one for the cast of LocalContext to hold, and
 * the same instance is returned to any other caller using that activity as owner.
 */
@Composable
fun CallSettingButtonsRoute(
    deviceId: String?,
    onShowSnackBar: suspend (String, String?) -> Boolean,
    onBackClick: () -> Unit,
    onBindClick: (buttonNo: Int, uid: String?) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CallSettingViewModel = viewModel(LocalContext.current as ComponentActivity)
) {
    val context = LocalContext.current
    // Hands the possibly null deviceId to the view model before any of its state is read below.
    viewModel.init(context, deviceId)
    val scope = rememberCoroutineScope()

    // Button number the open dialog acts on; it is 0 until a row's operate icon is clicked, and it
    // is remembered so the dialog callbacks read the number that the click stored.
    var bindNo = remember {
        mutableIntStateOf(0)
    }
    // Controls BindDialog visibility; each of the three options sets it back to false before doing
    // its own work.
    var showDialog = remember {
        mutableStateOf(false)
    }

    // Shown whenever the view model reports loading; the rest of the screen is still composed
    // alongside it.
    if (viewModel.showLoading) {//加载中显示loading
        AJCLoading()
    }
    if (showDialog.value) {
        BindDialog(
            firstOption = {
                // 绑定所有帐号
                showDialog.value = false
                //上传配置
                scope.launch {
                    // An empty uid is uploaded, which this screen itself draws as the all-accounts
                    // row because an empty uid takes the first branch in CallSettingButtonsScreen.
                    // A null error means success, so null shows common_success and any other
                    // message is shown as is; the snackbar's Boolean result is ignored.
                    val error = viewModel.actionButtonsUpsert(bindNo.intValue, "")
                    onShowSnackBar.invoke(
                        error ?: context.getString(R.string.common_success), null
                    )
                }
            },
            secondOption = {
                // 绑定
                showDialog.value = false
                val uid = viewModel.actionButtons.find {
                    // Looks up the chosen button's current binding; when no action button has that
                    // number, an empty string is passed instead of null.
                    it.no == bindNo.intValue
                }?.uid ?: ""
                onBindClick.invoke(
                    bindNo.intValue,
                    uid
                )
            },
            thirdOption = {
                showDialog.value = false
            }
        )
    }
    // Keyed on a constant, so it runs once when the route enters composition and uses buttonNum as
    // it is at that moment; it does not run again if buttonNum changes later.
    LaunchedEffect(key1 = true) {
        viewModel.getBindAndShareInfo(viewModel.buttonNum)
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = colorResource(R.color.blue_light)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonTopBar(
            title = stringResource(R.string.set_call_binding),
            leftFirst = {
                //返回
                onBackClick.invoke()
            }
        )
        // Rows report only their button number; it is stored before the dialog opens in the same
        // step, so the dialog acts on that row.
        CallSettingButtonsScreen(
            viewModel = viewModel,
            onBindClick = {
                bindNo.intValue = it
                showDialog.value = true
            }
        )
    }
}

/**
 * 点击按钮的操作图标时出现该弹框
 */
@Composable
@Preview
fun BindDialog(
    firstOption: (() -> Unit)? = null,
    secondOption: (() -> Unit)? = null,
    thirdOption: (() -> Unit)? = null,
) {
    // The empty onDismissRequest means a back press or a tap outside does not close the dialog; it
    // closes only when an option makes the caller set showDialog to false. Turning off the
    // platform default width lets the content span the whole screen width. With the default null
    // options, as in the preview, every button does nothing.
    Dialog(
        onDismissRequest = {
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Full-size box so the option column can be pinned to the bottom edge, which gives a
        // bottom-sheet look with empty space above.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = colorResource(R.color.white)
                    )
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each option is a full-width 56dp text button with square corners that only
                // forwards to its callback when one is given.
                TextButton(
                    onClick = {
                        firstOption?.invoke()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    shape = RectangleShape,
                    content = {
                        Text(
                            text = stringResource(R.string.set_all_account),
                            color = colorResource(R.color.gray_first)
                        )
                    },
                )
                // Reuses the set_call_binding text that also titles the screen.
                TextButton(
                    onClick = {
                        secondOption?.invoke()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    shape = RectangleShape,
                    content = {
                        Text(
                            text = stringResource(R.string.set_call_binding),
                            color = colorResource(R.color.gray_first)
                        )
                    },
                )
                // Uses the platform's cancel string rather than an app resource.
                TextButton(
                    onClick = {
                        thirdOption?.invoke()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    shape = RectangleShape,
                    content = {
                        Text(
                            text = stringResource(android.R.string.cancel),
                            color = colorResource(R.color.gray_first)
                        )
                    },
                )
            }
        }
    }
}

/**
 * Lays out a tip, then one row per button number from 1 to buttonNum, then a second tip. Each
 * row's icon, name, subtitle and colors come from a cascade of checks: no uid, the logged-in
 * user's uid, a uid with no share entry, then the share entry's sendStatus and optStatus.
 */
@Composable
fun CallSettingButtonsScreen(
    viewModel: CallSettingViewModel,
    onBindClick: (buttonNo: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.set_call_binding_tips_1),
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 8.dp),
            color = colorResource(R.color.gray_third),
            fontSize = 12.sp
        )
        // A buttonNum of 0 or less shows only the two tip texts.
        if (viewModel.buttonNum > 0) {//按钮数量
            // Button numbers are 1-based, so with buttonNum 3 the rows are 1, 2 and 3.
            for (index in 1..viewModel.buttonNum) {
                // Defaults are no text, the received icon, a gray_first name and a gray_third
                // subtitle; each branch below overrides only what it needs, and a name or subtitle
                // left null adds no line to the row.
                var name: String? = null
                var subtitle: String? = null
                var nameColorRes = R.color.gray_first
                var subtitleColorRes = R.color.gray_third
                var iconRes = R.drawable.ic_share_portrait_received

                // First action button whose no equals the row number; a row with no matching entry
                // gets null here and falls into the no-uid branch.
                val btnValue =
                    viewModel.actionButtons.find {//查找编号与索引相同的按钮
                        return@find it.no == index
                    }
                // Covers both a missing entry and an entry with a null or empty uid, and both show
                // the same all-accounts text.
                if (btnValue?.uid.isNullOrEmpty()) {
                    //没找到被分享人，所有帐号 or 未绑定，都是空
                    name = stringResource(R.string.set_all_account)
                    subtitle = stringResource(id = R.string.set_all_account_tips)
                } else {
                    // Compares with the logged-in user's uid from AccountManager; this check wins
                    // over any share entry that has the same receiver.
                    val isSelf =
                        btnValue?.uid == AccountManager.getInstance().getUserInfo().uid//绑定的是当前帐号
                    // First share entry whose receiverUid matches the button's uid; it is looked
                    // up before the self check but used only when the button is bound to someone
                    // else.
                    val receivedSend =
                        viewModel.shareList.find { //查找被分享者
                            it.receiverUid == btnValue?.uid
                        }
                    // Only the name is set here, so the self row has no subtitle line.
                    if (isSelf) {
                        //这个按钮绑定自己有效
                        name =
                            stringResource(net.jalvinex.wansviewplus.R.string.set_this_account)
                        iconRes = R.drawable.ic_share_portrait_received
                        nameColorRes = R.color.gray_first
                        subtitleColorRes = R.color.gray_third
                    } else {
                        // With no share entry the name stays null, so the row shows just its
                        // label, the red invalid subtitle and the deleted icon.
                        if (receivedSend == null) {
                            //无效或者该被分享者被删除了
                            subtitle =
                                stringResource(id = R.string.set_invalid) //无效
                            iconRes = R.drawable.ic_share_portrait_deleted
                            nameColorRes = R.color.gray_first
                            subtitleColorRes = R.color.gesture_error_inner_red
                        } else {
                            // From here on the share entry's receiverName is the name in every
                            // outcome.
                            name = receivedSend.receiverName
                            // Only a sendStatus of exactly "1" keeps the default look with no
                            // subtitle; any other value goes to the invalid styles below.
                            if (receivedSend.sendStatus == "1") {
                                //有效
                                iconRes = R.drawable.ic_share_portrait_received
                                nameColorRes = R.color.gray_first
                                subtitleColorRes = R.color.gray_third
                            } else {
                                // sendStatus "4", or "0" together with optStatus "0", picks the
                                // invalid icon, and every other value picks the deleted icon. Both
                                // sides show the same two-line red subtitle and a gray_second
                                // name, so only the icon tells them apart.
                                if (receivedSend.sendStatus == "4" || (receivedSend.sendStatus == "0" && receivedSend.optStatus == "0")) {
                                    iconRes = R.drawable.ic_share_portrait_invalid
                                    subtitle =
                                        stringResource(net.jalvinex.wansviewplus.R.string.set_this_account) + "\n" + stringResource(
                                            id = R.string.set_invalid
                                        ) //无效
                                    nameColorRes = R.color.gray_second
                                    subtitleColorRes = R.color.gesture_error_inner_red
                                } else {
                                    iconRes = R.drawable.ic_share_portrait_deleted
                                    subtitle =
                                        stringResource(net.jalvinex.wansviewplus.R.string.set_this_account) + "\n" + stringResource(
                                            id = R.string.set_invalid
                                        ) //无效
                                    nameColorRes = R.color.gray_second
                                    subtitleColorRes = R.color.gesture_error_inner_red
                                }
                            }
                        }
                    }

                }
                // The label fills the set_button format string with the row number. showUnderline
                // is false only for the last row, so with buttonNum 3 rows 1 and 2 get a divider
                // and row 3 does not.
                BindButtonItemOperate(
                    icon = iconRes,
                    label = String.format(stringResource(id = R.string.set_button), index),
                    name = name,
                    nameColor = nameColorRes,
                    subtitle = subtitle,
                    subtitleColor = subtitleColorRes,
                    onOperate = {
                        onBindClick.invoke(index)
                    },
                    showUnderline = viewModel.buttonNum != index,
                )
            }
        }

        // Shown after the rows whatever buttonNum is, including when there are no rows.
        Text(
            text = stringResource(R.string.set_call_binding_tips_2),
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 8.dp),
            color = colorResource(R.color.gray_third),
            fontSize = 12.sp
        )

    }
}

/**
 * Shared row layout with a fixed 80dp height: icon on the left, a weighted text column in the
 * middle and caller-supplied content on the right. The label is always shown, and name and
 * subtitle each add a line only when non-null, so a row has one to three text lines.
 */
@Composable
fun BindButtonItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int = R.drawable.ic_share_portrait_received,
    label: String = "Button",
    @ColorRes labelColor: Int = R.color.gray_first,
    name: String? = null,
    @ColorRes nameColor: Int = R.color.gray_first,
    subtitle: String? = null,
    @ColorRes subtitleColor: Int = R.color.gray_third,
    showUnderline: Boolean = false,
    rightContent: @Composable (RowScope.() -> Unit)
) {
    // The white background comes before the horizontal padding, so it covers the full row width
    // including the padded edges.
    Row(
        modifier = modifier
            .height(80.dp)
            .fillMaxWidth()
            .background(colorResource(R.color.white))
            .padding(horizontal = 24.dp)
            .drawUnderline(showUnderline, colorResource(R.color.gray_line)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Fixed 48dp icon; its content description is a fixed English word, not a string resource.
        Image(
            painter = painterResource(id = icon),
            contentDescription = "avatar",
            modifier = Modifier
                .size(48.dp)
        )
        // weight(1f) gives the text column all the width that the icon and rightContent leave,
        // which pushes rightContent to the right end; SpaceEvenly spreads the one to three lines
        // over the full height.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 24.dp, top = 10.dp, bottom = 8.dp)
                .weight(1f, fill = true)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                color = colorResource(labelColor),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            if (name != null) {
                Text(
                    text = name,
                    color = colorResource(nameColor),
                    fontSize = 14.sp,
                )
            }
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = colorResource(subtitleColor),
                    fontSize = 12.sp,
                )
            }
        }
        // Composed in the RowScope, so the caller's content is placed after the weighted column at
        // the row's end.
        rightContent()
    }
}

/**
 * BindButtonItem with a 24dp operate icon as its right content; only that icon is clickable, not
 * the whole row. With the default null onOperate, as in the preview, a tap does nothing.
 */
@Composable
@Preview
fun BindButtonItemOperate(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int = R.drawable.ic_share_portrait_received,
    label: String = "Button",
    name: String? = null,
    @ColorRes nameColor: Int = R.color.gray_first,
    subtitle: String? = null,
    @ColorRes subtitleColor: Int = R.color.gray_third,
    showUnderline: Boolean = false,
    onOperate: (() -> Unit)? = null,
) {
    // labelColor is not passed, so the label keeps BindButtonItem's gray_first default.
    BindButtonItem(
        modifier = modifier,
        icon = icon,
        label = label,
        name = name,
        nameColor = nameColor,
        subtitle = subtitle,
        subtitleColor = subtitleColor,
        showUnderline = showUnderline,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_operate),
            contentDescription = "operate",
            modifier = Modifier
                .size(24.dp)
                .clickable {
                    onOperate?.invoke()
                },
        )
    }
}
