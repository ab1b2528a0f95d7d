/*
 * Carries one campaign or campaign-group execution for a schedule chart as public fields with no
 * behavior, so callers read and write them directly.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleChartMarkerVO;

import java.util.Date;
import java.util.List;

/**
 * A campaign or campaign group execution in a schedule chart: its schedule, dates, occurrences
 * and status.
 */
public class GroupExecuteTaskVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String campGroupId;

    public String campId;

    public String task;
    /**
     * Boxed Long, so it stays null until assigned, unlike the int occurrence counts, which default
     * to 0.
     */
    public Long executionTime;

    public String code;

    /**
     * Also boxed, so readers must allow for null before unboxing it.
     */
    public Boolean isGroup;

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

    public List<ScheduleChartMarkerVO> markers;
}
