package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleVO;

import java.util.Date;

/**
 * A campaign's schedule as the client shows it, with what it takes from its group's schedule (the
 * synchronized occurrences, the next date) and whether the two are in step.
 */
public class CampaignScheduleVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String campaignId;

    public String name;

    public String scheduleType;

    public boolean isCampaignScheduleUsed;

    public boolean isScheduleInSync;

    public Date lastScheduleSyncDate;

    public Date syncNextScheduledDate;

    public int syncOccurrences;

    public int syncOccurrencesLeft;

    public ProblemReportVO problemReport;

    // The schedule itself, and the offset of the executions from it
    public ScheduleVO scheduleVO;

    public ScheduleOffsetVO executionOffset;

    // The schedule as the scheduler holds it, when it differs from scheduleVO
    public ScheduleVO syncScheduleVO;
}
