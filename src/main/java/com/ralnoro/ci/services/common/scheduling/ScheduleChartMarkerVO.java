package com.ralnoro.ci.services.common.scheduling;

import java.io.Serializable;
import java.util.Date;

/**
 * A marker that a schedule chart draws: one occurrence, when it was scheduled and when it ran,
 * its status and its type (for example "scheduled").
 */
public class ScheduleChartMarkerVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public Date scheduledDate;
    public Date executionDate;
    public String status;
    public String type;
}
