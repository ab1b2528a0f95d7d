/*
 * Three-part key of project id, model id and running mode, compared and hashed by value over all
 * three fields.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 * The key of the scoring information of a model of a stability monitoring project: the project, the model and the running mode.
 */
public class StabilityMonitoringProjectModelScoreInfoId implements Serializable {
    private static final long serialVersionUID = 1L;
    private String projectId;
    private Integer modelId;
    private Integer runningMode;

    public StabilityMonitoringProjectModelScoreInfoId() {
    }

    public StabilityMonitoringProjectModelScoreInfoId(String projectId, Integer modelId, Integer runningMode) {
        this.projectId = projectId;
        this.modelId = modelId;
        this.runningMode = runningMode;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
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
        // Changing any part while the key is stored in a hash-based collection changes its hash,
        // and the entry can then no longer be found.
        this.runningMode = runningMode;
    }

    @Override
    public boolean equals(Object other) {
        // Returns false for null and for objects of any other type.
        if (!(other instanceof StabilityMonitoringProjectModelScoreInfoId)) {
            return false;
        }
        StabilityMonitoringProjectModelScoreInfoId o = (StabilityMonitoringProjectModelScoreInfoId) other;
        // All three parts must match, with null matching null; for example ("P1", 7, 1) and ("P1",
        // 7, 2) differ only in running mode and are not equal.
        return java.util.Objects.equals(projectId, o.projectId) && java.util.Objects.equals(modelId, o.modelId) && java.util.Objects.equals(runningMode, o.runningMode);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal keys always get equal hash codes; null
        // parts contribute 0.
        return java.util.Objects.hash(projectId, modelId, runningMode);
    }
}
