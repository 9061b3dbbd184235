/*
 * Schedules and runs background jobs that sync the active user's data with a server through
 * SyncUtils. schedule builds one job per work type, with an id derived from a base plus the type,
 * replaces any pending job with that id, and stores the type in the job extras. When the system
 * starts the job, onStartJob hands the work to a new single-thread executor. runSyncJob forwards
 * to runSyncWork, which loads the active user and picks the upload or download call by work type.
 * It then shuts the executor down and reports the job finished.
 */
package com.qualadex.android.sync;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.UserHelper;
import com.qualadex.android.model.UserAsset;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service used to sync user data with respect to server.
 */
public class SyncUserService extends JobService {

    /**
     * Sync user service work type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkType {

        /**
         * All user data.
         */
        int UPLOAD_ALL = 1;

        /**
         * Only purchase receipts.
         */
        int UPLOAD_PURCHASE_RECEIPTS = 2;

        /**
         * Only flashcard states.
         */
        int UPLOAD_FLASHCARD_STATES = 3;

        /**
         * Only download user states.
         */
        int DOWNLOAD_USER_STATES = 4;
    }

    /**
     * Bundle extras key for the work type.
     */
    private static final String WORK_TYPE = "work_type";

    /**
     * Base id for the job service id and work type sum.
     */
    private static final int JOB_BASE_ID = 1000;

    /**
     * Convenience overload that schedules the full upload, UPLOAD_ALL.
     */
    public static void schedule(Context context) {
        Debug.v();

        schedule(context, WorkType.UPLOAD_ALL);
    }

    /**
     * Schedules a job for the specified work type.
     * @param context Context object.
     * @param workType Job work type to schedule.
     */
    public static void schedule(@NonNull final Context context, @WorkType final int workType) {
        Debug.v("workType: %d", workType);

        final JobScheduler jobScheduler =
                (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler != null) {
            // For example, DOWNLOAD_USER_STATES (4) gives id 1004, so each work type has its own
            // id and scheduling one type leaves jobs of other types in place.
            final int jobId = JOB_BASE_ID + workType;
            final JobInfo pendingJob = jobScheduler.getPendingJob(jobId);

            Debug.v("pendingJob: %s", pendingJob);

            // A pending job with the same id is cancelled first, so only the latest request for
            // that type stays queued.
            if (pendingJob != null) {
                jobScheduler.cancel(jobId);
            }

            // The work type travels in the job extras because the system starts the job later and
            // passes these extras back through JobParameters.
            final PersistableBundle extras = new PersistableBundle();
            extras.putInt(WORK_TYPE, workType);

            // The job may run as soon as any network connection is available, with zero minimum
            // delay.
            final JobInfo jobInfo = new JobInfo.Builder(jobId,
                    new ComponentName(context.getApplicationContext(), SyncUserService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(0)
                    .setExtras(extras)
                    .build();

            Debug.v("scheduling job");

            // A Throwable from the scheduler call is caught here and not passed on to the caller.
            try {
                jobScheduler.schedule(jobInfo);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Debug.v("Work completed");
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Debug.v("params: %s", params);

        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                runSyncJob(SyncUserService.this, params, executorService);
            }
        });

        // Returning true tells the system the work goes on in another thread, so the job stays
        // active until jobFinished is called in runSyncWork.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Debug.v("params: %s", params);

        // Returning false tells the system not to reschedule the job when it is stopped before
        // finishing.
        return false;
    }

    private void runSyncWork(final JobParameters parameters, final ExecutorService executorService) {
        try {
            final Context context = getApplicationContext();
            final UserAsset user = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));
            Debug.v("user: %s", user);

            // Without a loaded user holding an authentication token, no request is made, but the
            // finally block still ends the job.
            if (user != null && user.getAuthenticationToken() != null) {
                // Jobs whose extras lack the key fall back to UPLOAD_ALL.
                @WorkType int workType = parameters.getExtras().getInt(WORK_TYPE, WorkType.UPLOAD_ALL);

                Debug.v("workType: %s", workType);
                switch (workType) {
                    case WorkType.UPLOAD_ALL:
                        Debug.v("Starting all user data upload.");

                        SyncUtils.uploadStatesNetworkRequest(context, user);

                        break;

                    case WorkType.UPLOAD_PURCHASE_RECEIPTS:
                        Debug.v("Starting user purchase receipts upload.");

                        SyncUtils.uploadPurchaseReceipts(context, user);

                        break;

                    case WorkType.UPLOAD_FLASHCARD_STATES:
                        Debug.v("Starting user flashcards states upload.");

                        SyncUtils.uploadFlashcardStates(context, user);

                        break;

                    case WorkType.DOWNLOAD_USER_STATES:
                        Debug.v("Starting user states download.");

                        SyncUtils.downloadStatesNetworkRequest(context, user);

                        break;
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            // Shutting down the executor lets its single thread exit after this task. Passing
            // false to jobFinished reports the work as done without asking for a retry, whether or
            // not the sync succeeded.
            executorService.shutdown();
            jobFinished(parameters, false);
        }
    }

    /**
     * Static bridge called from the executor's Runnable to run the private work method on the
     * given service instance.
     */
    public static void runSyncJob(SyncUserService syncUserService, JobParameters params, ExecutorService executorService) {
        syncUserService.runSyncWork(params, executorService);
    }
}
