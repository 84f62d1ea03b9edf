/*
 * Shows a high-priority, full-screen visitor-call notification for the device id given in the work
 * input under "did", then removes it after one minute. doWork wraps the notification step and
 * turns any exception into a failure result, so WorkManager does not retry it. Tapping the
 * notification opens the device detail screen with the id and call extras. The same time-based
 * number serves as the PendingIntent request code, the notification id and the id used to cancel
 * it.
 */
package net.jalvinex.wansviewplus.support.workmanager

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity

class StartVisitorWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    @RequiresApi(Build.VERSION_CODES.M)
    override fun doWork(): Result {
        return try {
            showVisitorNotification()
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun showVisitorNotification() {
        // Null when the input has no "did"; it is passed on to the extra unchanged.
        val deviceId = inputData.getString("did")
        // Current time in milliseconds truncated to Int. Calls made at different times get
        // different ids, so each call has its own notification, and FLAG_CANCEL_CURRENT only
        // replaces an intent with the same code.
        val requestId = System.currentTimeMillis().toInt()
        val logoutInt = Intent()
        logoutInt.setClass(applicationContext, DeviceDetailNewActivity::class.java)
        logoutInt.putExtra("deviceId", deviceId)
        logoutInt.putExtra("type", 0)
        logoutInt.putExtra("isCall", true)
        val pendingIntent = PendingIntent.getActivities(
            applicationContext,
            requestId,
            arrayOf(logoutInt),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
        val builder = NotificationCompat.Builder(applicationContext, "notice")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setDefaults(NotificationCompat.DEFAULT_ALL).setContentTitle(
                applicationContext.getString(R.string.home_visitor_call)
            ).setContentText(applicationContext.getString(R.string.home_visitor_call_tips))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setWhen(System.currentTimeMillis())
            .setOngoing(true)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setFullScreenIntent(pendingIntent, true)
        val manager = applicationContext.getSystemService((Context.NOTIFICATION_SERVICE))
                as NotificationManager
        manager.notify(requestId, builder.build())

        // Remove the call notification after one minute
        MainScope().launch {
            withContext(Dispatchers.Main) {
                delay(1 * 60 * 1000)
                manager.cancel(requestId)
            }
        }
    }

}
