/*
 * Hosts the camera settings screens in Compose: it creates one NavHostController, starts at the
 * given route, applies horizontal slide animations, and lets buildNavGraph register every
 * destination graph on the same builder. Forward callbacks from the main settings graph call
 * navigate helpers on that controller, and the sub-graphs go back by popping it, so all graphs
 * share one back stack. The route must name a destination registered by one of these graphs, or
 * NavHost cannot start.
 */
package net.jalvinex.wansviewplus.ui.navigation

import advanced.buildAdvancedSettingGraph
import advanced.toBatteryAdvanced
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import childdevice.buildChildDeviceNavGraph
import childdevice.navigateToChildDevice
import net.jalvinex.wansviewplus.ui.buildCameraSettingNavGraph
import net.jalvinex.wansviewplus.ui.linkage.buildSettingLinkageNavGraph
import net.jalvinex.wansviewplus.ui.linkage.navigateToLinkageSetting
import net.jalvinex.wansviewplus.ui.screen.buildCallSettingNavGraph
import net.jalvinex.wansviewplus.ui.screen.callSettingGraph
import net.jalvinex.wansviewplus.ui.screen.navigateToCallSettingBind
import net.jalvinex.wansviewplus.ui.screen.navigateToCallSettingGraph

/**
 * onBackClick is passed only to the main settings graph, so it decides what leaving the host
 * means; every other graph goes back by popping the local controller.
 */
@Composable
fun CameraSettingNavHost(
    onShowSnackBar: suspend (String, String?) -> Boolean,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    route: String = "camera_setting_route"
){
    // rememberNavController keeps the same controller across recompositions, so the back stack is
    // not reset when this composable redraws.
    val navController = rememberNavController()
    NavHost(
        navController = navController,
        startDestination = route,
        modifier = modifier,
        enterTransition = { buildEnterTransition() },
        exitTransition = { buildExitTransition() },
        popEnterTransition = { buildPopEnterTransition() },
        popExitTransition = { buildPopExitTransition() },
        // 构建导航分发组件
        builder = { buildNavGraph(onShowSnackBar, onBackClick, navController, this) }
    )
}



/**
 * Forward navigation brings the new screen in from the right: on a 1080 px wide screen it starts
 * at x = 1080 and slides to 0 over 300 ms.
 */
private fun buildEnterTransition(): EnterTransition {
    return slideIn(tween(300)) { size -> IntOffset(size.width, 0) }
}
/**
 * The screen being covered slides out to the left, to x = -width, so it moves in step with the
 * incoming screen.
 */
private fun buildExitTransition(): ExitTransition{
    return slideOut(tween(300)) { size -> IntOffset(-size.width, 0) }
}
/**
 * On back, the screen underneath returns from the left, reversing the forward exit.
 */
private fun buildPopEnterTransition(): EnterTransition{
    return slideIn(tween(300)) { size -> IntOffset(-size.width, 0) }
}
/**
 * The popped screen leaves to the right, reversing the forward enter.
 */
private fun buildPopExitTransition(): ExitTransition{
    return slideOut(tween(300)) { size -> IntOffset(size.width, 0) }
}

/**
 * 构建导航分发组件
 */
private fun buildNavGraph(
    onShowSnackBar: suspend (String, String?) -> Boolean,
    onBackClick: () -> Unit,
    navController: NavHostController,
    builder: NavGraphBuilder
) {
    // The main settings graph gets no popBackStack; its back action is the host's onBackClick.
    buildCameraSettingNavGraph(
        builder = builder,
        onShowSnackBar = onShowSnackBar,
        onBackClick = onBackClick,
        // 跳转到通话设置
        toCallSetting = navController::navigateToCallSettingGraph,
        // 跳转到联动
        toLinkage = navController::navigateToLinkageSetting,
        // 跳转到子设备
        toChildDevice = navController::navigateToChildDevice,
        onDeviceInfoClick = { path, deviceId ->
            if (path == "SCREEN_POWER_USAGE_MODE") {
                // Only the path "SCREEN_POWER_USAGE_MODE" leads anywhere, opening the battery
                // advanced screen for that deviceId; any other path is ignored.
                navController.toBatteryAdvanced(deviceId)
            }
        }
    )

    // 构建 通话设置 导航
    callSettingGraph(
        builder = builder,
        navController = navController,
        onShowSnackBar = onShowSnackBar,
        onBackClick = navController::popBackStack,
        toCallSettingBind = navController::navigateToCallSettingBind,
        nestedGraphs = {
            buildCallSettingGraph(
                onBackClick = navController::popBackStack,
                onShowSnackBar = onShowSnackBar
            )
        }
    )

    // 构建 联动 导航
    buildSettingLinkageNavGraph(
        builder = builder,
        onShowSnackBar = onShowSnackBar,
        onBackClick = navController::popBackStack
    )

    // 构建 子设备 导航
    buildChildDeviceNavGraph(
        builder = builder,
        onShowSnackBar = onShowSnackBar,
        onBackClick = navController::popBackStack
    )

    // The advanced settings graph is registered on the same builder so toBatteryAdvanced above can
    // be reached from this host, and its back action pops one entry.
    buildAdvancedSettingGraph(
        builder = builder,
        onShowSnackBar = onShowSnackBar,
        onBackClick = navController::popBackStack
    )
}

/**
 * 构建通话设置导航
 */
private fun NavGraphBuilder.buildCallSettingGraph(
    onShowSnackBar: suspend (String, String?) -> Boolean,
    onBackClick: () -> Unit
){
    // 构建 通话设置 导航
    buildCallSettingNavGraph(
        builder = this,
        onShowSnackBar = onShowSnackBar,
        onBackClick = onBackClick
    )
}
