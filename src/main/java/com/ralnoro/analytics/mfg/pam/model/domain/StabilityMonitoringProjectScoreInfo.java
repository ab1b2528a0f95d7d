/*
 * Holds the project-level scoring record for one running mode: its key, a link back to the project
 * definition, a textual status and time, a period count and interval, a scoring start and end time
 * and a test flag. It overrides neither equals nor hashCode, so two records compare by identity
 * even when their ids match.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * The scoring of a stability monitoring project in one running mode: its state and time, the period count and interval, the time range scored and whether the tests apply on scoring.
 */
public class StabilityMonitoringProjectScoreInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private StabilityMonitoringProjectScoreInfoId id;
    private StabilityMonitoringProjectDefinition stabilityMonitoringDefinition;
    /**
     * A String here, while the per-model score record keeps an Integer status.
     */
    private String scoringStatus;
    private Date scoreDateTime;
    /**
     * Boxed so it can stay null; it is set apart from periodInterval, a String whose format this
     * class does not check.
     */
    private Integer periodCount;
    private String periodInterval;
    /**
     * Start and end have separate setters, and nothing here checks that the start comes before the
     * end or that both are set.
     */
    private Date scoringStartTime;
    private Date scoringEndTime;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean applyTestOnScoring;

    public StabilityMonitoringProjectScoreInfo() {
    }

    /**
     * Only the id is set; every other object field starts null and the test flag false.
     */
    public StabilityMonitoringProjectScoreInfo(StabilityMonitoringProjectScoreInfoId id) {
        this.id = id;
    }

    public StabilityMonitoringProjectScoreInfoId getId() {
        return id;
    }

    public void setId(StabilityMonitoringProjectScoreInfoId id) {
        this.id = id;
    }

    public StabilityMonitoringProjectDefinition getStabilityMonitoringDefinition() {
        return stabilityMonitoringDefinition;
    }

    public void setStabilityMonitoringDefinition(StabilityMonitoringProjectDefinition stabilityMonitoringDefinition) {
        this.stabilityMonitoringDefinition = stabilityMonitoringDefinition;
    }

    public String getScoringStatus() {
        return scoringStatus;
    }

    public void setScoringStatus(String scoringStatus) {
        this.scoringStatus = scoringStatus;
    }

    public Date getScoreDateTime() {
        return scoreDateTime;
    }

    public void setScoreDateTime(Date scoreDateTime) {
        this.scoreDateTime = scoreDateTime;
    }

    public Integer getPeriodCount() {
        return periodCount;
    }

    public void setPeriodCount(Integer periodCount) {
        this.periodCount = periodCount;
    }

    public String getPeriodInterval() {
        return periodInterval;
    }

    public void setPeriodInterval(String periodInterval) {
        this.periodInterval = periodInterval;
    }

    public Date getScoringStartTime() {
        return scoringStartTime;
    }

    public void setScoringStartTime(Date scoringStartTime) {
        this.scoringStartTime = scoringStartTime;
    }

    public Date getScoringEndTime() {
        return scoringEndTime;
    }

    public void setScoringEndTime(Date scoringEndTime) {
        this.scoringEndTime = scoringEndTime;
    }

    public boolean getApplyTestOnScoring() {
        // The getter uses the get prefix rather than is, as the model association's scoring flag
        // does.
        return applyTestOnScoring;
    }

    public void setApplyTestOnScoring(boolean applyTestOnScoring) {
        this.applyTestOnScoring = applyTestOnScoring;
    }
}
