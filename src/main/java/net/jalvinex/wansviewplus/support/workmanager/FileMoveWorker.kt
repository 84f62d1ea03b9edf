/*
 * Moves the app's old storage folder into the app-specific external files directory as a single
 * WorkManager job. The folder is the internal files directory when external storage is not
 * mounted, and a tscloud folder on shared storage when it is.
 */
package net.jalvinex.wansviewplus.support.workmanager

import android.content.Context
import android.os.Environment
import androidx.work.Worker
import androidx.work.WorkerParameters
import log.Logger2
import java.io.File
import net.jalvinex.wansviewplus.main.application.MainApplication
import org.apache.commons.io.FileUtils

open class FileMoveWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    /**
     * Example: with storage mounted this is "<external root>/tscloud/", so the whole tscloud
     * folder is moved.
     */
    private val rootPath = if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED
    ) {
        MainApplication.getInstance().applicationContext.filesDir.absolutePath + File.separator
    } else {
        Environment.getExternalStorageDirectory().absolutePath + File.separator + "tscloud" + File.separator
    }

    private val externalFilesDir = appContext.getExternalFilesDir(null)

    override fun doWork(): Result {
        Logger2.d("FileMoveWorker", "FileMoveWorker start work")
        val root = File(rootPath)
        // Nothing to move counts as success, so the work is not scheduled again.
        if (!root.exists()) {
            return Result.success()
        }
        try {
            // Passing true creates externalFilesDir if it is missing, and root lands inside it
            // under its own name.
            FileUtils.moveToDirectory(root, externalFilesDir, true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Any failure asks WorkManager to run the job again later.
            return Result.retry()
        }
        return Result.success()
    }

}
