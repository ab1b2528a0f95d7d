package com.ralnoro.analytics.risk.c_shared.models;

/** 
 * An extensions of the task interface that is used specifically by the various
 * run project task.
 */
public interface RunProjectTask extends RunProjectBaseTask
{
    
    /**
     * @return Project
     */
    public Project getProject();
    
    /**
     * Sets the options to use for this project run.
     * @param options
     */
    public void setProjectOptions(RiskOptions options);
    
    /**
     * @return RiskOptions
     */
    public RiskOptions getProjectOptions();
}
