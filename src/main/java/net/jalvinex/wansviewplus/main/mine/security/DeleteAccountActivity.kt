/*
 * Runs the account deletion flow as a Compose pager hosted in an activity. DeleteAccountScreen
 * shows a warning page that blocks Next until the device and plan counts are both zero. Local
 * accounts then get a credentials page, whose input is checked through DeleteAccountModel and
 * saved there, and a confirm page; third-party accounts go straight from the warning page to the
 * confirm page. The confirm button calls back into the activity. The activity sends either a local
 * delete request, answered by DeleteAccountCallback, or a third-party delete request built from
 * stored tokens. The activity and the screen read the same DeleteAccountModel, so isThird,
 * isGoogleLogin and the saved credentials pass between them through it.
 */
package net.jalvinex.wansviewplus.main.mine.security

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.google.accompanist.themeadapter.material.MdcTheme
import account.AccountManager
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.entity.SigninAccountInfo
import net.jalvinex.wansviewplus.main.account.viewmodel.SignInThirdViewModel
import net.jalvinex.wansviewplus.main.account.viewmodel.ThirdStartResultLifecycleObserver
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.mine.model.DeleteAccountModel
import net.jalvinex.wansviewplus.support.core.api.ActionReporter
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.ui.AJCLoading
import net.jalvinex.wansviewplus.ui.AJCTopBar
import net.jalvinex.wansviewplus.ui.TextFieldWrapper


/**
 * Hosts DeleteAccountScreen and turns its confirm and close callbacks into delete requests and
 * finish().
 */
class DeleteAccountActivity : BaseAppActivity() {

    /**
     * Obtained from the activity's ViewModelStore, the same owner that viewModel() resolves to
     * inside setContent. This is therefore the instance DeleteAccountScreen reads, so account,
     * isThird and isGoogleLogin here match what the screen shows.
     */
    private val deleteAccountModel by viewModels<DeleteAccountModel>()
    /**
     * Holds the third-party result observer set up in onMyCreate, and provides the Google account
     * lookup and Google sign-out used on the Google path.
     */
    private val thirdViewModel by viewModels<SignInThirdViewModel>()

    /**
     * Called by the confirm page with the account and password held in the model. It shows the
     * progress dialog first and then picks the request: a local account goes through
     * UserApiUnit.deleteAccount, a third-party account through thirdSignOut. The action report is
     * sent as soon as the request has been started, without waiting for its result.
     */
    private val onDeleteAccount = { account: String, password: String ->
        Logger.debug(TAG, "account:$account")
        Logger.debug(
            TAG,
            "account:${deleteAccountModel.account}"
        )
        progressDialogManager.show(TAG, this@DeleteAccountActivity)
        if (!deleteAccountModel.isThird) {
            // DeleteAccountCallback dismisses the dialog and, on success, calls clearAccountInfo
            // on this activity.
            UserApiUnit(this@DeleteAccountActivity).deleteAccount(
                account,
                password,
                DeleteAccountCallback(this@DeleteAccountActivity)
            )
        } else {
            // Both call sites below apply `!!` to this value, so third-party deletion needs a
            // stored refresh token; a null one throws before the request is built.
            val refreshToken = AccountManager.getAccountInfo().refreshToken
            if (deleteAccountModel.isGoogleLogin) {
                // The Google path needs the current Google account: its id becomes allyName and
                // its idToken becomes allyToken in thirdSignOut.
                thirdViewModel.getGoogleSignInAccount(this@DeleteAccountActivity) { googleAccount ->
                    val idToken = googleAccount?.idToken
                    val id = googleAccount?.id
                    // If either value is null or empty, the callback returns and no delete request
                    // is sent.
                    if (idToken.isNullOrEmpty() || id.isNullOrEmpty()) {
                        return@getGoogleSignInAccount
                    }
                    // The lookup answers through a callback, so this request is sent later than
                    // the action report below.
                    thirdSignOut(refreshToken!!, id, idToken)
                }
            } else {
                // Every other third-party login passes the stored allyToken as both the ally name
                // and the ally token.
                val allyToken = AccountManager.getAccountInfo().allyToken
                thirdSignOut(refreshToken!!, allyToken!!, allyToken)
            }
        }
        // action report
        ActionReporter(this).report("remove", null)
    }

