/*
 * Extends MMFolderDTO with three name strings for a milestone action (milestone, project and
 * version), each written through its own setter and null until then.
 */
package com.ralnoro.modelmanager.domain;

public class MilestoneActionDTO extends MMFolderDTO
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
}
