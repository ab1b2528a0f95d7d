package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * A stable period of a stability monitoring project as the client sees it: its id, start and end (formatted).
 */
public class StabilityMonitoringProjectStablePeriodDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer stablePeriodId;
    private String startDateTime;
    private String endDateTime;

    public StabilityMonitoringProjectStablePeriodDTO() {
    }

    public Integer getStablePeriodId() {
        return stablePeriodId;
    }

    public void setStablePeriodId(Integer stablePeriodId) {
        this.stablePeriodId = stablePeriodId;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }
}