    /**
     * Public because DeleteAccountCallback calls it after a local delete succeeds; thirdSignOut's
     * success handler calls it after a third-party delete. It first removes the account through
     * the application object, then deletes the per-user bind-email click time from the ACCOUNT
     * preferences.
     */
    fun clearAccountInfo() {
        MainApplication.getApplication().deleteAccount()
        val preference = PreferenceHelper.open(this, "ACCOUNT")
        // The key embeds the userId. For example, a userId of 42 gives
        // ON_CLICK_BIND_EMAIL_TIME_42, so only this user's entry is removed.
        val click_time_key = String.format(
            "ON_CLICK_BIND_EMAIL_TIME_%1\$s",
            AccountManager.getAccountInfo().userId
        )
        preference.remove(click_time_key)
    }

    /**
     * Sends the third-party delete request. It shows the progress dialog under the same TAG that
     * both result handlers dismiss.
     */
    private fun thirdSignOut(refreshToken: String, allyName: String, allyToken: String) {
        progressDialogManager.show(TAG, this)
        // The service name sent to the server comes from the stored login type. The three known
        // third-party types map to line, weixin and google, and any other type falls to the else
        // branch.
        val loginType = AccountManager.getAccountInfo().loginType
        val service = when (loginType) {
            SigninAccountInfo.LOGIN_TYPE_THIRD_LINE -> "line"
            SigninAccountInfo.LOGIN_TYPE_THIRD_WX -> "weixin"
            SigninAccountInfo.LOGIN_TYPE_THIRD_GOOGLE -> "google"
            else -> ""
        }
        UserApiUnit(this).deleteThirdAccount(
            service,
            refreshToken,
            allyName,
            allyToken,
            object : ApiCallback<Any> {
                // Success mirrors DeleteAccountCallback. The one addition is a Google sign-out
                // when the account used Google login, run before the stored account data is
                // cleared.
                override fun onSuccess(bean: Any?) {
                    progressDialogManager.dismiss(TAG, 1)
                    ToastUtils.showToast(R.string.me_delete_account_success)
                    if (deleteAccountModel.isGoogleLogin) {
                        thirdViewModel.googleSignOut(this@DeleteAccountActivity)
                    }
                    clearAccountInfo()
                }

                // Failure only dismisses the dialog and shows the server message. Nothing here
                // moves the pager, so the confirm page stays visible.
                override fun onFail(errorCode: Int, errorMsg: String?) {
                    progressDialogManager.dismiss(TAG, 1)
                    ToastUtils.showToast(errorMsg)
                }
            })
    }

    /**
     * Passed to the screen as the cancel action and as the close action on the first page, so
     * either one ends the activity.
     */
    private val onFinished: () -> Unit = {
        finish()
    }


    /**
     * Attaches the third-party result observer to this activity before setting the UI, then hosts
     * DeleteAccountScreen inside the theme and scaffold.
     */
    override fun onMyCreate(savedInstanceState: Bundle?) {
        thirdViewModel.thirdStartResultLifecycleObserver =
            ThirdStartResultLifecycleObserver(
                activityResultRegistry
            )
        // The observer is built from this activity's result registry and stored on thirdViewModel
        // before it is added, so the same instance is both held there and receiving lifecycle
        // events.
        lifecycle.addObserver(thirdViewModel.thirdStartResultLifecycleObserver)

        setContent {
            MdcTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                ) { innerPadding ->
                    DeleteAccountScreen(
                        onDeleteAccount = onDeleteAccount,
                        onFinished = onFinished,
                        modifier = Modifier
                            .padding(innerPadding)
                            .background(colorResource(id = R.color.blue_light))
                    )
                }
            }
        }
    }
}
/**
 * Builds the pager flow over the shared DeleteAccountModel. The page count is 2 for third-party
 * accounts (warning, confirm) and 3 for local ones (warning, credentials, confirm), and the
 * progress bar draws the same number of segments. Backward steps go through navigateBackOrFinish
 * from both the close button and the back key. The caller's modifier, which carries the scaffold
 * padding and background, goes to the inner column only, not to the top bar.
 */
