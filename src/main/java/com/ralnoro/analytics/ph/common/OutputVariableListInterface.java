package com.ralnoro.analytics.ph.common;

/**
 * The variables that an activity or flow writes its results to.
 */
public interface OutputVariableListInterface
{
    Variable getReference(String name);

    Variable findReference(String name);

    void setValue(String name, Object value);

    void setValueFromTypedObject(String name, Object value);
}
