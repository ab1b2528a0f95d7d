/*
 * Mutable bean tying one target variable to its project definition. It holds string codes for the
 * content, its type and its transformation, plus a unit label. It has no id of its own and no
 * equals or hashCode, so two instances with the same values are still different objects.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 * The target variable of a stability monitoring project: the content, its type, its transformation and its unit of measure.
 */
public class StabilityMonitoringProjectTargetVariable implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Back-reference to the owning definition; default serialization of this object also writes
     * that definition.
     */
    private StabilityMonitoringProjectDefinition stabilityMonitoringDefinition;
    private String contentId;
    /**
     * These codes are plain strings that nothing here validates, so any value, null included, can
     * be set.
     */
    private String contentTypeCode;
    private String transformationCode;
    private String unitOfMeasure;

    public StabilityMonitoringProjectTargetVariable() {
    }

    public StabilityMonitoringProjectDefinition getStabilityMonitoringDefinition() {
        return stabilityMonitoringDefinition;
    }

    public void setStabilityMonitoringDefinition(StabilityMonitoringProjectDefinition stabilityMonitoringDefinition) {
        this.stabilityMonitoringDefinition = stabilityMonitoringDefinition;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentTypeCode() {
        return contentTypeCode;
    }

    public void setContentTypeCode(String contentTypeCode) {
        this.contentTypeCode = contentTypeCode;
    }

    public String getTransformationCode() {
        return transformationCode;
    }

    public void setTransformationCode(String transformationCode) {
        this.transformationCode = transformationCode;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }
}
