/*
 * Links one model to one stability monitoring project under a composite key of project id and
 * model id, and records whether the model is selected for scoring plus the status and time of its
 * fit.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * A model of a stability monitoring project: whether it is selected for scoring, and the state and time of its fit.
 */
public class StabilityMonitoringProjectModelAssociation implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Composite key whose equals and hashCode compare project id and model id, while this class
     * keeps Object identity, so two associations with equal ids are still unequal.
     */
    private StabilityMonitoringProjectModelAssociationId id;
    private StabilityMonitoringProjectDefinition stabilityMonitoringDefinition;
    /**
     * Primitive, so it reads false until set; the getter uses the get prefix, not is.
     */
    private boolean selectedForScoring;
    /**
     * Boxed so that it stays null until a status is recorded.
     */
    private Integer fitStatus;
    /**
     * The getter returns the stored Date itself, so a caller that changes it changes this object.
     */
    private Date fitDateTime;

    public StabilityMonitoringProjectModelAssociation() {
    }

    /**
     * Leaves the project definition, fit status and fit time null and the scoring flag false.
     */
    public StabilityMonitoringProjectModelAssociation(StabilityMonitoringProjectModelAssociationId id) {
        this.id = id;
    }

    public StabilityMonitoringProjectModelAssociationId getId() {
        return id;
    }

    public void setId(StabilityMonitoringProjectModelAssociationId id) {
        this.id = id;
    }

    public StabilityMonitoringProjectDefinition getStabilityMonitoringDefinition() {
        return stabilityMonitoringDefinition;
    }

    public void setStabilityMonitoringDefinition(StabilityMonitoringProjectDefinition stabilityMonitoringDefinition) {
        this.stabilityMonitoringDefinition = stabilityMonitoringDefinition;
    }

    public boolean getSelectedForScoring() {
        return selectedForScoring;
    }

    public void setSelectedForScoring(boolean selectedForScoring) {
        this.selectedForScoring = selectedForScoring;
    }

    public Integer getFitStatus() {
        return fitStatus;
    }

    public void setFitStatus(Integer fitStatus) {
        this.fitStatus = fitStatus;
    }

    public Date getFitDateTime() {
        return fitDateTime;
    }

    public void setFitDateTime(Date fitDateTime) {
        this.fitDateTime = fitDateTime;
    }
}
