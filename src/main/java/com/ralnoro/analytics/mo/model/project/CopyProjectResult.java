/*
 * Carries the outcome of copying a project back to the caller: whether the requested name was
 * unique, the copied project, and any error text.
 */
package com.ralnoro.analytics.mo.model.project;

import com.ralnoro.analytics.mo.util.StringUtil;

import java.io.Serializable;

public class CopyProjectResult implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private boolean nameUnique;
    private Project newProject;
    /**
     * Starts as an empty string, so containsErrorMessage can be called before any setter runs; it
     * returns true only once StringUtil.isEmpty no longer accepts the message.
     */
    private String errorMessage = "";
    
    public CopyProjectResult() {
    }
    
    public boolean isNameUnique() {
        return nameUnique;
    }
    
    public void setNameUnique(boolean nameUnique) {
        this.nameUnique = nameUnique;
    }

    public Project getNewProject() {
        return newProject;
    }

    public void setNewProject(Project newProject) {
        this.newProject = newProject;
    }
    
    public boolean containsErrorMessage(){
        return !StringUtil.isEmpty( errorMessage );
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
