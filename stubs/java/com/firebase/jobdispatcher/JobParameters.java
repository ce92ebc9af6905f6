package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher.JobParameters): the job a
 * JobService is asked to run.
 */
public interface JobParameters {

    String getTag();

    String getService();
}
