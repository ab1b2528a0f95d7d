package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The metadata of an activity whose methods are found at run time: the Java class that supplies them.
 */
public class DynamicActivityMetadataType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String javaClassName;

    public java.lang.String getJavaClassName() {
        return javaClassName;
    }

    public void setJavaClassName(java.lang.String value) {
        this.javaClassName = value;
    }
}
