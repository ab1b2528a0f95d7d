/*
 * Carries a process task's labels, its milestone name, its start and end times as Long values, and
 * untyped state and updater objects. The fields are public, and the getters return the same
 * values.
 */
package com.ralnoro.modelmanager.domain;

public class ProcessDTO implements java.io.Serializable
{
    public ProcessDTO() { }
    private boolean uuidEditable;
    public java.lang.Object updatedBy;
    public java.lang.Object state;
    public java.lang.Long startDate;
    public java.lang.String mileStoneName;
    public java.lang.String label;
    public java.lang.Long endDate;
    public java.lang.Long getEndDate()
    {
        return endDate;
    }
    public java.lang.String getLabel()
    {
        return label;
    }
    public java.lang.String getMileStoneName()
    {
        return mileStoneName;
    }
    public java.lang.Long getStartDate()
    {
        return startDate;
    }
    /**
     * The cast is unchecked and erased at runtime, so a wrong target type fails with
     * ClassCastException where the caller assigns the result, not here.
     */
    public <T> T getState()
    {
        return (T) state;
    }
    public <T> T getUpdatedBy()
    {
        return (T) updatedBy;
    }
    public void setUuidEditable(boolean uuidEditable)
    {
        this.uuidEditable = uuidEditable;
    }
    public java.lang.String instanceLabel;
    /** The label of the process instance the task belongs to. */
    public java.lang.String getInstanceLabel()
    {
        return instanceLabel;
    }
}
