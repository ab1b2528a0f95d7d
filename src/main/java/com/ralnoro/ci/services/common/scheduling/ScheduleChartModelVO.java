package com.ralnoro.ci.services.common.scheduling;

import java.io.Serializable;
import java.util.List;

/**
 * What a schedule chart shows: its tasks, whether the summary chart is shown and whether the user
 * may schedule.
 */
public class ScheduleChartModelVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean hasSchedulePermissions;
    public Boolean showSummaryChart;
    public List<ScheduleChartTaskVO> chartTasks;
}
