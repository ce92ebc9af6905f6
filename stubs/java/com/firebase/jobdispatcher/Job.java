/*
 * Holds only a job's service class and tag, which the driver uses to create and start the service;
 * the real Job also carries a trigger, constraints and extras, which this stub lacks.
 */
package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher.Job): a job naming the
 * JobService that runs it and its tag.
 */
public final class Job implements JobParameters {

    private final Class<? extends JobService> serviceClass;
    private final String tag;

    private Job(Builder builder) {
        this.serviceClass = builder.serviceClass;
        this.tag = builder.tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getService() {
        return serviceClass.getName();
    }

    Class<? extends JobService> getServiceClass() {
        return serviceClass;
    }

    /** Builds a Job; service and tag are required. */
    public static final class Builder {

        private Class<? extends JobService> serviceClass;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            this.serviceClass = serviceClass;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            if (serviceClass == null) {
                throw new IllegalStateException("A job needs a service");
            }
            if (tag == null || tag.isEmpty()) {
                throw new IllegalStateException("A job needs a tag");
            }
            return new Job(this);
        }
    }
}
