package net.jalvinex.wansviewplus.main.mine.permission

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import logging.Logger
import net.jalvinex.wansviewplus.support.utils.NotificationPermissionUtils
import permission.PermissionHelper

/**
 * Holds a granted flag for each permission in a StateFlow and sends the user to the matching
 * request or system screen. The flags change only when init runs, so they reflect the state at the
 * last call. request asks for runtime permissions through PermissionHelper. requestPost and
 * requestWindow cover the two permissions that are not granted through runtime requests.
 */
class PermissionManagerViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(PermissionUiState())

    var uiState = _uiState.asStateFlow()

    /**
     * Opens this app's details page in system settings, where the user can grant permissions by
     * hand.
     */
    fun go2SystemSetting(context: Context){
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = ("package:" + context.packageName).toUri()
        context.startActivity(intent)
    }

    fun init(context: Context){
        val permissionList = AJCPermission.entries
        for (permission in permissionList) {
            // Notification and overlay access are read through their own APIs instead of runtime
            // permission checks. For every other entry, all() means an empty permission list
            // counts as granted.
            val permissionGranted = when(permission) {
                AJCPermission.NOTIFICATION -> {
                    NotificationPermissionUtils.isEnabled(context)
                }
                AJCPermission.WINDOW -> {
                    Settings.canDrawOverlays(context)
                }
                else ->{
                    permission.permissions.all { PermissionHelper.isGranted(context, it) }
                }
            }

            // Each entry triggers its own update, and that update copies only the field for that
            // entry; the when expression covers every entry.
            _uiState.update {
                when(permission) {
                    AJCPermission.LOCATION -> {
                        it.copy(location = permissionGranted)
                    }
                    AJCPermission.BLUETOOTH ->{
                        it.copy(bluetooth = permissionGranted)
                    }
                    AJCPermission.CAMERA -> {
                        it.copy(camera = permissionGranted)
                    }
                    AJCPermission.WINDOW -> {
                        it.copy(window = permissionGranted)
                    }
                    AJCPermission.RECORD -> {
                        it.copy(record = permissionGranted)
                    }
                    AJCPermission.STORAGE -> {
                        it.copy(storage = permissionGranted)
                    }
                    AJCPermission.NOTIFICATION -> {
                        it.copy(notification = permissionGranted)
                    }
                }

            }

        }
    }



    fun request(activity: FragmentActivity, permission: AJCPermission){
        // An entry with no runtime permissions makes no request at all.
        permission.permissions.isNotEmpty().let { hasPermissions ->
            if (hasPermissions) {
                PermissionHelper.init(activity).permissions(permission.permissions).request { all, granted, deny ->
                    Logger.log("PermissionManagerViewModel", "$all, $granted, $deny")
                    // return@breaking leaves the loop after the first settings launch, so one
                    // callback opens settings at most once.
                    run breaking@{
                        deny.forEach {
                            // After a denial, a false rationale means the system will not show the
                            // prompt again, so the settings page is the remaining route.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, it)){
                                go2SystemSetting(activity)
                                return@breaking
                            }
                        }
                    }
                }
            }
        }
    }

    fun requestPost(context: Context){
        NotificationPermissionUtils.requestPermission(context)
    }

    /**
     * Opens this package's overlay-permission page. The outcome is not read here, so the window
     * flag is updated only when init runs again.
     */
    fun requestWindow(context: Context){
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        intent.data = "package:${context.packageName}".toUri()
        context.startActivity(intent)
    }
}
