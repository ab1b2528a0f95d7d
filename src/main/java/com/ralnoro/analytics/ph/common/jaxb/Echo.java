package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `echo`): expression.
 */
public class Echo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String expression;

    public java.lang.String getExpression() {
        return expression;
    }

    public void setExpression(java.lang.String value) {
        this.expression = value;
    }
}
