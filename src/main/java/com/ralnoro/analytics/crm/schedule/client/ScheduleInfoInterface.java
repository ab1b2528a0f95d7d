package com.ralnoro.analytics.crm.schedule.client;

/**
 * Mark interface denoting that a class is 
 * carrying scheduling information.
 */
public interface ScheduleInfoInterface {

    /** The kind of schedule ("offsetToGroup", "independentOfGroup", "groupManual", ...). */
    String getScheduleType();

    void setScheduleType(String scheduleType);

    /** The scheduled executions last computed for this schedule, or null. */
    java.util.List<com.ralnoro.analytics.crm.flow.client.ScheduleDateDO> getCurrentScheduleDates();

    void setCurrentScheduleDates(java.util.List<com.ralnoro.analytics.crm.flow.client.ScheduleDateDO> dates);

    /** When the schedule was last changed in its campaign. */
    java.util.Date getDateScheduleLastModifiedInCampaign();

    /** True while a flow of this schedule is with the scheduler. */
    boolean isScheduleCurrentlySubmitted();

    /** When the schedule was sent to the scheduler, while it is submitted. */
    java.util.Date getDateSentToScheduler();

    /** The scheduler flow of this schedule, while it is submitted. */
    String getCurrentSchedulerFlowID();

    String getRecurrenceType();
}
