package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The outcome of a design server operation run on the analytics server (publishing or dropping):
 * whether it succeeded, and its log.
 */
public class SASOperationResultType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected boolean success;
    protected java.lang.String log;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean value) {
        this.success = value;
    }

    public java.lang.String getLog() {
        return log;
    }

    public void setLog(java.lang.String value) {
        this.log = value;
    }
}
