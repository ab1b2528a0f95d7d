/*
 * Holds the settings of one schedule as plain fields: start and end dates, a recurrence code with
 * its numbers, a weekday and a day of month, how the recurrence ends (a period code, an end-after
 * amount with its unit code, an end-by date), an offset and an execution date. The string
 * constants are the codes these string fields are meant to hold. The class does no validation or
 * computation, and every setter stores its argument as given, so any combination can be stored and
 * read back.
 */
package com.ralnoro.analytics.crm.web.campaign;

import java.util.Date;

/**
 * Contains basic information for a schedule.
 * 
 */
public class ScheduleBasicDO {
    
    /**
     * Codes for recurrenceType. MINUTE, HOURLY, DAILY, WEEKLY and MONTHLY use the same strings as
     * the end-after unit codes further down ("min", "hour", "day", "week", "month"), so a value
     * such as "day" only has meaning together with the field it was read from.
     */
    public static final String RECURRENCE_TYPE_NONE = "none";
    public static final String RECURRENCE_TYPE_MINUTE = "min";
    public static final String RECURRENCE_TYPE_HOURLY = "hour";
    public static final String RECURRENCE_TYPE_DAILY = "day";
    public static final String RECURRENCE_TYPE_WEEKLY = "week";
    public static final String RECURRENCE_TYPE_MONTHLY = "month";

    /**
     * Weekday codes for recurrenceWeekDay, starting from Sunday; the setter does not check that
     * the field holds one of them.
     */
    public static final String RECURRENCE_WEEKLY_SUN = "sun";
    public static final String RECURRENCE_WEEKLY_MON = "mon";
    public static final String RECURRENCE_WEEKLY_TUE = "tue";
    public static final String RECURRENCE_WEEKLY_WED = "wed";
    public static final String RECURRENCE_WEEKLY_THU = "thu";
    public static final String RECURRENCE_WEEKLY_FRI = "fri";
    public static final String RECURRENCE_WEEKLY_SAT = "sat";

    /**
     * Codes for recurrencePeriodType; the constructor selects INDEF.
     */
    public static final String RECURRENCE_PERIOD_TYPE_INDEF = "indef";
    public static final String RECURRENCE_PERIOD_TYPE_ENDAFTER = "after";
    public static final String RECURRENCE_PERIOD_TYPE_ENDBY = "by";
    
    /**
     * Unit codes for recurrencePeriodEndAfterType. Apart from "occur", each string equals a
     * recurrence type code above; for example MINUTE and MINS are both "min".
     */
    public static final String RECURRENCE_ENDAFTER_TYPE_OCCR = "occur";
    public static final String RECURRENCE_ENDAFTER_TYPE_MINS = "min";
    public static final String RECURRENCE_ENDAFTER_TYPE_HOUR = "hour";
    public static final String RECURRENCE_ENDAFTER_TYPE_DAYS = "day";
    public static final String RECURRENCE_ENDAFTER_TYPE_WEEK = "week";
    public static final String RECURRENCE_ENDAFTER_TYPE_MNTH = "month";

    private Date startDate;
    private Date endDate;
    private String recurrenceType;
    private int recurrenceEveryPeriod;
    /**
     * Not set by the constructor, so it is null on a new object, as is the end-after unit at 46.
     */
    private String recurrenceWeekDay;
    private int recurrenceMonthDay;
    private String recurrencePeriodType;
    private int recurrencePeriodEndAfter;
    private String recurrencePeriodEndAfterType;    
    private Date recurPeriodEndByDate;
    /**
     * Not set by the constructor, so offset starts at 0 and executionDate at null; nothing in this
     * class gives offset a unit.
     */
    private int offset;
    private Date executionDate;
    
    /**
     * Builds a non-recurring, open-ended default: type "none", period type "indef", the three
     * numeric recurrence settings at 0 and both dates null. The values go through the setters, so
     * a subclass that overrides a setter also runs it here.
     */
    public ScheduleBasicDO() {
        this.setStartDate(null);
        this.setEndDate(null);
        this.setRecurrenceType(RECURRENCE_TYPE_NONE);
        this.setRecurrencePeriodType(RECURRENCE_PERIOD_TYPE_INDEF);
        this.setRecurrenceEveryPeriod(0);
        this.setRecurrenceMonthDay(0);
        this.setRecurrencePeriodEndAfter(0);
    }


