package com.ralnoro.analytics.mo.model.scheduler;

/** A job that the scheduler holds. */
public interface IScheduledJob
{
    String getName();
    ScheduledJobType getScheduledJobType();
    String getJobFlowId();
    void setScheduleDescription(String scheduleDescription);
    void setJobMissingInOMR(boolean jobMissingInOMR);
}
