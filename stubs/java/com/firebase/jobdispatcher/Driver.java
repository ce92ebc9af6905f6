package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher.Driver): what runs scheduled
 * jobs for a FirebaseJobDispatcher.
 */
public interface Driver {

    /** Schedules job; returns one of the FirebaseJobDispatcher.SCHEDULE_RESULT_* codes. */
    int schedule(Job job);
}
