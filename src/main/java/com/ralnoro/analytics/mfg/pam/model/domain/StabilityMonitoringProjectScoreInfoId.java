/*
 * Key that pairs a project id with a running mode. Two keys are equal when both parts match under
 * Objects.equals, so null matches null. The hash is built from the same two parts, which lets the
 * key serve in hash-based maps and sets.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 * The key of the scoring information of a stability monitoring project: the project and the running mode.
 */
public class StabilityMonitoringProjectScoreInfoId implements Serializable {
    private static final long serialVersionUID = 1L;
    private String projectId;
    /**
     * Boxed Integer, so a key made with the no-argument constructor holds null here until it is
     * set.
     */
    private Integer runningMode;

    public StabilityMonitoringProjectScoreInfoId() {
    }

    public StabilityMonitoringProjectScoreInfoId(String projectId, Integer runningMode) {
        this.projectId = projectId;
        this.runningMode = runningMode;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Integer getRunningMode() {
        return runningMode;
    }

    public void setRunningMode(Integer runningMode) {
        this.runningMode = runningMode;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false; an instance of a subclass
        // can still compare equal.
        if (!(other instanceof StabilityMonitoringProjectScoreInfoId)) {
            return false;
        }
        StabilityMonitoringProjectScoreInfoId o = (StabilityMonitoringProjectScoreInfoId) other;
        return java.util.Objects.equals(projectId, o.projectId) && java.util.Objects.equals(runningMode, o.runningMode);
    }

    @Override
    public int hashCode() {
        // Either setter changes this hash, so a key must not be changed while it sits in a
        // hash-based collection.
        return java.util.Objects.hash(projectId, runningMode);
    }
}
