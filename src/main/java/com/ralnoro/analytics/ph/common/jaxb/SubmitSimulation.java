/*
 * Bundles what submitting a simulation needs: the repository name, the simulation description, and
 * lists of flow definitions and global values. The scalar parts use setters. The two lists are
 * created lazily by their getters and filled through the returned list, which this object keeps.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the design server web service (the body that its client sends for
 * `submitSimulation`): repositoryName, simulationDescription, flows, globals.
 */
public class SubmitSimulation implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected SimulationDescriptionType simulationDescription;
    protected List<FlowDefinition> flows;
    protected List<GlobalValue> globals;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public SimulationDescriptionType getSimulationDescription() {
        return simulationDescription;
    }

    public void setSimulationDescription(SimulationDescriptionType value) {
        this.simulationDescription = value;
    }

    public List<FlowDefinition> getFlows() {
        // A field never set and an empty list both come out as an empty list here, so callers
        // never see null.
        if (flows == null) {
            flows = new ArrayList<FlowDefinition>();
        }
        return flows;
    }

    public List<GlobalValue> getGlobals() {
        if (globals == null) {
            globals = new ArrayList<GlobalValue>();
        }
        return globals;
    }
}
