package com.ralnoro.modelmanager.domain;

public class ProcessDTO
{
    public ProcessDTO() { }
    private boolean uuidEditable;
    private java.lang.Object updatedBy;
    private java.lang.Object state;
    private java.lang.Long startDate;
    private java.lang.String mileStoneName;
    private java.lang.String label;
    private java.lang.Long endDate;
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
    private java.lang.String instanceLabel;
    /** The label of the process instance the task belongs to. */
    public java.lang.String getInstanceLabel()
    {
        return instanceLabel;
    }
}
