package com.ralnoro.analytics.crm.schedule.client;

/**
 * Mark interface denoting that a class is 
 * carrying scheduling information.
 */
public interface ScheduleInfoInterface {

}
