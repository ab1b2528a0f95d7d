package com.ralnoro.analytics.ph.common.jaxb;

/**
 * An error that the design server found parsing an expression or statement, with its message.
 */
public class ParserErrorType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String defaultMessage;

    public java.lang.String getDefaultMessage() {
        return defaultMessage;
    }

    public void setDefaultMessage(java.lang.String value) {
        this.defaultMessage = value;
    }
}
