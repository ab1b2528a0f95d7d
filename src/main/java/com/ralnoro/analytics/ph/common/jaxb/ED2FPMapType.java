package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A mapping of an error definition to the fault path that handles it.
 */
public class ED2FPMapType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String errorName;
    protected java.lang.String faultPathName;

    public java.lang.String getErrorName() {
        return errorName;
    }

    public void setErrorName(java.lang.String value) {
        this.errorName = value;
    }

    public java.lang.String getFaultPathName() {
        return faultPathName;
    }

    public void setFaultPathName(java.lang.String value) {
        this.faultPathName = value;
    }
}
