package com.ralnoro.analytics.eminer.preference;

import java.io.Serializable;

/**
 * save a most recently used project
 */
public class MRUDTO implements Serializable {
    /**
     * Serialized instances are matched against this fixed ID, so a field change that breaks
     * compatibility needs a new value, or older stored entries will not read back.
     */
    private static final long serialVersionUID = 1L;
    protected String projectId;
    protected String projectName;
    protected String workspaceName;
    protected String projectPath;
    protected String lastOpenedDiagramID;
    
    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public MRUDTO(){
    }
    
    /**
     * Stores the arguments as given, with no null or format checks; any of the five may be null.
     */
    public MRUDTO(String projectId, String projectName, String workspaceName, String projectPath, String lastOpenedDiagramID ) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.workspaceName = workspaceName;
        this.projectPath = projectPath;
        this.lastOpenedDiagramID = lastOpenedDiagramID;
    }
    
    /**
     * @return the projectId
     */
    public String getProjectId() {
        return projectId;
    }
    /**
     * @param value the projectId to set
     */
    public void setProjectId(String value) {
        this.projectId = value;
    }
    /**
     * @return the projectName
     */
    public String getProjectName() {
        return projectName;
    }
    /**
     * @param value the projectName to set
     */
    public void setProjectName(String value) {
        this.projectName = value;
    }
    /**
     * @return the workspaceName
     */
    public String getWorkspaceName() {
        return workspaceName;
    }
    /**
     * @param value the workspaceName to set
     */
    public void setWorkspaceName(String value) {
        this.workspaceName = value;
    }
    /**
     * @return the projectPath
     */
    public String getProjectPath() {
        return projectPath;
    }
    /**
     * @param value the projectPath to set
     */
    public void setProjectPath(String value) {
        this.projectPath = value;
    }
    /**
     * @return the lastOpenedDiagramID
     */
    public String getLastOpenedDiagramID() {
        return lastOpenedDiagramID;
    }
    /**
     * @param value the lastOpenedDiagramID to set
     */
    public void setLastOpenedDiagramID(String value) {
        this.lastOpenedDiagramID = value;
    }
}
