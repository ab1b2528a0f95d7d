package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.scheduling.ScheduleChartTaskVO;

import java.util.Date;

/**
 * A campaign or communication execution in a schedule chart: its schedule, dates, occurrences
 * and status.
 */
public class ExecuteTaskVO extends ScheduleChartTaskVO {
    private static final long serialVersionUID = 1L;
    public String task;
    public String campaignId;
    /** Null for the campaign's own task. */
    public String commId;
    public Long executionTime;
    public Boolean isCampaign;
    public String code;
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
