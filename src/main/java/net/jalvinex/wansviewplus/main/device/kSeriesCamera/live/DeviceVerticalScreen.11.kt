package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import net.jalvinex.wansviewplus.support.core.api.LiveUiState
import account.AccountManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary
import net.jalvinex.wansviewplus.support.utils.NetworkUtil
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper

/**
 * 设备竖屏界面
 */
@Composable
fun DeviceVerticalScreen(
    // 是否显示底部操作与功能入口
    showControls: Boolean,
    hasNavBar: Boolean,
    // 播放器（由外部容器提供 PlayerView）
    playerView: @Composable (Modifier) -> Unit,
    // PTZ 组件占位（由外部提供状态与动作，竖屏在左侧渲染）
    ptzView: @Composable (Modifier) -> Unit,
    // 时间轴组件
    timeline: @Composable (Modifier) -> Unit,
    // Function view controller (used by drawer)
    controller: FunctionViewController,

    // 头部标题栏事件
    onBackClick: () -> Unit,
    onSettingClick: () -> Unit,

    // 状态栏/功能点击
    onTextRectClick: () -> Unit,
    onMuteClick: (Boolean) -> Unit,
    onTalkClick: (Boolean) -> Unit,
    onRecordClick: (Boolean) -> Unit,
    onSnapshotClick: () -> Unit,

    // 其余 UI 状态
    modifier: Modifier = Modifier,
    state: LiveUiState = LiveUiState(isLoading = true),
    speedText: String = "0 B/s",
) {
    val context = LocalContext.current
    val camera = state.camera
    val sourceId = state.sourceId
    // Keyed on camera and sourceId, so the derived label is rebuilt with the current state only
    // when one of them changes. A new LiveUiState with the same camera and source keeps the
    // earlier lambda.
    val qualityLabelState = remember(camera, sourceId) { derivedStateOf { getQualityLabel(state, context) } }
    // 抽屉弹层显示状态
    val showSheetState = remember { mutableStateOf(false) }

    // 抽屉中当前选中的功能标签
    val actionTagState = remember { mutableStateOf<String?>(null) }

    // 非 Wi‑Fi 提示开关（根据偏好设置决定初始值）
    val showNoWifiTipsState = remember {
        // Computed once by remember. The tip can only start visible when off Wi-Fi at first
        // composition, and a later switch to mobile data does not show it again. The stored value,
        // kept per user id and defaulting to true, is used directly as the show flag.
        val shouldShow = if (NetworkUtil.getNetworkType(context) != NetworkUtil.NetworkType.NETWORK_WIFI) {
            PreferenceHelper.getInstance(context, "ACCOUNT")
                .getValue(
                    String.format("IS_CLOSE_NO_WIFI_TIPS_%1\$s", AccountManager.getInstance().getUserId()),
                    true
                ) as Boolean // 未存储时默认显示
        } else {
            false
        }
        mutableStateOf(shouldShow)
    }

    val controlsVisibleState = remember { mutableStateOf(false) }

    // 页面根布局：竖向排列 标题栏 + 视频区
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题栏：白色背景，避开状态栏
        LiveTitle(
            title = DeviceInfoDictionary.getNameByDevice(camera),
            onBackClick = onBackClick,
            onSetting = onSettingClick,
            modifier = Modifier
                .background(androidx.compose.ui.res.colorResource(id = R.color.white))
                .statusBarsPadding()
                .zIndex(5f)
        )

        // 视频区域：铺满剩余空间，外部 PlayerView 负责内部显示细节
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // 顶部提示（对讲进行中且已开始计时时显示）
            TopTips(
                show = state.isTalking && state.talkDuration != 0,
                isRecording = state.isRecording,
                title = state.title ?: "",
                modifier = Modifier.statusBarsPadding().padding(top = 56.dp).align(Alignment.TopCenter)
                    .zIndex(1f)
            )

            // 信号提示放置在右上
            if (state.zoomMode == 0) {
                // state.camera must be non-null whenever zoomMode is 0, otherwise this throws
                // NullPointerException.
                SignalTips(
                    camera = camera!!,
                    speedText = speedText,
                    modifier = Modifier.statusBarsPadding().padding(top = 56.dp).align(Alignment.TopEnd)
                        .zIndex(1f),
                )
            }

            if (controlsVisibleState.value) {
                // Bottom offset is 48+78 = 126dp with a navigation bar, else 72dp, plus a further
                // 8dp. The pad starts hidden and is shown only after BottomActions toggles
                // controlsVisibleState.
                ptzView(
                    Modifier
                        .padding(bottom = 48.dp.plus(78.dp).takeIf { hasNavBar } ?: 72.dp)
                        .padding(start = 24.dp, bottom = 8.dp)
                        .size(160.dp)
                        .align(Alignment.BottomStart)
                        .zIndex(3f)
                )
            }

            // 非 Wi‑Fi 提示，可关闭
            BottomTips(
                show = showNoWifiTipsState.value,
                onClose = { clearBooleanState(showNoWifiTipsState) },
                modifier = Modifier
                    .padding(bottom = 48.dp.plus(78.dp).takeIf { hasNavBar } ?: 72.dp)
                    .padding(bottom = 40.dp)
                    .align(Alignment.BottomCenter)
                    .zIndex(4f)
            )
            // 时间轴：宽度铺满，贴底显示
            timeline(
                Modifier.fillMaxWidth().navigationBarsPadding().align(Alignment.BottomCenter).zIndex(2f)
            )
            // 底部操作：清晰度或缩放倍数、静音、对讲、录制、拍照
            if (showControls) {
                // In zoom mode 1 the label shows the zoom level, e.g. "2X". Otherwise it shows the
                // quality label. Bottom padding is 78+16 = 94dp with a navigation bar, else 24dp,
                // before the inset padding is added.
                BottomActions(
                    zoomMode = state.zoomMode,
                    zoomText = if (state.zoomMode == 1) "${state.zoomLevel}X" else qualityLabelState.readTextState(),
                    onTextRectClick = onTextRectClick,
                    isMuted = state.isMuted,
                    onMuteClick = onMuteClick,
                    isTalking = state.isTalking,
                    onTalkClick = onTalkClick,
                    isRecording = state.isRecording,
                    onRecordClick = onRecordClick,
                    onSnapshotClick = onSnapshotClick,
                    talkDuration = state.talkDuration,
                    isLocked = state.isLocked,
                    controlsVisible = controlsVisibleState.value,
                    onToggleControls = { controlsVisibleState.toggleBooleanState() },
                    modifier = Modifier
                        .padding(start = 24.dp, end = 24.dp, bottom = 78.dp.plus(16.dp).takeIf { hasNavBar } ?: 24.dp)
                        .navigationBarsPadding()
                        .align(Alignment.BottomCenter)
                        .zIndex(2f)
                )
            }

            // 功能抽屉：展示选中功能的子页
            actionBottomSheet(
                visible = showSheetState.value,
                onDismiss = {
                    showSheetState.resetSnapshotState(actionTagState)
                },
                content = {
                    ControlViewContainer(
                        tag = actionTagState.value,
                        controller = controller,
                        sheetVisible = showSheetState,
                        context = context
                    )
                },
                modifier = Modifier.zIndex(5f).navigationBarsPadding()
            )

            // 播放器与封面、截图动画
            playerView(Modifier.fillMaxSize())
            // Children without zIndex (player, cover, snapshot animation, loading, talk animation)
            // stack in call order above one another. Every overlay given a positive zIndex stays
            // above all of them, so the cover hides the player but never the tips or controls.
            CoverImage(
                visible = state.isCoverVisible,
                url = state.coverUrl,
                modifier = Modifier.fillMaxSize()
            )
            SnapshotAnimation(url = state.snapshotUrl)

            // No zIndex, so the spinner draws over the cover but beneath every overlay control.
            if(state.isLoading){
                loading(
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            // The opposite of the TopTips condition while talking. Before the talk timer starts
            // (duration 0) this animation shows, and afterwards the top tip takes over.
            if(state.isTalking && state.talkDuration == 0){
                HoldToTalkAnim(
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            // 右下角功能入口列表
            if (showControls && state.zoomMode == 0) {
                // Entries appear only with controls shown and zoomMode 0. Bottom offset is 60+78 =
                // 138dp with a navigation bar, else 72dp.
                DrawerActions(
                    items = controller.functionViewList,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 16.dp, bottom = 60.dp.plus(78.dp).takeIf { hasNavBar } ?: 72.dp)
                        .navigationBarsPadding()
                        .zIndex(2f),
                    tag = actionTagState.value,
                    onSelect = { tag ->
                        handleActionTag(context, state, actionTagState, showSheetState, tag)
                    },
                )
            }
        }
    }
}
