/*
 * Moves a fixed set of named subfolders out of the old storage root and the external cache
 * directory into tscloud folders under DCIM and Documents, then records in preferences that this
 * step is done. Each path is a root ending in a separator plus a folder name, and doWork hands the
 * pairs to moveIfExists one at a time, in order. Any exception stops the remaining moves and asks
 * WorkManager to retry. On the next run, a source that was already moved no longer exists and is
 * skipped.
 */
package net.jalvinex.wansviewplus.support.workmanager

import android.content.Context
import android.os.Environment
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.File
import java.io.IOException
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil
import org.apache.commons.io.FileUtils

open class FileMoveWorker2(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    private val videoDir = "Video"
    private val imageDir = "Image"
    private val realTimePictureDir = "RealTimePicture"
    private val tempDir = "temp"
    private val viewAngleDir = "ViewAngle"

    private val crashDir = "crash"
    private val loggerDir = "logger"
    /**
     * Picked by the same storage-state test as the destination roots below, so an unmounted device
     * reads from and writes under filesDir.
     */
    private val storageRoot = if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED
    ) {
        MainApplication.getInstance().applicationContext.filesDir.absolutePath + File.separator
    } else {
        Environment.getExternalStorageDirectory().absolutePath + File.separator + "tscloud" + File.separator
    }

    private val cacheRoot = appContext.externalCacheDir?.absolutePath + File.separator

    /**
     * Example: with storage mounted, Video ends up at "<external root>/DCIM/tscloud/Video".
     */
    private val dcimRoot = if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED
    ) {
        MainApplication.getInstance().applicationContext.filesDir.absolutePath + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "tscloud" + File.separator
    } else {
        Environment.getExternalStorageDirectory().absolutePath + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "tscloud" + File.separator
    }

    private val documentsRoot = if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED
    ) {
        MainApplication.getInstance().applicationContext.filesDir.absolutePath + File.separator +
                Environment.DIRECTORY_DOCUMENTS + File.separator + "tscloud" + File.separator
    } else {
        Environment.getExternalStorageDirectory().absolutePath + File.separator +
                Environment.DIRECTORY_DOCUMENTS + File.separator + "tscloud" + File.separator
    }

    // Media folders go to DCIM, crash and log folders go to Documents
    override fun doWork(): Result {
        try {
            moveIfExists(storageRoot + videoDir, dcimRoot + videoDir)
            moveIfExists(storageRoot + imageDir, dcimRoot + imageDir)
            moveIfExists(storageRoot + realTimePictureDir, dcimRoot + realTimePictureDir)
            moveIfExists(storageRoot + tempDir, dcimRoot + tempDir)
            moveIfExists(storageRoot + viewAngleDir, dcimRoot + viewAngleDir)
            moveIfExists(storageRoot + crashDir, documentsRoot + crashDir)
            moveIfExists(storageRoot + loggerDir, documentsRoot + loggerDir)
            // When both roots hold a folder of the same name, the storage-root copy is moved
            // first. This cache call then finds the target present and merges into it, so files
            // with the same name come from the cache copy.
            moveIfExists(cacheRoot + videoDir, dcimRoot + videoDir)
            moveIfExists(cacheRoot + imageDir, dcimRoot + imageDir)
            moveIfExists(cacheRoot + realTimePictureDir, dcimRoot + realTimePictureDir)
            moveIfExists(cacheRoot + tempDir, dcimRoot + tempDir)
            moveIfExists(cacheRoot + viewAngleDir, dcimRoot + viewAngleDir)
            moveIfExists(cacheRoot + crashDir, documentsRoot + crashDir)
            moveIfExists(cacheRoot + loggerDir, documentsRoot + loggerDir)
            // Reached only when all fourteen moves complete, because any exception jumps past it.
            SPUtil.getInstance(applicationContext, "APP").put("HAS_MOVE_FILE_STEP_2", true)
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.retry()
        }
        return Result.success()
    }

    /**
     * The IOException is not handled here. It reaches doWork's catch, which returns retry.
     */
    @Throws(IOException::class)
    private fun moveIfExists(from: String, to: String) {
        val source = File(from)
        val target = File(to)
        if (source.exists()) {
            // When the target already exists, the source is merged into it and then removed.
            if (target.exists()) {
                // copyDirectory overwrites target files that share a name with source files and
                // keeps the target's other files.
                FileUtils.copyDirectory(source, target)
                FileUtils.deleteDirectory(source)
            } else {
                // The separate branch exists because moveDirectory throws when the destination
                // already exists.
                FileUtils.moveDirectory(source, target)
            }
        }
    }
}