@Composable
fun DeleteAccountScreen(
    onDeleteAccount: (account: String, password: String) -> Any,
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: DeleteAccountModel = viewModel()
) {
    // Logged on every recomposition of the screen, not just once.
    Logger.info("Command_log", "DeleteAccountUI ---- start ")
    // Shown while the model's showLoading flag is true.
    if (viewModel.showLoading) {
        AJCLoading()
    }
    // Keyed on a constant, so plan-count loading runs once when the screen enters composition and
    // not on later recompositions.
    LaunchedEffect(true) {
        viewModel.loadPlanNumber()
    }
    // For example, a local account has pages 0, 1 and 2, while a third-party account has only 0
    // and 1.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = {
        // 第三方账号只有前两个页面，本地账号有全部三个页面
        if (viewModel.isThird) 2 else 3
    })
    val coroutineScope = rememberCoroutineScope()
    // The close button uses this handler to step back one page, or to finish the activity when
    // already on the first page.
    val handleCloseClick = {
        navigateBackOrFinish(pagerState, coroutineScope, onFinished)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部导航栏
        AJCTopBar(
            titleText = stringResource(R.string.me_log_off_account),
            onCloseClick = handleCloseClick
        )
        // The caller's modifier applies to this column only. The two horizontal paddings add up to
        // 0 + 24 = 24dp.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 进度条容器 - 放在Column内，添加顶部间距
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Draws one 2dp segment per page with equal weights, and colors only the segment
                // whose index equals the current page. For example, on a local account's
                // credentials page the segments read gray, primary, gray.
                repeat(if (viewModel.isThird) 2 else 3) { index ->
                    Box(
                        modifier = Modifier
                            .height(2.dp)
                            .weight(1f)
                            .background(
                                color = colorResource(
                                    id =
                                        if (pagerState.currentPage == index) R.color.colorPrimary else R.color.gray_third
                                ),
                            )
                    )
                }
            }
            // Page content depends on isThird: index 1 is the confirm page for third-party
            // accounts and the credentials page for local ones.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 16.dp)
            ) { page ->
                when (page) {
                    // Passes the model's counts; Next is enabled only when both are zero.
                    0 -> WarningPage(
                        deviceNumber = viewModel.deviceNumber,
                        planNumber = viewModel.planNumber.intValue,
                        next = {
                            coroutineScope.launch {
                                // Runs in the screen's remembered scope because
                                // animateScrollToPage suspends, and a click handler cannot
                                // suspend.
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    )

                    1 -> {
                        if (viewModel.isThird) {
                            // 第三方账号：直接显示确认删除页，使用已有的account/password
                            ConfirmDeletePage(
                                cancel = { onFinished() },
                                delete = { onDeleteAccount(viewModel.account, viewModel.password) }
                            )
                        } else {
                            // 本地账号：显示凭证页
                            CredentialsPage(
                                account = viewModel.account,
                                next = { account: String, password: String ->
                                    coroutineScope.launch {
                                        // The check runs in the model. Credentials are saved and
                                        // the pager advances only when it calls next, so the
                                        // confirm page's delete sends the values that passed. next
                                        // calls the suspending animateScrollToPage itself, so it
                                        // runs as a suspend block.
                                        viewModel.getValidHashCode(
                                            accountName = account,
                                            password = password,
                                            next = {
                                                // 验证成功，保存凭证到model供第三页调用接口使用
                                                viewModel.saveCredentials(account, password)
                                                // 显示下一页
                                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                            }
                                        )
                                    }
                                }
                            )
                        }
                    }

                    // Only local accounts have a third page. Its delete sends whatever account and
                    // password the model holds, which saveCredentials sets after verification.
                    2 -> {
                        // 第三页：确认删除（仅本地账号显示）
                        ConfirmDeletePage(
                            cancel = { onFinished() },
                            delete = {
                                onDeleteAccount(viewModel.account, viewModel.password)
                            }
                        )
                    }
                }
            }
            LaunchedEffect(pagerState) {
                snapshotFlow { pagerState.currentPage }.collect { }
            }
            // 返回键处理
            BackHandler(pagerState.currentPage != 0) {
                // The back handler is enabled only away from the first page, so on page 0 the back
                // key gets the activity's default handling instead of this call.
                navigateBackOrFinish(pagerState, coroutineScope, onFinished)
                Logger.debug("", "返回键被点击")
            }
        }
    }
}

/**
 * 带状态图标的可点击列表项
 */
