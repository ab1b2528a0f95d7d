package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A response of the design server web service (the body that it answers to `echo`): expression.
 */
public class EchoResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String expression;

    public java.lang.String getExpression() {
        return expression;
    }

    public void setExpression(java.lang.String value) {
        this.expression = value;
    }
}
