/*
 * Composite key of a project id and a model id, compared by value so that two instances built from
 * the same pair are equal and hash alike.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 * The key of a model of a stability monitoring project: the project and the model.
 */
public class StabilityMonitoringProjectModelAssociationId implements Serializable {
    private static final long serialVersionUID = 1L;
    private String projectId;
    private Integer modelId;

    public StabilityMonitoringProjectModelAssociationId() {
    }

    public StabilityMonitoringProjectModelAssociationId(String projectId, Integer modelId) {
        this.projectId = projectId;
        this.modelId = modelId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        // Changing a part while the key sits in a hash-based collection changes its hash code, so
        // the entry can no longer be found.
        this.projectId = projectId;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof StabilityMonitoringProjectModelAssociationId)) {
            return false;
        }
        StabilityMonitoringProjectModelAssociationId o = (StabilityMonitoringProjectModelAssociationId) other;
        // Objects.equals treats two nulls as equal; for example ("P1", 7) equals ("P1", 7) but not
        // ("P1", 8).
        return java.util.Objects.equals(projectId, o.projectId) && java.util.Objects.equals(modelId, o.modelId);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, with null parts contributing 0, so equal keys
        // get equal hash codes.
        return java.util.Objects.hash(projectId, modelId);
    }
}