@Composable
fun SelectableItem(
    title: String,    // 主文本内容
    tips: String,     // 子文本内容
    isResolved: Boolean, // 是否已解决
    onItemClick: () -> Unit // 点击事件处理函数
) {
    // The whole 80dp item is clickable whether or not it is resolved. isResolved only switches the
    // icon and hides the tips text and the arrow.
    Surface(
        shape = RectangleShape, // 矩形形状
        modifier = Modifier
            .fillMaxWidth() // 填充宽度
            .padding(horizontal = 1.dp) // 水平内边距
            .height(80.dp) // 高度80dp
            .clickable { onItemClick() }, // 点击事件
        color = colorResource(id = R.color.white), // 背景颜色
        shadowElevation = 2.dp // 阴影高度
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically, // 垂直居中对齐
            modifier = Modifier
                .background(color = colorResource(R.color.card_bg)) // 背景颜色
                .padding(horizontal = 12.dp) // 水平内边距
                .fillMaxHeight() // 填充高度
        ) {
            // 状态图标（解决/未解决）
            Image(
                painter = painterResource(
                    if (isResolved) R.drawable.ic_chosen else R.drawable.ic_attention // 根据状态选择图标
                ),
                contentDescription = "", // 内容描述
                modifier = Modifier.size(24.dp) // 图标大小
            )
            // 文本内容区域
            Column(
                verticalArrangement = Arrangement.Top, // 垂直顶部对齐
                horizontalAlignment = Alignment.Start, // 水平左对齐
                modifier = Modifier
                    .weight(1f) // 占满剩余空间
                    .padding(horizontal = 10.dp) // 水平内边距
            ) {
                // 主文本
                Text(
                    text = title, // 主文本内容
                    color = colorResource(R.color.gray_first), // 文本颜色
                    fontSize = 14.sp, // 字体大小
                    fontWeight = FontWeight.Bold // 字体粗细
                )
                // 未解决时显示子文本
                if (!isResolved) {
                    Text(
                        text = tips, // 子文本内容
                        color = colorResource(R.color.gray_third), // 文本颜色
                        fontSize = 12.sp, // 字体大小
                        modifier = Modifier.padding(top = 10.dp) // 顶部内边距
                    )
                }
            }
            // 未解决时显示方向箭头
            if (!isResolved) {
                Icon(
                    painter = painterResource(R.drawable.ic_direction_right), // 方向图标
                    contentDescription = "", // 内容描述
                    modifier = Modifier.size(24.dp), // 图标大小
                    tint = colorResource(R.color.gray_second) // 图标颜色
                )
            }
        }
    }
}

/**
 * 第一页：警告和前提条件检查
 */
@Composable
fun WarningPage(
    deviceNumber: Int = 0, // 设备数量
    planNumber: Int = 0,   // 套餐数量
    next: () -> Unit // 下一步回调函数
) {
    // Reassigned from the arguments on every composition, so the remembered initial false never
    // lasts. For example, 2 devices and 0 plans give false, while 0 and 0 give true.
    var isChecked by remember { mutableStateOf(false) } // 下一步按钮是否可用
    // 设备和套餐都已清空时才允许进入下一步
    isChecked = deviceNumber == 0 && planNumber == 0
    // HomeActivity.start needs a context; each item passes it with device or cloud to open that
    // section.
    val context = LocalContext.current // 获取上下文
    Column(
        verticalArrangement = Arrangement.Top, // 垂直顶部对齐
        modifier = Modifier
            .fillMaxHeight(), // 填充高度
        horizontalAlignment = Alignment.Start, // 水平左对齐
    ) {
        // 设备相关项
        SelectableItem(
            title = if (deviceNumber == 0) stringResource(id = R.string.me_all_devices_deleted) else stringResource(
                id = R.string.me_devices_need_delete, deviceNumber
            ), // 主文本
            tips = stringResource(id = R.string.me_devices_need_delete_tips), // 子文本
            isResolved = deviceNumber == 0, // 是否已解决
            onItemClick = { HomeActivity.start(context, "device") } // 点击事件
        )
        // 选项与选项之间的间隙
        Spacer(modifier = Modifier.height(12.dp))
        // 套餐相关项
        SelectableItem(
            title = if (planNumber == 0) stringResource(id = R.string.me_all_plans_invalidated) else stringResource(
                id = R.string.me_plans_need_canceled, planNumber
            ), // 主文本
            tips = stringResource(id = R.string.me_plans_need_canceled_tips), // 子文本
            isResolved = planNumber == 0, // 是否已解决
            onItemClick = { HomeActivity.start(context, "cloud") } // 点击事件
        )
        // 注销确认提示
        Spacer(modifier = Modifier.height(60.dp))
        Text(
            text = stringResource(R.string.me_log_off_confirm_tips), // 提示文本
            color = colorResource(R.color.gray_third), // 文本颜色
            fontSize = 12.sp // 字体大小
        )
        //文本与按钮间距
        Spacer(modifier = Modifier.height(12.dp))
        // 下一步按钮
        Button(
            shape = RectangleShape, // 矩形形状
            enabled = isChecked, // 按钮启用状态
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = R.color.colorPrimary), // 背景颜色
                disabledContainerColor = colorResource(id = R.color.gray_third) // 禁用背景颜色
            ),
            onClick = { next() }, // 点击事件
            modifier = Modifier
                .fillMaxWidth() // 填充宽度
                .height(48.dp), // 高度48dp
            content = { Text(text = stringResource(R.string.next_step)) } // 按钮内容
        )
    }
}

