/*
 * Holds a model id and a model name, filled through setters after the no-argument constructor;
 * with no equals or hashCode override, two instances with the same id stay distinct objects.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 * A model that stability monitoring fits: its id and name.
 */
public class StabilityMonitoringModels implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer modelId;
    private String modelName;

    public StabilityMonitoringModels() {
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
