package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.scheduling.ScheduleChartTaskVO;

import java.util.Date;

/**
 * A campaign or communication execution in a schedule chart (a row of the chart): its schedule,
 * dates, occurrences and status; the markers of its occurrences are the chart task's.
 */
public class ExecuteTaskVO extends ScheduleChartTaskVO {

    private static final long serialVersionUID = 1L;

    public String task;

    public String campaignId;

    /** The communication node's id, null for the campaign's own row. */
    public String commId;

    public String code;

    public Boolean isCampaign;

    public Long executionTime;

    public String scheduleType;

    public String recurrenceType;

    public String scheduleStatus;

    public Date sentScheduleDate;

    public Date startDate;

    public Date endDate;

    public Date nextScheduledDate;

    public Date completedDate;

    public int occurrences;

    public int occurrencesLeft;
}
