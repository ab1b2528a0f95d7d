package com.ralnoro.analytics.risk.c_shared.models;

/** 
 * Represents a series of tasks to run a project for multiple option filters and 
 * appended to a target library.  The combined results will be run as a single 
 * scenario for optimization.
 */
public interface RunProjectSequenceTask extends RunProjectBaseTask
{
    /**
     * @return ProjectSequence
     */
    public ProjectSequence getProjectSequence();
}
