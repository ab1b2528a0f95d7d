package com.ralnoro.ci.services.common.scheduling;

import java.io.Serializable;
import java.util.List;

/**
 * One task (a row) of a schedule chart, with the markers of its occurrences.
 */
public class ScheduleChartTaskVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<ScheduleChartMarkerVO> markers;
}
