/*
 * Static helpers that each take a ScheduleDO and return a value typed by the caller's generic
 * parameter.
 */
package com.ralnoro.modelmanager.edm.manager.util;

public class ScheduleHelper
{
    public ScheduleHelper() { }
    public static <T> T getScheduledExecutionsDateList(com.ralnoro.modelmanager.edm.manager.dto.ScheduleDO schedule) { return null; }
    public static <T> T convertScheduleToTimeEventInfo(com.ralnoro.modelmanager.edm.manager.dto.ScheduleDO schedule) { return null; }
}
