/*
 * Holds a new project and an error message, both null until set. Nothing ties the two together.
 */
package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.project.Project;

/**
 * What creating a project gave: the new project, or the error message.
 */
public class CreateProjectResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private Project newProject;
    private String errorMessage;

    public Project getNewProject ()
    {
        return newProject;
    }

    public void setNewProject (Project newProject)
    {
        this.newProject = newProject;
    }

    public String getErrorMessage ()
    {
        return errorMessage;
    }

    public void setErrorMessage (String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public boolean containsErrorMessage ()
    {
        // Null and the empty string both count as no message. For example, "" gives false, while "
        // " gives true.
        return errorMessage != null && errorMessage.length() > 0;
    }

}
