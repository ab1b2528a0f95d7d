package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `removeEvent`): result.
 */
public class RemoveEventResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean value) {
        this.result = value;
    }
}