/**
 * 第二页：凭证登录
 */
@Composable
fun CredentialsPage(
    account: String, // 账号
    next: (account: String, password: String) -> Unit // 下一步回调函数，传递账号和密码
) {
    // Seeded from account only on the first composition; later changes to the account argument do
    // not reset the field.
    var text by remember { mutableStateOf(account) } // 记住输入文本
    var password by remember { mutableStateOf("") } // 记住密码文本
    var buttonEnabled by remember { mutableStateOf(false) } // 记住按钮启用状态

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        TextFieldWrapper(
            text,
            stringResource(R.string.login_email_phone),
            stringResource(R.string.login_email_phone),
            onInputChanged = { text = it },
        )
        Spacer(modifier = Modifier.height(24.dp))
        TextFieldWrapper(
            inputText = password,
            label = stringResource(R.string.login_password),
            placeholder = stringResource(R.string.login_password),
            modifierType = "password", // 使用密码修饰符
            onInputChanged = { password = it }
        )
        // The button state is set in an effect keyed on both fields, so it updates after the
        // composition that changed them. Both fields must be non-empty; for example, an account
        // with an empty password keeps Submit disabled.
        LaunchedEffect(text, password) {
            buttonEnabled = text.isNotEmpty() && password.isNotEmpty()
        }
        Spacer(modifier = Modifier.height(48.dp))
        // Passes the current field values, which differ from the account argument if the user
        // edited the first field.
        Button(
            shape = RectangleShape,
            enabled = buttonEnabled,
            onClick = { next(text, password) },
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id = R.color.colorPrimary),
                disabledContainerColor = colorResource(id = R.color.gray_third)
            ),
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            content = { Text(text = stringResource(R.string.submit)) }
        )
    }
}

/**
 * 第三页：确认删除
 */
@Composable
fun ConfirmDeletePage(
    cancel: () -> Unit, // 取消回调函数
    delete: () -> Unit // 删除回调函数
) {
    // Holds no state and forwards both clicks as they are. In this flow cancel finishes the
    // activity and delete starts the request.
    Column(
        verticalArrangement = Arrangement.Top, // 垂直顶部对齐
        horizontalAlignment = Alignment.CenterHorizontally, // 水平居中对齐
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth() // 填充大小
    ) {
        Spacer(modifier = Modifier.height(45.dp))
        Image(
            painter = painterResource(R.drawable.ic_dialog_warning), // 图标资源
            contentDescription = "", // 内容描述
            modifier = Modifier.size(80.dp) // 图标大小
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.me_sure_delete_account), // 提示文本
            color = colorResource(R.color.gray_first), // 文本颜色
            fontSize = 16.sp // 字体大小
        )
        Spacer(modifier = Modifier.height(45.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp), // 水平排列，间隔16dp
            verticalAlignment = Alignment.Top, // 垂直顶部对齐
            modifier = Modifier.fillMaxWidth() // 填充宽度
        ) {
            // 取消按钮
            Button(
                shape = RectangleShape, // 矩形形状
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.day_white) // 背景颜色
                ),
                onClick = { cancel() }, // 点击事件
                modifier = Modifier
                    .weight(1f) // 等分宽度
                    .height(48.dp) // 高度48dp
                    .border(2.dp, colorResource(id = R.color.colorPrimary)), // 边框
                content = { Text(text = stringResource(R.string.cancel)) } // 按钮内容
            )
            // 删除按钮
            Button(
                shape = RectangleShape, // 矩形形状
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.red_dot) // 背景颜色
                ),
                onClick = { delete() }, // 点击事件
                modifier = Modifier
                    .weight(1f) // 等分宽度
                    .height(48.dp), // 高度48dp
                content = { Text(text = stringResource(R.string.delete)) } // 按钮内容
            )
        }
    }
}

/**
 * 根据当前页面状态导航到上一页或执行结束操作
 * 如果当前不是第一页，则滚动到上一页；如果是第一页，则执行结束操作
 *
 * @param pagerState Pager的状态
 * @param coroutineScope 协程作用域，用于启动动画
 * @param onFinished 结束操作的回调
 */
fun navigateBackOrFinish(
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    onFinished: () -> Unit
) {
    // For example, on page 2 this animates to page 1, and on page 0 it calls onFinished.
    if (pagerState.currentPage != 0) {
        // launch returns at once, so the page animation completes after this function has
        // returned.
        coroutineScope.launch {
            pagerState.animateScrollToPage(pagerState.currentPage - 1)
        }
    } else {
        onFinished()
    }
}
