/*
 * Schedules and runs a persisted JobScheduler job that restarts the SDK. scheduleRestart works
 * only on Lollipop and newer. There it builds the job asynchronously: it first cancels any job
 * with the same id and then schedules a fresh one, which is periodic only when the roaming
 * observer or synthetic tests are enabled. Below Oreo it also asks SdkRestarter for its legacy
 * restart. When the job fires, onStartJob restarts the SDK only if SdkStartChecker allows it, and
 * it reports completion from the restart callback.
 */
package com.zalrobex.sdk.core.service

import android.app.AlarmManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.MtKpiRepository
import com.zalrobex.weplansdk.SdkLogger
import com.zalrobex.weplansdk.SdkRestarter
import com.zalrobex.weplansdk.SdkStartChecker
import com.zalrobex.weplansdk.getProfileModel
import java.util.concurrent.Future

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class StartSdkJobService : JobService() {

    companion object {

        /**
         * AlarmManager.INTERVAL_HOUR is in milliseconds, so the period is 7,200,000 ms on R and
         * newer and 10,800,000 ms below R.
         */
        private val restartInterval: Long =
            if (OSVersionUtils.isGreaterOrEqualThanR()) {
                2 * AlarmManager.INTERVAL_HOUR
            } else {
                3 * AlarmManager.INTERVAL_HOUR
            }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        private fun scheduleRestartAsync(context: Context): Future<Unit> = doAsync {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // Cancelling by the same id that the builder uses drops an earlier periodic job, so
            // the new job's periodic setting follows the current feature flags.
            jobScheduler.cancel(270787)

            Logger.info("Initialize RestartSdkJobService")

            val jobInfoBuilder = JobInfo.Builder(270787, ComponentName(context, StartSdkJobService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setRequiresCharging(false)

            // Periodic restart only when one of these features needs it
            if(context.getProfileModel().roamingObserverEnabled() || MtKpiRepository(context).isSyntheticTestEnabled()) {
                // Without this call the job runs once, as soon as any network is available.
                jobInfoBuilder.setPeriodic(restartInterval)
            }

            jobScheduler.schedule(jobInfoBuilder.build())
        }

        fun scheduleRestart(context: Context) {

            try {
                if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
                    // The returned Future is not waited on, so scheduleRestart returns before the
                    // job is scheduled.
                    scheduleRestartAsync(context.applicationContext)

                    if (!OSVersionUtils.isGreaterOrEqualThanOreo()) {
                        SdkRestarter(context.applicationContext).scheduleLegacyRestart()
                    }
                }
            } catch (ex: Exception) {
                // Failures are logged and not rethrown, so callers never see a scheduling error.
                SdkLogger.error("Error scheduling Sdk Restart", ex)
            }

        }

    }

    override fun onStartJob(params: JobParameters?): Boolean {
        if (SdkStartChecker.canStartSdk(this, shouldCheckServicesActiveStatus = true)) {
            Logger.info("Restarting SDK through JobService")
            SdkRestarter(applicationContext).restart {
                jobFinished(params, false)
            }
            // Returning true keeps the job open until jobFinished runs in the restart callback;
            // needsReschedule false means no retry after a finished run.
            return true
        } else {
            Logger.info("NOT Restarting SDK through JobService")
            // Returning false ends the job at once without restarting anything.
            return false
        }
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning true asks the system to reschedule the job if it is stopped before jobFinished
        // is called.
        return true
    }

}
