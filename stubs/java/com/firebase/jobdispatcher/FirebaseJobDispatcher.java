package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher.FirebaseJobDispatcher): builds
 * jobs and hands them to its Driver, which runs them.
 */
public final class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_BAD_SERVICE = 4;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Schedules job; returns SCHEDULE_RESULT_SUCCESS or an error code. */
    public int schedule(Job job) {
        return driver.schedule(job);
    }
}
