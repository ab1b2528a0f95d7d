package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `publishActivity`): sASOperationResult.
 */
public class PublishActivityResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected SASOperationResultType sASOperationResult;

    public SASOperationResultType getSASOperationResult() {
        return sASOperationResult;
    }

    public void setSASOperationResult(SASOperationResultType value) {
        this.sASOperationResult = value;
    }
}
