/*
 * Turns a recorded event's image and video URLs into download tasks saved in the download
 * database. buildDownloadTasks is the entry point and chooses between a playlist path and a
 * plain-file path. Each builder makes one task per video URL, or two when videoUrl2 is non-empty.
 * For each task it inserts TaskModel, M3U8Model and TsModel rows and starts the thumbnail
 * download. For playlists, parseM3u8Playlist fetches the playlist text, follows a nested playlist,
 * and writes one segment row per entry. Any exception makes a builder log it and return an empty
 * list.
 */
package net.jalvinex.wansviewplus.support.download.utils

import android.text.TextUtils
import account.AccountManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import database.DownloadDatabase
import logging.Logger
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import net.jalvinex.wansviewplus.support.utils.CdnUrlHelper

suspend fun buildM3u8Tasks(
    id: String,
    deviceId: String?,
    cts: Long,
    duration: Int,
    imageUrl: String,
    imageUrl2: String?,
    videoUrl: String,
    videoUrl2: String?
): List<TaskModel> {
    try {
        val count = if (videoUrl2.isNullOrEmpty()) 1 else 2
        val taskList = mutableListOf<TaskModel>()
        for (index in 0 until count) {
            // Task ids get suffixes -1 and -2. For example, id "abc" with two videos gives "abc-1"
            // and "abc-2".
            val taskId = "$id-${index + 1}"
            var picUrl = if (index == 0) imageUrl else imageUrl2
            var strUrl = if (index == 0) videoUrl else videoUrl2
            if (CdnUrlHelper.isCdnEnabled()) {
                picUrl = CdnUrlHelper.toCdnUrl(strUrl)
                // An m3u8 URL that already has a query string is kept as it is, with &b2cdn=true
                // appended. Any other URL goes through toCdnUrl.
                strUrl = if (strUrl?.contains("m3u8") == true && strUrl.contains("?")) strUrl + "&b2cdn=true"
                else CdnUrlHelper.toCdnUrl(strUrl)
            }

            val taskModel = TaskModel().apply {
                this.account = AccountManager.getInstance().account
                this.deviceId = deviceId
                this.taskId = taskId
                this.progress = 0f
                this.pictureUrl = picUrl
                this.time = cts
                this.fps = 15
                this.type = 2
                this.isValid = 1
            }
            // The task row is inserted before the playlist is fetched, so it is already stored if
            // parsing later throws.
            DownloadDatabase.dao().insertTask(taskModel)
            // The thumbnail is saved as <taskId>.jpg in the account's task directory. The empty
            // callback ignores the outcome.
            OkGo.downloadFile(picUrl, MainApplication.fileIO.taskDir(AccountManager.getInstance().account), "$taskId.jpg") {
            }

            var m3u8Model = parseM3u8Playlist(taskId, 0, strUrl!!)
            // A non-200 playlist response yields null. The exception thrown here is caught below,
            // so the whole call returns an empty list. The caller's duration replaces any value
            // from the playlist.
            m3u8Model!!.duration = duration
            m3u8Model.index = 0
            DownloadDatabase.dao().insertM3u8(m3u8Model)
            val tsCount = m3u8Model.tsInfos.size
            for (tsModel in taskModel.allTsMode) {
                taskModel.duration += tsModel.duration
            }
            taskModel.tsCount = tsCount
            taskList.add(taskModel)
        }
        return taskList
    } catch (e: Exception) {
        Logger.error("TaskDownloadManager", e.message, e)
    }
    return listOf()
}

/**
 * Returns a model for HTTP 200 and null for any other status. Segment rows are inserted into the
 * database while the lines are read.
 */
private suspend fun parseM3u8Playlist(m3u8TaskId: String, index: Int, locationUrl: String): M3U8Model? {
    val tempUrl =
        if (CdnUrlHelper.isCdnEnabled() && !locationUrl.contains("&b2http=true&ip=")) {
            if (locationUrl.contains("m3u8") && locationUrl.contains("?")) locationUrl + "&b2cdn=true"
            else CdnUrlHelper.toCdnUrl(locationUrl)
        } else locationUrl

    val url = URL(tempUrl)
    val connection = url.openConnection() as HttpURLConnection
    try {
    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
        // connection.url is read after the response code, so it reflects any redirect that was
        // followed. That makes relative lines resolve against the server that actually answered.
        val parsedUrl = connection.url.toString()
        val reader = BufferedReader(InputStreamReader(connection.inputStream))
        try {
        val locationUrl = parsedUrl.substring(0, parsedUrl.lastIndexOf("/") + 1)

        val m3u8Model = M3U8Model()
        m3u8Model.locationUrl = locationUrl
        m3u8Model.m3u8TaskId = m3u8TaskId
        m3u8Model.m3u8Id = "${m3u8TaskId}_${index}"

        var line: String? = ""
        var duration = 0
        // Tag lines other than #EXTINF are ignored. Each other line is either a nested playlist or
        // a segment that takes the latest #EXTINF duration.
        while (reader.readLine().also { line = it } != null) {
            if (line!!.startsWith("#")) {
                if (line!!.startsWith("#EXTINF:")) {
                    val temp = line!!.substring(8)
                    // "#EXTINF:10," gives 10. A fractional value such as "9.5," is truncated
                    // to 9.
                    duration = (if (temp.endsWith(",")) temp.substring(0, temp.length - 1) else temp).toDouble().toInt()
                }
            } else {
                if (line!!.endsWith("m3u8")) {
                    // The nested playlist is parsed with the same task id and index, and its model
                    // is returned instead of this one.
                    return parseM3u8Playlist(m3u8TaskId, index, locationUrl + line!!)
                } else {
                    val tsModel = TsModel()
                    tsModel.tsId = "${m3u8TaskId}_$index"
                    // The segment keeps its line as written; the shared base lives on the
                    // M3U8Model.
                    tsModel.locationUrl = line
                    tsModel.duration = duration
                    tsModel.fileName = nextTsFileName()
                    DownloadDatabase.dao().insertTs(tsModel)
                    // a segment without its own #EXTINF line gets no duration
                    duration = 0
                }
            }
        }
        return m3u8Model
        } finally {
            reader.close()
        }
    }
    return null
    } finally {
        connection.disconnect()
    }
}

