package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `getSimulationStatus`): simulationStatus.
 */
public class GetSimulationStatusResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected SimulationStatusType simulationStatus;

    public SimulationStatusType getSimulationStatus() {
        return simulationStatus;
    }

    public void setSimulationStatus(SimulationStatusType value) {
        this.simulationStatus = value;
    }
}
