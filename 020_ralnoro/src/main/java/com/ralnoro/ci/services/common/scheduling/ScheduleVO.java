package com.ralnoro.ci.services.common.scheduling;

public class ScheduleVO {
    /** The id of the campaign or communication whose schedule this is. */
    public String id;
}
