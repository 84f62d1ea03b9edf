/*
 * Manages one device's siren sound files in local storage. It lists the file names in the device
 * folder, builds ".g711" paths from a bare name, and deletes or renames those files. Folder paths
 * come from the current user id and a device id, so deviceId must be set before getFilePath can
 * return a path.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import java.io.File
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.SirenSoundsConfig
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import logging.Logger
import account.AccountManager

class WhistleSetModel : ViewModel() {
    var deviceId: String? = ""

    var sirenSoundsConfig: SirenSoundsConfig? = null

    fun getFileList(deviceId: String):List<String>?{
        val filePath = MainApplication.fileIO.getDevicePath(AccountManager.instance.getUserId(),deviceId)
        val soundsFiles = File(filePath)
        return if (soundsFiles.exists()){
            // listFiles can return null, so the result may be null even when the folder exists.
            val list =soundsFiles.listFiles()?.map {
                Logger.d("","测试获取文件名："+ it.name)
                it.name
            }
            list
        }else null
    }

    /**
     * One plus the number of custom sounds. For example, two customs give 3, and a missing config
     * gives 1.
     */
    val defaultCount:Int get() { return 1+(sirenSoundsConfig?.customs?.size?:0) }

    fun getFilePath(fileName:String):String?{
        return if (TextUtils.isEmpty(deviceId))null
        else "${MainApplication.fileIO.getDevicePath(AccountManager.instance.getUserId(),deviceId)}$fileName.g711"
    }

    fun deleteFile(filePath:String):Boolean{
        val file = File(filePath)
        return if (file.exists()){
            file.delete()
        }else false
    }
    fun renameFile(oldFilePath:String,newNamePath:String):Boolean{
        val oldFile = File(oldFilePath)
        val newFile = File(newNamePath)
        // An existing target blocks the rename and shows a tip. A missing source returns true with
        // nothing changed.
        return if (newFile.exists()){
            ToastUtils.show(MainApplication.application.getString(R.string.set_rename_tips))
            false
        }else if (oldFile.exists()){
            oldFile.renameTo(newFile)
        }else true
    }
    }
