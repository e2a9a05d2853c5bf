/*
 * Scheduled job that hands campaign fetching to NotificationJobIntentService and then returns. The
 * work it enqueues runs outside this job.
 */
package com.syleza.sdk;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.syleza.core.LogMode;
import com.syleza.core.SdkLogger;

@TargetApi(21)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        try {
            SdkLogger.log(LogMode.DEBUG, 3, "JobSchedulerService", "starting intent for fetching campaigns");
            Intent campaignJobIntent = new Intent(this, NotificationJobIntentService.class);
            campaignJobIntent.setAction("fdfqs");
            campaignJobIntent.putExtra("isAppLaunch", false);
            NotificationJobIntentService.enqueueWork(this, campaignJobIntent);
            // Finishing with reschedule true asks the scheduler to run the job again after its
            // backoff.
            jobFinished(jobParameters, true);
        } catch (Exception ex) {
            SdkLogger.logFormat(LogMode.DEBUG, "JobSchedulerService", "Exception in starting intent for fetching inapp and notification : %s", ex);
            // Returning false on failure tells the scheduler that no work is still running.
            return false;
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // The job is not rescheduled when the system stops it.
        return false;
    }
}
