/*
 * Carries one project's id, name, state and indicator count text to the client through plain
 * getters and setters.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.types.ProjectState;

import java.io.Serializable;

/**
 * This is a Transfer object to transport the properties of Project Indicators to the front end.
 * 
 */

public class ProjectIndicatorsDTO implements Serializable {

    /**
     * Fixed id, so serialized instances stay compatible as long as this value is unchanged.
     */
    private static final long serialVersionUID = -7075993842950600522L;

    private String projectUuid;

    private String projectName;

    /**
     * Stored separately from projectStatusString; setting either one does not update the other, so
     * callers that need both must set both.
     */
    private ProjectState projectStatus;

    /**
     * Kept as a string, so any numeric meaning is up to the code that fills and reads it.
     */
    private String indicatorNumber;

    private String projectStatusString;

    public String getProjectUuid() {
        return projectUuid;
    }

    public void setProjectUuid(String projectUuid) {
        this.projectUuid = projectUuid;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public ProjectState getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(ProjectState projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getIndicatorNumber() {
        return indicatorNumber;
    }

    public void setIndicatorNumber(String indicatorNumber) {
        this.indicatorNumber = indicatorNumber;
    }

    public String getProjectStatusString() {
        return projectStatusString;
    }

    public void setProjectStatusString(String projectStatusString) {
        this.projectStatusString = projectStatusString;
    }
}
