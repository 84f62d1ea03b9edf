/*
 * Holds the feed-tone config and a device id, and manages the per-device tone files stored on
 * local disk. The files live in a directory built from the current user id and a device id.
 * getFileList takes its device id as a parameter, but getFilePath reads the deviceId field, so
 * that field must be set before getFilePath can return a path. Paths from getFilePath can be
 * passed to deleteFile and renameFile.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import account.AccountManager
import java.io.File
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.FeedToneConfig
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class FeedToneModel : ViewModel() {

    var feedToneConfig: FeedToneConfig? = null

    //当前默认最大投食音的个数
    fun getDefaultCount(): Int {
        // The count is the number of custom tones plus one, so a null config or a null customs
        // list gives 1, and three customs give 4.
        return if (feedToneConfig == null || feedToneConfig!!.customs == null) {
            1
        } else
            feedToneConfig!!.customs!!.size + 1
    }

    var deviceId: String? = ""

    //获取设备所有文件列表
    fun getFileList(deviceId: String): List<String>? {
        val userId = AccountManager.getInstance().getUserId()
        val dirPath: String = MainApplication.fileIO.getDeviceDirPath(userId, deviceId)
        val dir = File(dirPath)
        if (dir.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // case returns null just as a missing directory does.
            val files = dir.listFiles()
            if (files != null) {
                // Names keep the order listFiles gives them and are not sorted.
                val list: MutableList<String> = ArrayList(files.size)
                for (file in files) {
                    Logger.debug("", "测试获取文件名：" + file.name)
                    list.add(file.name)
                }
                return list
            }
        }
        return null
    }

    //删除文件 根据文件路径删除
    fun deleteFile(filePath: String): Boolean {
        // A file that does not exist reports false.
        var deleteResult = false
        val file = File(filePath)
        if (file.exists()) {
            deleteResult = file.delete()
        }
        return deleteResult
    }

    //修改备注名称
    fun renameFile(oldFilePath: String, newNamePath: String): Boolean {
        var renameResult = true
        val oldFile = File(oldFilePath)
        val newFile = File(newNamePath)
        // An existing target is rejected with a toast before the old file is even checked, so a
        // name is never overwritten.
        if (newFile.exists()) {
            ToastUtils.show(MainApplication.getApplication().getString(R.string.set_rename_tips))
            return false
        }
        if (oldFile.exists()) {
            renameResult = oldFile.renameTo(newFile)
        }
        return renameResult
    }

    fun getFilePath(fileName: String): String? {
        // A null or empty deviceId field gives null.
        if (TextUtils.isEmpty(deviceId)) {
            return null
        }
        val userId = AccountManager.getInstance().getUserId()
        // The file name is appended straight after the directory path, with no separator added,
        // and then ".g711" is added, so the name "a" becomes the directory path plus "a.g711".
        return MainApplication.fileIO.getDeviceDirPath(userId, deviceId).toString() + fileName + ".g711"
    }
}
