/*
 * Gathers app-wide helpers in one singleton object: turning a camera's network config into signal
 * icons and labels, deciding which account detail the signed-in user still has to add, picking
 * build-specific ids and names, gating alarm playback and replay tabs, and merging HLS recordings
 * into one file. The signal getters share the private fields signalIconRes and signalText. Each
 * getter resets the field it returns, runs updateSignalState to fill both fields, then reads that
 * field back, so the pair is only meaningful right after that call. Region and build checks read
 * SigninManager and ServiceConfig. Cloud flags come from the "ACCOUNT" preferences for shared
 * cameras and from the application's analyticsHelper for owned ones. Most functions after
 * isLocalFullDaySupported only forward to the core methods.
 */
package net.jalvinex.wansviewplus.support.utils

import app.cache.SigninManager
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.download.TaskDownloadManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.DownloadCallback
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil
import app.util.TimeUtils
import util.ToastUtil

object SharedMethod {

    /**
     * Scratch output of updateSignalState; 0 means no icon, and only the public getters read it.
     */
    private var signalIconRes: Int = 0
    /**
     * Scratch label written by updateSignalState; empty means no label.
     */
    private var signalText = ""

    /**
     * Fills both scratch fields from one link type. Wi-Fi uses the percentage in wifiSignal,
     * cellular uses a level from 0 to 4, and "eth" gets a fixed cable icon and label. For any
     * other link type, including null, nothing is assigned, and the caller's reset value stands.
     */
    private fun updateSignalState(context: Context, netLinkType: String?, wifiRssi: String?, wifiSignal: Int?, cellularRssi: Int?, cellularSignal: Int?) {
        if (TextUtils.equals(netLinkType?.lowercase(Locale.ROOT), "wifi")) {
            // An RSSI of "0" is treated as no reading, so both fields are cleared.
            if (TextUtils.equals(wifiRssi, "0")) {
                signalIconRes = 0
                signalText = ""
            } else {
                if (wifiSignal != null) {
                    // The bands start at 75, 50, 25 and 0, so 60 gives signal_2 with the "good"
                    // text, and a negative value clears both fields.
                    if (wifiSignal >= 75) {
                        signalIconRes = R.mipmap.ic_set_battery_signal_3
                        signalText = context.getString(R.string.add_wifi_signal_good)
                    } else if (wifiSignal >= 50) {
                        signalIconRes = R.mipmap.ic_set_battery_signal_2
                        signalText = context.getString(R.string.add_wifi_signal_good)
                    } else if (wifiSignal >= 25) {
                        signalIconRes = R.mipmap.ic_set_battery_signal_1
                        signalText = context.getString(R.string.add_wifi_signal_weak)
                    } else if (wifiSignal >= 0) {
                        signalIconRes = R.mipmap.ic_set_battery_signal_0
                        signalText = context.getString(R.string.add_wifi_signal_poor)
                    } else {
                        signalIconRes = 0
                        signalText = ""
                    }
                }
            }
            // Appends the raw RSSI only when a label was set, so wifiSignal 80 with wifiRssi "-55"
            // yields the good label followed by " -55dBm".
            if (!TextUtils.isEmpty(signalText)) {
                signalText += " $wifiRssi" + "dBm"
            }
        } else if (TextUtils.equals(netLinkType?.lowercase(Locale.getDefault()), "eth")) {
            signalIconRes = R.mipmap.ic_camera_signal_cable_1
            signalText = context.getString(R.string.set_wire)
        } else if (TextUtils.equals(netLinkType?.lowercase(Locale.getDefault()), "cellular")) {
            // Levels 0 to 4 pick matching icons. Any other level, or null, falls through to the
            // level-0 icon with the "poor" text.
            if (cellularSignal != null && cellularSignal == 0) {
                signalIconRes = R.mipmap.ic_4g_signal_0
                signalText = context.getString(R.string.add_wifi_signal_poor)
            } else if (cellularSignal != null && cellularSignal == 1) {
                signalIconRes = R.mipmap.ic_4g_signal_1
                signalText = context.getString(R.string.add_wifi_signal_poor)
            } else if (cellularSignal != null && cellularSignal == 2) {
                signalIconRes = R.mipmap.ic_4g_signal_2
                signalText = context.getString(R.string.add_wifi_signal_weak)
            } else if (cellularSignal != null && cellularSignal == 3) {
                signalIconRes = R.mipmap.ic_4g_signal_3
                signalText = context.getString(R.string.add_wifi_signal_good)
            } else if (cellularSignal != null && cellularSignal == 4) {
                signalIconRes = R.mipmap.ic_4g_signal_4
                signalText = context.getString(R.string.add_wifi_signal_good)
            } else {
                signalIconRes = R.mipmap.ic_4g_signal_0
                signalText = context.getString(R.string.add_wifi_signal_poor)
            }
            // The label is always set in this branch, so the cellular RSSI is always appended.
            if (!TextUtils.isEmpty(signalText)) {
                signalText += " $cellularRssi" + "dBm"
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun openAlarmMedia(
        context: Context,
        cDate: String,
        alarmBean: AlarmBean,
        camera: Camera,
        imgUrl: String
    ) {
        // Produces the name of the fallback image file: date, then hour, minute and second, each
        // followed by a literal h, m or s.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH'h'mm'm'ss's'")
        // Downloads the clip only when canPlayAlarm accepts the date and the alarm's first media
        // entry has a URL. Otherwise it downloads the snapshot instead.
        if (canPlayAlarm(context, cDate, camera) && !TextUtils.isEmpty(alarmBean.avs.firstOrNull()?.url)) {
            // Battery cameras get a video download and others a TS download, both keyed by the
            // alarm's cdate and ctime joined with no separator.
            if (camera.isBatteryCamera()) {
                TaskDownloadManager.getInstance().downloadAlarmVideo(
                    alarmBean,
                    alarmBean.cdate + alarmBean.ctime
                )
            } else {
                TaskDownloadManager.getInstance().downloadAlarmTs(
                    alarmBean,
                    alarmBean.cdate + alarmBean.ctime
                )
            }
        } else {
            // Tells the user that a photo is being saved instead of the clip, then downloads
            // imgUrl into the signed-in user's file folder as "<timestamp>.png".
            ToastUtil.show(context.getString(R.string.play_down_photo_tip))
            val format = simpleDateFormat.format(Date(System.currentTimeMillis()))
            OkGo.downloadFile(
                imgUrl,
                MainApplication.fileUtil.getUserFileDir(
                    SigninManager.getInstance().loginUsername
                ),
                "$format.png",
                DownloadCallback<File> {
                    onFileDownloaded(it)
                }
            )
        }
    }

    /**
     * Returns the single most pressing gap in the recent account. On the main path, an email is
     * missing: phone logins must add one, and third-party logins either confirm their Google email
     * or add one. On the China-region Jalvinex-family path, a phone is missing for email or
     * third-party logins. Every other case returns NONE.
     */
    fun getCompleteAccountType(): CompleteAccountType {
        SigninManager.getInstance().let {
            var type = CompleteAccountType.NONE
            // The same region and build test as isNeedLogin, so this branch covers every case in
            // which isNeedLogin returns true.
            if (!it.isChinaRegion || !ServiceConfig.isJalvinexFamily()) {
                if (TextUtils.isEmpty(it.getRecentAccount().email)) {
                    if (it.isPhoneLogin) {
                        if (TextUtils.isEmpty(it.getRecentAccount().email)) {
                            type = CompleteAccountType.COMPLETE_EMAIL
                        }
                    } else if (it.isThirdPartyLogin) {
                        // A Google email known from the third-party sign-in only needs checking,
                        // not typing in.
                        type = if (!TextUtils.isEmpty(it.googleEmail))
                            CompleteAccountType.CHECK_EMAIL
                        else CompleteAccountType.COMPLETE_EMAIL
                    }
                }
            } else {
                // Accounts in the China region on Jalvinex-family builds need a phone, but only
                // when they signed in by email or a third party.
                if (it.isThirdPartyLogin || it.isEmailLogin) {
                    if (TextUtils.isEmpty(it.getRecentAccount().phone)) {
                        type = CompleteAccountType.PHONE
                    }
                }
            }
            return type
        }
    }

    /**
     * Builds other than Jalvinex and Tscloud get no product id.
     */
    fun getFirstProductId(): String {
        return if (ServiceConfig.isJalvinex()) {
            "21478"
        } else if (ServiceConfig.isTscloud()) {
            "21537"
        } else {
            ""
        }
    }

    /**
     * Chosen by the same build switch as getFirstProductId; other builds get an empty string.
     */
    fun getSecondProductId(): String {
        return if (ServiceConfig.isJalvinex()) {
            "106700"
        } else if (ServiceConfig.isTscloud()) {
            "106497"
        } else {
            ""
        }
    }

    /**
     * Chosen by the same build switch as getFirstProductId; other builds get an empty string.
     */
    fun getThirdProductId(): String {
        return if (ServiceConfig.isJalvinex()) {
            "105785"
        } else if (ServiceConfig.isTscloud()) {
            "105870"
        } else {
            ""
        }
    }

    /**
     * Gives the list-style icon for a camera and works without a Context. Online cameras use their
     * network config, with the same Wi-Fi bands as updateSignalState. Offline cameras that are not
     * switched off get the offline icon. Switched-off cameras, a null config, an RSSI of "0", an
     * empty signal or an unknown link type all give 0.
     */
    fun getOnlineSignalIcon(camera: Camera): Int {
        val info = camera.networkConfig
        var signalId = 0
        if (camera.isOnline()) {
            if (info != null) {
                if (TextUtils.equals(info.netLinkType.lowercase(Locale.ROOT), "wifi")) {
                    if (!TextUtils.equals(info.wifiRssi, "0")) {
                        if (!TextUtils.isEmpty(info.wifiSignal)) {
                            // Here wifiSignal is a string, so it is parsed into the percentage
                            // that the bands use.
                            val signal = info.wifiSignal.toInt()
                            signalId = if (signal >= 75) {
                                R.mipmap.ic_wifi_signal_3
                            } else if (signal >= 50) {
                                R.mipmap.ic_wifi_signal_2
                            } else if (signal >= 25) {
                                R.mipmap.ic_wifi_signal_1
                            } else if (signal >= 0) {
                                R.mipmap.ic_wifi_signal_0
                            } else {
                                0
                            }
                        }
                    }
                } else {
                    if (TextUtils.equals(info.netLinkType.lowercase(Locale.getDefault()), "eth")) {
                        signalId = R.mipmap.ic_cable_signal_1
                    } else {
                        if (TextUtils.equals(info.netLinkType.lowercase(Locale.getDefault()), "cellular")) {
                            // Only levels 0 to 4 set an icon; any other level keeps 0.
                            when (info.cellularSignal) {
                                0 -> {
                                    signalId = R.mipmap.ic_4g_signal_list_0
                                }

                                1 -> {
                                    signalId = R.mipmap.ic_4g_signal_list_1
                                }

                                2 -> {
                                    signalId = R.mipmap.ic_4g_signal_list_2
                                }

                                3 -> {
                                    signalId = R.mipmap.ic_4g_signal_list_3
                                }

                                4 -> {
                                    signalId = R.mipmap.ic_4g_signal_list_4
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (!camera.isOff()) {
                signalId = R.mipmap.ic_wifi_signal_offline
            }
        }
        return signalId
    }

    fun getSignalIconFromInfo(
        context: Context,
        netLinkType: String?,
        wifiRssi: String?,
        wifiSignal: Int?,
        cellularRssi: Int?,
        cellularSignal: Int?
    ): Int {
        // Only the icon is reset here, so a link type that updateSignalState does not match
        // returns 0 instead of the previous camera's icon.
        signalIconRes = 0
        updateSignalState(context, netLinkType, wifiRssi, wifiSignal, cellularRssi, cellularSignal)
        return signalIconRes
    }

    /**
     * A camera with no network config passes all nulls and so gets 0.
     */
    fun getCameraSignalIcon(context: Context, camera: Camera): Int {
        val network = camera.networkConfig
        return getSignalIconFromInfo(
            context,
            network?.netLinkType,
            network?.wifiRssi,
            network?.wifiSignal?.toInt(),
            network?.cellularRssi,
            network?.cellularSignal
        )
    }

    fun getSignalText(context: Context,netLinkType: String?,wifiRssi: String?,wifiSignal: Int?,cellularRssi: Int?,cellularSignal: Int?): String {
        // Only the text is reset, so an unmatched link type returns an empty label.
        signalText = ""
        updateSignalState(context, netLinkType, wifiRssi, wifiSignal, cellularRssi, cellularSignal)
        return signalText
    }

    fun getCameraSignalText(context: Context, camera: Camera): String {
        val network = camera.networkConfig
        return getSignalText(context, network?.netLinkType, network?.wifiRssi, network?.wifiSignal?.toInt(), network?.cellularRssi, network?.cellularSignal)
    }

    /**
     * Only Faleemi builds rename, and only for four codes; "632" becomes "776A/C", for example.
     * Any other name comes back unchanged.
     */
    fun getDisplayProdName(prodName: String): String {
        var newName = prodName
        if (ServiceConfig.isFaleemi()) {
            if (TextUtils.equals(newName, "758")) {
                newName = "768"
            } else if (TextUtils.equals(newName, "632")) {
                newName = "776A/C"
            } else if (TextUtils.equals("634", newName)) {
                newName = "883"
            } else if (TextUtils.equals(newName, "637")) {
                newName = "886/W"
            }
        }
        return newName
    }

    /**
     * Returns true in three cases, checked in this order: TimeUtils.isDateInTimeZone accepts cDate
     * in the camera's time zone; the camera is an IPC with cloud storage; or the camera runs on
     * battery.
     */
    fun canPlayAlarm(context: Context, cDate: String, camera: Camera): Boolean {
        if (TimeUtils.isDateInTimeZone(cDate, camera.getTimeConfig().tzName)) {
            return true
        }
        // Shared cameras read the owner's cloud flag from preferences
        val hasCloud = if (camera.isShare) {
            // The key is "MASTER_CAMERA_HAS_CLOUD" plus the device id, and it defaults to false
            // when nothing was stored.
            SPUtil.getInstance(context, "ACCOUNT")
                .get("MASTER_CAMERA_HAS_CLOUD" + camera.deviceId, false) as Boolean
        } else {
            MainApplication.getInstance().analyticsHelper.isCloudDevice(camera.deviceId)
        }
        if (hasCloud && camera.isIPC()) {
            return true
        }
        return camera.isBatteryCamera()
    }

    /**
     * True outside the China region, or on any build outside the Jalvinex family.
     */
    fun isNeedLogin(): Boolean {
        val include = SigninManager.getInstance().isChinaRegion
        return include.not() || ServiceConfig.isJalvinexFamily().not()
    }

    fun needsAccountCompletion(): Boolean {
        return getCompleteAccountType() != CompleteAccountType.NONE
    }

    /**
     * For a shared camera, both the owner's share permission and the stored cloud flag must be
     * true. A null sharePermission counts as no permission.
     */
    fun hasCloudStorageRecord(context: Context, camera: Camera): Boolean {
        if (camera.sharePermission?.cloudStorageRecord == true) {
            val hasSubscribed = SPUtil.getInstance(context, "ACCOUNT").get("MASTER_CAMERA_HAS_CLOUD" + camera.deviceId, false) as Boolean
            if (hasSubscribed) {
                return true
            }
        }
        return false
    }

    fun hasLocalStorageRecord(camera: Camera): Boolean {
        // Needs both the share permission and a visible TF-card tab; a null sharePermission gives
        // false.
        return camera.sharePermission?.localStorageRecord == true && camera.isShowTfCardTab()
    }

    private fun onFileDownloaded(file: File) {

    }

    /**
     * A null camera counts as unsupported.
     */
    fun isLocalFullDaySupported(camera: Camera?): Boolean {
        val isSupported = camera?.isSupportLocalStorFullDay ?: false

        // Full-day local storage is only offered on Wansview builds, minus these vendors and models
        if (isSupported) {
            if (!ServiceConfig.isWansview()) {
                return false
            }
            if (TextUtils.equals("GLY", camera?.vendorCode) || TextUtils.equals("CND", camera?.vendorCode)) {
                return false
            }
            // Names are upper-cased before comparing, so "g8" is excluded just like "G8".
            if (TextUtils.equals(camera?.prodName?.uppercase(Locale.ROOT), "G8")) {
                return false
            }
            if (TextUtils.equals(camera?.prodName?.uppercase(Locale.ROOT), "W7")) {
                return false
            }
            if (TextUtils.equals(camera?.prodName?.uppercase(Locale.ROOT), "Y1")) {
                return false
            }
            if (TextUtils.equals(camera?.prodName?.uppercase(Locale.ROOT), "G6")) {
                return false
            }
        }

        return isSupported
    }

    /**
     * Lets Java callers reach the object through SharedMethod.instance as a static field.
     */
    @JvmField
    val instance: SharedMethod = this

    /**
     * Exposes the same singleton under the name Companion, so Java code written as
     * SharedMethod.Companion.method() still resolves.
     */
    @JvmField
    val Companion: SharedMethod = this

    /** Ad ids: the third product id is the ad app id, the first the splash slot, the second the others. */
    fun appId(): String = getThirdProductId()

    /**
     * Every index gets the same slot id.
     */
    fun splashAdId(index: Int): String = getFirstProductId()

    fun interstitialAdId(): String = getSecondProductId()

    fun nativeExpressAdId(type: Int): String = getSecondProductId()

    /** Remembers that the user sent ad feedback (with its text) and when. */
    fun saveFeedback(context: Context, text: String) {
        // Both values go into the "APP" preferences; the time is stored in epoch milliseconds.
        SPUtil.getInstance(context, "APP").put("AD_FEEDBACK_TIME", System.currentTimeMillis())
        SPUtil.getInstance(context, "APP").put("AD_FEEDBACK_TEXT", text)
    }

    fun getWifiSignalIcon(context: Context, camera: Camera): Int = getCameraSignalIcon(context, camera)

    fun getWifiSignalIcon(camera: Camera): Int = getOnlineSignalIcon(camera)

    /**
     * Offline cameras get 0 here, without getOnlineSignalIcon's offline icon.
     */
    fun getCameraStatus(camera: Camera, online: Boolean): Int = if (online) getOnlineSignalIcon(camera) else 0

    fun getNetworkName(context: Context, camera: Camera): String = getCameraSignalText(context, camera)

    fun getSignalIconRes(context: Context, netLinkType: String?, wifiRssi: String?, wifiSignal: Int?, cellularRssi: Int?, cellularSignal: Int?): Int =
        getSignalIconFromInfo(context, netLinkType, wifiRssi, wifiSignal, cellularRssi, cellularSignal)

    /**
     * True only on the China-region Jalvinex-family path, where a phone number is missing.
     */
    fun needCompletePhone(): Boolean = getCompleteAccountType() == CompleteAccountType.PHONE

    fun hasSharedCloudPermission(context: Context, camera: Camera): Boolean = hasCloudStorageRecord(context, camera)

    fun hasSharedCardPermission(camera: Camera): Boolean = hasLocalStorageRecord(camera)

    /** The signed-in user's own orders cover the device. */
    fun hasCloudService(camera: Camera): Boolean = MainApplication.getInstance().analyticsHelper.isCloudDevice(camera.deviceId)

    /**
     * Shared cameras also need the owner's card permission; owned cameras only need the TF-card
     * tab to be shown.
     */
    fun hasLocalReplay(context: Context, camera: Camera): Boolean =
        if (camera.isShare) hasLocalStorageRecord(camera) else camera.isShowTfCardTab()

    /**
     * Shared cameras read the owner's flag through the application context; owned cameras ask
     * analyticsHelper.
     */
    fun hasCloudReplay(camera: Camera): Boolean =
        if (camera.isShare) hasCloudStorageRecord(MainApplication.getInstance(), camera) else hasCloudService(camera)

    fun isInStorageRange(context: Context, cDate: String, camera: Camera): Boolean = canPlayAlarm(context, cDate, camera)

    fun formatDateForCamera(context: Context, cDate: String, camera: Camera): String = TimeUtils.formatDate(cDate, camera.getTimeConfig().tzName)

    fun download(context: Context, cDate: String, alarmBean: AlarmBean, camera: Camera, imgUrl: String) =
        openAlarmMedia(context, cDate, alarmBean, camera, imgUrl)

    /**
     * A null device id gives false without asking analyticsHelper.
     */
    fun isCloudServiceActive(deviceId: String?): Boolean = deviceId != null && MainApplication.getInstance().analyticsHelper.isCloudDevice(deviceId)

    /** No status, "0" or 0 means no running cloud service. */
    fun isCloudServiceInactive(status: Any?): Boolean = status == null || status.toString().let { it.isEmpty() || it == "0" }

    /**
     * Every plan code gets the same background.
     */
    fun getCloudPlanBackgroundRes(planCode: Any?): Int = R.drawable.shape_blue_fill

    /**
     * Only the exact string "1" selects the IPC name; null and every other value select the
     * battery-camera name.
     */
    fun getCloudPlanNameRes(planCode: Any?, deviceType: String?): Int =
        if (deviceType == "1") R.string.cloud_ipc_camera else R.string.cloud_battery_camera

    /**
     * Adds a "cloud-service" path segment and two query parameters to the store base URL; a null
     * becomes an empty value. deviceId "A1" with deviceType 2 ends in
     * "/cloud-service?deviceId=A1&deviceType=2".
     */
    fun buildCloudServiceLink(deviceId: String?, deviceType: Any?): String =
        android.net.Uri.parse(ServiceConfig.storeBaseUrl).buildUpon().appendPath("cloud-service")
            .appendQueryParameter("deviceId", deviceId ?: "").appendQueryParameter("deviceType", deviceType?.toString() ?: "")
            .build().toString()

    fun openLink(context: Context, url: String) {
        // The new-task flag is needed because the Context may not be an Activity; with no app to
        // handle the URL, Android throws ActivityNotFoundException.
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Downloads the segments of the HLS playlists in order into one .ts file in the cache (call
     * off the main thread). Returns the file, or null when a download fails.
     */
    fun downloadM3u8ToFile(m3u8Urls: List<String?>): File? {
        // Prefers the application's shared client and builds a fresh one only when that is null.
        val client = MainApplication.getInstance().okHttpClient ?: okhttp3.OkHttpClient()
        // Fetches a whole body into memory and returns null on a non-2xx status or any exception,
        // which lets each caller stop the merge with one elvis return.
        fun get(url: String): ByteArray? = try {
            client.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body?.bytes() else null }
        } catch (e: Exception) {
            null
        }
        // The millisecond timestamp keeps repeated calls from writing to the same file.
        val out = File(MainApplication.getInstance().cacheDir, "merged_" + System.currentTimeMillis() + ".ts")
        out.outputStream().use { os ->
            for (m3u8 in m3u8Urls) {
                // A null playlist URL or a failed playlist fetch aborts the whole merge.
                val list = m3u8?.let { get(it) } ?: return null
                // Blank lines and "#" tag lines are skipped. Each remaining line is a segment URI,
                // resolved against its playlist's URL, so "seg1.ts" in a playlist under "/a/"
                // becomes "/a/seg1.ts" on the same host. Segments are appended in playlist order,
                // and a failed segment aborts the merge.
                for (line in String(list).lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                    os.write(get(java.net.URL(java.net.URL(m3u8), line).toString()) ?: return null)
                }
            }
        }
        return out
    }

    /**
     * Results of getCompleteAccountType. NONE means nothing to add, COMPLETE_EMAIL means an email
     * must be entered, CHECK_EMAIL means the known Google email must be confirmed, and PHONE means
     * a phone number must be added.
     */
    enum class CompleteAccountType {
        NONE,
        COMPLETE_EMAIL,
        CHECK_EMAIL,
        PHONE
    }
}
