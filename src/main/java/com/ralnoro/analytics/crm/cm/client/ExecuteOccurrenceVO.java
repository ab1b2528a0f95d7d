package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartMarkerVO;

/**
 * This holds two things:
 * <br> (a) details about the operation of executing a marketing event task
 * <br> (b) it is data for value chart to draw an occurrence
 */
public class ExecuteOccurrenceVO extends ScheduleChartMarkerVO {
    /**
     * Public fields with no validation. Strings are null until assigned, and counts start at zero.
     */
    public String task;

    public int occurrenceNumber;

    // count of communications produced during this occurrence
    public long count;
    public String subject;

    // task details
    public String campaignID;

    public String communicationID;

    public String communicationCode;

    public ScheduleOffsetVO scheduleOffset;
}
