package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Date;

/**
 * One scheduled execution of a schedule: its occurrence number, the date it is scheduled for,
 * and the date it starts (the scheduled date less the schedule's execution offset).
 */
public class ScheduleDateDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private int _occurrenceNumber;

    private Date _scheduledDate;

    private Date _startDate;

    public ScheduleDateDO(int occurrenceNumber, Date scheduledDate, Date startDate) {
        _occurrenceNumber = occurrenceNumber;
        _scheduledDate = scheduledDate;
        _startDate = startDate;
    }

    public int getOccurrenceNumber() {
        return _occurrenceNumber;
    }

    public Date getScheduledDate() {
        return _scheduledDate;
    }

    public Date getStartDate() {
        return _startDate;
    }
}
