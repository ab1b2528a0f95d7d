/*
 * Type strings compared by AttributeInfo.setType and by the entity inspectors.
 */
package com.ralnoro.analytics.simulation.entity;

public interface AttributeTypes {
    public static final String NUMBER = "Number";
    public static final String STRING = "String";
    public static final String OBJECT = "Object";
}
