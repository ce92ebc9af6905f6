package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher.GooglePlayDriver): runs each
 * scheduled job at once on the main thread, by making an instance of its JobService class and
 * calling onStartJob.
 */
public final class GooglePlayDriver implements Driver {

    private static final String TAG = "GooglePlayDriver";

    private final Handler main = new Handler(Looper.getMainLooper());

    public GooglePlayDriver(Context context) {
    }

    @Override
    public int schedule(final Job job) {
        final JobService service;
        try {
            service = job.getServiceClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "cannot create " + job.getService(), e);
            return FirebaseJobDispatcher.SCHEDULE_RESULT_BAD_SERVICE;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                service.onStartJob(job);
            }
        });
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }
}
