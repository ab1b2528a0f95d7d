package com.ralnoro.analytics.mo.model.scheduler;

import com.ralnoro.scheduler.model.TimeEventInfo;

/** A request to schedule a job: what it is for and when it runs. */
public interface IScheduleJobRequest
{
    ScheduleRequestType getType();
    int getId();
    String getName();
    TimeEventInfo getTimeEvent();
}
