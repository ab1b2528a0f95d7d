package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `generateDS2PackagesFromFlows`): dS2GenerationResult.
 */
public class GenerateDS2PackagesFromFlowsResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected DS2GenerationResultType dS2GenerationResult;

    public DS2GenerationResultType getDS2GenerationResult() {
        return dS2GenerationResult;
    }

    public void setDS2GenerationResult(DS2GenerationResultType value) {
        this.dS2GenerationResult = value;
    }
}
