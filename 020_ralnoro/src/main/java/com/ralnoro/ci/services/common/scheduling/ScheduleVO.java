package com.ralnoro.ci.services.common.scheduling;

import java.util.Date;

public class ScheduleVO {
    /** The id of the campaign or communication whose schedule this is. */
    public String id;

    /** The schedule as the client edits it (see the schedule data object's fields of the same names). */
    public Date startDateTime;
    public Date endDateTime;
    public String recurrenceType;
    public int recurrenceEveryPeriod;
    public String recurrenceWeekDay;
    public int recurrenceMonthDay;
    public String recurrencePeriodType;
    public int recurrencePeriodEndAfter;
    public String recurrencePeriodEndAfterType;
    public Date recurPeriodEndByDate;
}
