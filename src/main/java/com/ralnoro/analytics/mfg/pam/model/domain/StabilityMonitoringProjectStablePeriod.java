/*
 * Mutable bean holding one period's id, a reference back to its owning project definition, and
 * start and end instants. Every field starts null until a setter fills it, and nothing here checks
 * that the start comes before the end.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * A stable period of a stability monitoring project: its start and end.
 */
public class StabilityMonitoringProjectStablePeriod implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer stablePeriodId;
    /**
     * Holds the whole definition object, not just its id, so default Java serialization of a
     * period writes this definition too.
     */
    private StabilityMonitoringProjectDefinition stabilityMonitoringDefinition;
    private Date startDateTime;
    private Date endDateTime;

    public StabilityMonitoringProjectStablePeriod() {
    }

    public Integer getStablePeriodId() {
        return stablePeriodId;
    }

    public void setStablePeriodId(Integer stablePeriodId) {
        this.stablePeriodId = stablePeriodId;
    }

    public StabilityMonitoringProjectDefinition getStabilityMonitoringDefinition() {
        return stabilityMonitoringDefinition;
    }

    public void setStabilityMonitoringDefinition(StabilityMonitoringProjectDefinition stabilityMonitoringDefinition) {
        this.stabilityMonitoringDefinition = stabilityMonitoringDefinition;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        // The Date reference is stored as passed, so later changes to the caller's Date object
        // show through this getter.
        this.startDateTime = startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }
}