    /**
     * @return the startDate
     */
    public Date getStartDate() {
        return startDate;
    }


    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }


    /**
     * @return the endDate
     */
    public Date getEndDate() {
        return endDate;
    }


    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }


    /**
     * @return the executionDate
     */
    public Date getExecutionDate() {
        return executionDate;
    }


    /**
     * @param executionDate the executionDate to set
     */
    public void setExecutionDate(Date executionDate) {
        this.executionDate = executionDate;
    }


    /**
     * @return the recurrenceType
     */
    public String getRecurrenceType() {
        return recurrenceType;
    }


    /**
     * @param recurrenceType the recurrenceType to set
     */
    public void setRecurrenceType(String recurrenceType) {
        this.recurrenceType = recurrenceType;
    }


    /**
     * @return the recurrenceEveryPeriod
     */
    public int getRecurrenceEveryPeriod() {
        return recurrenceEveryPeriod;
    }


    /**
     * @param recurrenceEveryPeriod the recurrenceEveryPeriod to set
     */
    public void setRecurrenceEveryPeriod(int recurrenceEveryPeriod) {
        this.recurrenceEveryPeriod = recurrenceEveryPeriod;
    }


    /**
     * @return the recurrenceWeekDay
     */
    public String getRecurrenceWeekDay() {
        return recurrenceWeekDay;
    }


    /**
     * @param recurrenceWeekDay the recurrenceWeekDay to set
     */
    public void setRecurrenceWeekDay(String recurrenceWeekDay) {
        this.recurrenceWeekDay = recurrenceWeekDay;
    }


    /**
     * @return the recurrenceMonthDay
     */
    public int getRecurrenceMonthDay() {
        return recurrenceMonthDay;
    }


    /**
     * @param recurrenceMonthDay the recurrenceMonthDay to set
     */
    public void setRecurrenceMonthDay(int recurrenceMonthDay) {
        this.recurrenceMonthDay = recurrenceMonthDay;
    }


    /**
     * @return the recurrencePeriodType
     */
    public String getRecurrencePeriodType() {
        return recurrencePeriodType;
    }


    /**
     * @param recurrencePeriodType the recurrencePeriodType to set
     */
    public void setRecurrencePeriodType(String recurrencePeriodType) {
        this.recurrencePeriodType = recurrencePeriodType;
    }


    /**
     * @return the recurrencePeriodEndAfter
     */
    public int getRecurrencePeriodEndAfter() {
        return recurrencePeriodEndAfter;
    }


    /**
     * @param recurrencePeriodEndAfter the recurrencePeriodEndAfter to set
     */
    public void setRecurrencePeriodEndAfter(int recurrencePeriodEndAfter) {
        this.recurrencePeriodEndAfter = recurrencePeriodEndAfter;
    }


    /**
     * @return the recurrencePeriodEndAfterType
     */
    public String getRecurrencePeriodEndAfterType() {
        return recurrencePeriodEndAfterType;
    }


    /**
     * @param recurrencePeriodEndAfterType the recurrencePeriodEndAfterType to set
     */
    public void setRecurrencePeriodEndAfterType(String recurrencePeriodEndAfterType) {
        this.recurrencePeriodEndAfterType = recurrencePeriodEndAfterType;
    }


    /**
     * @return the recurPeriodEndByDate
     */
    public Date getRecurPeriodEndByDate() {
        return recurPeriodEndByDate;
    }

    /**
     * @param recurPeriodEndByDate the recurPeriodEndByDate to set
     */
    public void setRecurPeriodEndByDate(Date recurPeriodEndByDate) {
        this.recurPeriodEndByDate = recurPeriodEndByDate;
    }
    
    /**
     * @return the offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * @param offset the offset to set
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }


    @Override
    public String toString() {
        // Prints only the start date, after a leading newline and the label "ScheduleDO"; a null
        // start date appears as "null", and all other fields are left out.
        StringBuffer buf = new StringBuffer();
        buf.append("\nScheduleDO: ");
        buf.append("start date = ").append(getStartDate()).append("\n");
        return buf.toString();
    }
    
}
