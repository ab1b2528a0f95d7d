package com.ralnoro.analytics.mo.model.inputdata;

/**
 * The definition of an input data, as the data layer lists all of them; no member is read yet.
 */
public class InputDataDefinition implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
}
