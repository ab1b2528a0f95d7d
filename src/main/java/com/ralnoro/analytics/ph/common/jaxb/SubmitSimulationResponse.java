package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `submitSimulation`): simulationId.
 */
public class SubmitSimulationResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected long simulationId;

    public long getSimulationId() {
        return simulationId;
    }

    public void setSimulationId(long value) {
        this.simulationId = value;
    }
}
