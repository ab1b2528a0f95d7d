/*
 * Carries the scoring state of one model: its id, running mode, scoring status and the time it was
 * scored.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.Date;

public class StabilityMonitoringProjectModelScoreInfoDTO implements
        Serializable {
    private static final long serialVersionUID = 1L;

    private Integer modelId;

    private Integer runningMode;

    /**
     * Held as a boxed Integer here, while the project-level score info keeps its scoring status as
     * a String, so values do not pass between the two without conversion.
     */
    private Integer scoringStatus;

    private Date scoreDateTime;

    public Integer getScoringStatus() {
        return scoringStatus;
    }

    public void setScoringStatus(Integer scoringStatus) {
        this.scoringStatus = scoringStatus;
    }

    public Date getScoreDateTime() {
        return scoreDateTime;
    }

    public void setScoreDateTime(Date scoreDateTime) {
        this.scoreDateTime = scoreDateTime;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public Integer getRunningMode() {
        return runningMode;
    }

    public void setRunningMode(Integer runningMode) {
        this.runningMode = runningMode;
    }
}
