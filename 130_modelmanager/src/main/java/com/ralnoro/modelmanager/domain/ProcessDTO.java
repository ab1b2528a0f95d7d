package com.ralnoro.modelmanager.domain;

public class ProcessDTO
{
    public ProcessDTO() { }
    private boolean uuidEditable;
    private java.lang.Object updatedBy;
    private java.lang.Object state;
    private java.lang.Object startDate;
    private java.lang.Object mileStoneName;
    private java.lang.Object label;
    private java.lang.Object endDate;
    public <T> T getEndDate()
    {
        return (T) endDate;
    }
    public <T> T getLabel()
    {
        return (T) label;
    }
    public <T> T getMileStoneName()
    {
        return (T) mileStoneName;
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
