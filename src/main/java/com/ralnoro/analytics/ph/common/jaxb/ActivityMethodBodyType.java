/*
 * Holds an activity method's code as one serializable string, read and written through a single
 * get/set pair, and null until set.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The body of an activity method: its code.
 */
public class ActivityMethodBodyType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String expression;

    public java.lang.String getExpression() {
        return expression;
    }

    public void setExpression(java.lang.String value) {
        this.expression = value;
    }
}
