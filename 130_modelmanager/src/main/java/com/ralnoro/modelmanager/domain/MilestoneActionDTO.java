package com.ralnoro.modelmanager.domain;

public class MilestoneActionDTO
{
    public MilestoneActionDTO() { }
    private java.lang.String versionName;
    private java.lang.String projectName;
    private java.lang.String milestoneName;
    public void setMilestoneName(java.lang.String milestoneName)
    {
        this.milestoneName = milestoneName;
    }
    public void setProjectName(java.lang.String projectName)
    {
        this.projectName = projectName;
    }
    public void setVersionName(java.lang.String versionName)
    {
        this.versionName = versionName;
    }
    private java.lang.String name;
    public java.lang.String getName()
    {
        return name;
    }
    public void setName(java.lang.String name)
    {
        this.name = name;
    }
}
