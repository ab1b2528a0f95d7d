package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `getFlow`): flowDefinition.
 */
public class GetFlowResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected FlowDefinition flowDefinition;

    public FlowDefinition getFlowDefinition() {
        return flowDefinition;
    }

    public void setFlowDefinition(FlowDefinition value) {
        this.flowDefinition = value;
    }
}
