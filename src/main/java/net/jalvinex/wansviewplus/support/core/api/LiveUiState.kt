package net.jalvinex.wansviewplus.support.core.api

import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import org.json.JSONObject
import java.io.File

/**
 * State of the vertical live / replay screen. The view model writes the constructor fields via
 * copy(); the screen reads some of them under its own names (playMode, isMuted, ...), which are
 * views of the same fields.
 */
data class LiveUiState(
    val camera: Camera? = null,
    val title: String = "",
    val sourceId: String = "",
    val state: Int = 0,
    val loading: Boolean = false,
    val buffering: Boolean = false,
    val versionDialog: Boolean = false,
    val msg: StringBuilder? = null,
    val timerText: String? = null,
    val light: Boolean = false,
    val isMute: Boolean = true,
    val currentQuality: Int = 0,
    val replaySpeed: Float = 1.0f,
    val typeMode: Int = 0,
    val startRecord: Boolean = false,
    val startTalk: Boolean = false,
    val operationLocked: Boolean = false,
    val isOffline: Boolean = false,
    val currentPlay: Long = 0L,
    val zoomMode: Int = 0,
    val zoomLevel: Int = 1,
    val talkDuration: Int = 0,
    val snapshotUrl: String? = null,
    val albumLatestFile: String? = null,
    val coverUrl: String? = null,
    val isCoverVisible: Boolean = false,
    val isLoading: Boolean = false,
) {
    val status: Int get() = state
    val message: StringBuilder? get() = msg
    val isMuted: Boolean get() = isMute
    val qualityType: Int get() = currentQuality
    val playbackSpeed: Float get() = replaySpeed
    val playMode: Int get() = typeMode
    val isRecording: Boolean get() = startRecord
    val isTalking: Boolean get() = startTalk
    val isLocked: Boolean get() = operationLocked

    /**
     * Fetches the cover of the cloud record at dateTime/videoTime from the camera's gateway and
     * saves it to callback.getSavePath(); the callback gets the file, or null when there is none.
     */
    fun downloadCover(deviceId: String?, dateTime: String?, videoTime: Int, callback: CoverCallback) {
        val gateway = MainApplication.getInstance().deviceCache.get(deviceId)?.gatewayUrl
        if (gateway.isNullOrEmpty()) {
            callback.onDownloaded(null)
            return
        }
        val data = JSONObject().put("deviceId", deviceId).put("cdate", dateTime).put("ctime", videoTime)
        val api = object : BaseApi() {
            fun send(cb: ApiCallback<Map<*, *>>) = post(gateway + ServiceConfig.snapshotPath, data, deviceId, Map::class.java, cb)
        }
        api.send(object : ApiCallback<Map<*, *>> {
            override fun onSuccess(result: Map<*, *>?) {
                val url = result?.get("snapshotUrl") as? String
                val target = File(callback.savePath)
                if (url.isNullOrEmpty()) {
                    callback.onDownloaded(null)
                    return
                }
                OkGo.downloadFile(url, target.parent ?: "", target.name) { callback.onDownloaded(it) }
            }

            override fun onFail(code: Int, message: String?) {
                callback.onDownloaded(null)
            }
        })
    }

    companion object {
        /** Shared instance for the cover downloads of the player views. */
        @JvmField
        val instance = LiveUiState()

        /** Initial state for a device's screen. */
        @JvmStatic
        fun create(deviceId: String): LiveUiState {
            val camera = MainApplication.getInstance().deviceCache.get(deviceId)
            return LiveUiState(camera = camera, title = camera?.aliasName ?: "", sourceId = deviceId, state = camera?.onlineStatus ?: 0,
                currentQuality = camera?.getCurrentQuality() ?: 0, isOffline = camera?.isOnline == false)
        }
    }
}
