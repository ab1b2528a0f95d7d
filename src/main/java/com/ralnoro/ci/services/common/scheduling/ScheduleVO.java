package com.ralnoro.ci.services.common.scheduling;

import java.util.Date;

public class ScheduleVO {
    /** The id of the campaign or communication whose schedule this is. */
    public String id;

    // The schedule itself: its type, its dates, its recurrence and the offset of its export data
    public String scheduleType;
    public Date startDateTime;
    public Date endDateTime;
    public Date exportDate;
    public String recurrenceType;
    public int recurrenceEveryPeriod;
    public String recurrenceWeekDay;
    public int recurrenceMonthDay;
    public String recurrencePeriodType;
    public int recurrencePeriodEndAfter;
    public String recurrencePeriodEndAfterType;
    public Date recurPeriodEndByDate;
    public int exportDataOffsetValue;
    public String exportDataOffsetType;
}
