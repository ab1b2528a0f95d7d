/*
 * Serializable snapshot of a by variable's system name and type, plus optionally one of its
 * values, taken at construction so later reassignment on the source does not show here.
 */
package com.ralnoro.analytics.forecasting.dataspec;

import java.io.Serializable;

/**
 * A class representation of metadata information about a by variable value.
 */
public class ByVariableValueMetaData implements Serializable {
    private String name;
    private String value;
    private int type;

    public ByVariableValueMetaData () {
    }

    /**
     * Requires the value's by variable to be set, since both name and type are read from it.
     */
    public ByVariableValueMetaData (ByVariableValue byVariableValue) {
        name = byVariableValue.getByVariable ().getSystemName ();
        value = byVariableValue.getValue ();
        type = byVariableValue.getByVariable ().getType ();
    }

    /**
     * Leaves value null; it can be filled afterwards through setValue.
     */
    public ByVariableValueMetaData (ByVariable byVariable) {
        name = byVariable.getSystemName ();
        type = byVariable.getType ();
    }

    public String getName () {
        return name;
    }

    public int getType () {
        return type;
    }

    public String getValue () {
        return value;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setType (int type) {
        this.type = type;
    }

    public void setValue (String value) {
        this.value = value;
    }
}
