/*
 * Holds the device id and FeedToneConfig for the soothing-sound settings, plus file helpers for
 * the account's device directory from MainApplication.fileIO. getFilePath builds a path from the
 * stored deviceId, while getFileList takes the id as an argument. deleteFile and renameFile work
 * on full paths, and getDefaultCount is derived from the config's custom list.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry.viewmodel

import account.AccountManager
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import java.io.File
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.FeedToneConfig
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class SoothingSoundModel : ViewModel() {

    var deviceId: String? = ""

    /**
     * These JvmName annotations rename the property's JVM getter and setter to soothingSound, so
     * they don't clash with the explicit getSoothingSound and setSoothingSound below.
     */
    @get:JvmName("soothingSound") @set:JvmName("soothingSound")
    var soothingSound: FeedToneConfig? = null

    fun getSoothingSound(): FeedToneConfig? = soothingSound

    fun setSoothingSound(config: FeedToneConfig?) {
        soothingSound = config
    }

    /*文件列表 */
    fun getFileList(deviceId: String): List<String>? {
        val account = AccountManager.getInstance().getAccount()
        val basePath: String = MainApplication.fileIO.getDeviceDir(account, deviceId)
        val file = File(basePath)
        return if (file.exists()) {
            val files: Array<File>? = file.listFiles()
            if (files != null) {
                val fileList = ArrayList<String>(files.size)
                for (child in files) {
                    Logger.log("", "测试获取文件名：" + child.name)
                    fileList.add(child.name)
                }
                fileList
            } else {
                null
            }
        } else {
            null
        }
    }

    /*获取文件路径*/
    fun getFilePath(fileName: String): String? {
        // Uses the stored deviceId rather than a parameter, so an empty or null id gives null.
        if (TextUtils.isEmpty(deviceId)) {
            return null
        }
        val account = AccountManager.getInstance().getAccount()
        val basePath: String = MainApplication.fileIO.getDeviceDir(account, deviceId)
        // No separator is added, so the name "a" gives basePath + "a.g711".
        return basePath + fileName + ".g711"
    }

    /*获取默认安抚音乐个数*/
    fun getDefaultCount(): Int {
        val soothingSound = soothingSound
        // The result is customs.size plus one, so three customs give 4, and a missing config or
        // null customs gives 1.
        soothingSound?.let { sound ->
            sound.customs?.let { custom ->
                return custom.size + 1
            }
        }
        return 1
    }

    /*删除文件*/
    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        return if (file.exists()) {
            file.delete()
        } else false
    }

    /*重命名文件 */
    fun renameFile(oldFilePath: String, newNamePath: String): Boolean {
        val oldFile = File(oldFilePath)
        val renameFile = File(newNamePath)
        // An existing target shows a toast and returns false. A missing source counts as success
        // and returns true; otherwise the result of renameTo is returned.
        return if (renameFile.exists()) {
            //目标文件已存在
            ToastUtils.show(MainApplication.getApplication().getString(R.string.set_rename_tips))
            false
        } else if (oldFile.exists()) {
            oldFile.renameTo(renameFile)
        } else {
            //原文件不存在
            true
        }
    }


}
