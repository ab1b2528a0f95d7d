package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A finding of the design server's flow validation, with its message.
 */
public class ValidationResultType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String defaultMessage;

    public java.lang.String getDefaultMessage() {
        return defaultMessage;
    }

    public void setDefaultMessage(java.lang.String value) {
        this.defaultMessage = value;
    }
}
