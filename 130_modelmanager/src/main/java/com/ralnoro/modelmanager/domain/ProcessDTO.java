package com.ralnoro.modelmanager.domain;

public class ProcessDTO
{
    public ProcessDTO() { }
    private boolean uuidEditable;
    private java.lang.Object updatedBy;
    private java.lang.Object state;
    private java.lang.Object startDate;
    private java.lang.String mileStoneName;
    private java.lang.String label;
    private java.lang.Object endDate;
    public <T> T getEndDate()
    {
        return (T) endDate;
    }
    public java.lang.String getLabel()
    {
        return label;
    }
    public java.lang.String getMileStoneName()
    {
        return mileStoneName;
    }
    public <T> T getStartDate()
    {
        return (T) startDate;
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
}