private val tsFileNameLock = Any()
private var lastTsFileTime = 0L

/**
 * Names are millisecond timestamps, raised by one when calls land in the same millisecond. For
 * example, two calls at time 1000 give "1000" and "1001". The lock keeps concurrent callers from
 * getting the same value.
 */
private fun nextTsFileName(): String = synchronized(tsFileNameLock) {
    lastTsFileTime = maxOf(System.currentTimeMillis(), lastTsFileTime + 1)
    lastTsFileTime.toString()
}

suspend fun buildDownloadTasks(
    id: String,
    deviceId: String?,
    cts: Long,
    duration: Int = 13,
    imageUrl: String,
    imageUrl2: String?,
    videoUrl: String?,
    videoUrl2: String?
): List<TaskModel> {
    if (TextUtils.isEmpty(videoUrl)) {
        return listOf()
    }
    // Only a URL with ".m3u8" directly followed by a query takes the playlist path. A bare ".m3u8"
    // URL is handled as a plain file.
    if (videoUrl!!.contains(".m3u8?")) {
        return buildM3u8Tasks(id, deviceId, cts, duration, imageUrl, imageUrl2, videoUrl, videoUrl2)
    }
    return buildPlainVideoTasks(id, deviceId, cts, duration, imageUrl, imageUrl2, videoUrl, videoUrl2)
}

suspend fun buildPlainVideoTasks(
    id: String,
    deviceId: String?,
    cts: Long,
    duration: Int,
    imageUrl: String,
    imageUrl2: String?,
    videoUrl: String,
    videoUrl2: String?
): List<TaskModel> {

    try {
        // The whole video is stored as a single segment with tsCount 1 and the caller's duration,
        // so its rows have the shape of a one-entry playlist.
        val count = if (videoUrl2.isNullOrEmpty()) 1 else 2
        val taskList = mutableListOf<TaskModel>()
        for (index in 0 until count) {
            val taskId = "$id-${index + 1}"
            var picUrl = if (index == 0) imageUrl else imageUrl2
            var strUrl = if (index == 0) videoUrl else videoUrl2
            if (CdnUrlHelper.isCdnEnabled()) {
                picUrl = CdnUrlHelper.toCdnUrl(strUrl)
                strUrl = if (strUrl?.contains("m3u8") == true && strUrl.contains("?")) strUrl + "&b2cdn=true"
                else CdnUrlHelper.toCdnUrl(strUrl)
            }

            val taskModel = TaskModel().apply {
                this.account = AccountManager.getInstance().account
                this.deviceId = deviceId
                this.taskId = taskId
                this.progress = 0f
                this.pictureUrl = picUrl
                this.time = cts
                this.fps = 15
                this.tsCount = 1
                this.duration = duration
                this.type = 2
                this.isValid = 1

            }
            DownloadDatabase.dao().insertTask(taskModel)

            val tsModel = TsModel()
            tsModel.tsId = "${taskId}_0"
            tsModel.duration = duration
            tsModel.locationUrl = strUrl
            tsModel.fileName = System.currentTimeMillis().toString()
            DownloadDatabase.dao().insertTs(tsModel)

            val m3u8Model = M3U8Model()
            m3u8Model.duration = duration
            m3u8Model.index = 0
            m3u8Model.locationUrl = strUrl
            m3u8Model.m3u8TaskId = taskId
            // Both ids become "<taskId>_0", the same ids the playlist path produces for index 0.
            m3u8Model.m3u8Id = "${taskId}_0"
            DownloadDatabase.dao().insertM3u8(m3u8Model)

            // Here the thumbnail download starts only after all three rows are inserted.
            OkGo.downloadFile(picUrl, MainApplication.fileIO.taskDir(AccountManager.getInstance().account), "$taskId.jpg") {
            }
            taskList.add(taskModel)
        }
        return taskList
    } catch (e: Exception) {
        Logger.error("TaskDownloadManager", e.message, e)
    }
    return listOf()
}
