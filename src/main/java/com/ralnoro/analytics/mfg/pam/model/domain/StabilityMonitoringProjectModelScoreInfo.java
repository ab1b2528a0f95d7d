/*
 * Records the scoring status and time of one model within one project and running mode, identified
 * by a three-part key; the status here is an Integer, unlike the String status of the
 * project-level record.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * The scoring of a model of a stability monitoring project: its state and time.
 */
public class StabilityMonitoringProjectModelScoreInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private StabilityMonitoringProjectModelScoreInfoId id;
    /**
     * Boxed so it stays null until a status is set.
     */
    private Integer scoringStatus;
    private Date scoreDateTime;

    public StabilityMonitoringProjectModelScoreInfo() {
    }

    /**
     * Status and score time stay null until set.
     */
    public StabilityMonitoringProjectModelScoreInfo(StabilityMonitoringProjectModelScoreInfoId id) {
        this.id = id;
    }

    public StabilityMonitoringProjectModelScoreInfoId getId() {
        return id;
    }

    public void setId(StabilityMonitoringProjectModelScoreInfoId id) {
        this.id = id;
    }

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
}
