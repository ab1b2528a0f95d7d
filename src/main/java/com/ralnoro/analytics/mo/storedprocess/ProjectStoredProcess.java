/*
 * Builds quoted parameter strings for project stored processes (create, rename, delete, copy) and
 * runs each through the injected IStoredProcess on the caller's WorkspaceConnection. The
 * IStoredProcess and each process name are set through setters before use. createProject and both
 * renameProject overloads turn an error result into an MOException, deleteProjects stops at the
 * first error, and copyProject returns whatever the call yields. Creation and copy times are sent
 * as SAS GMT datetime values from DateTimeUtil.
 */
package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class ProjectStoredProcess {

    /**
     * Starts null and is used by every operation method, so setStoredProcess must be called before
     * any of them; otherwise the execute call throws a NullPointerException.
     */
    private IStoredProcess storedProcess;
    /**
     * Process names default to empty strings and are passed to execute as they stand, so each one
     * must be set through its setter before the matching operation is used.
     */
    private String createProjectStoredProcessName = "";
    private String renameProjectStoredProcessName = "";
    private String deleteProjectStoredProcessName = "";
    private String copyProjectStoredProcessName = "";

    public ProjectStoredProcess() {
    }

    public String getCopyProjectStoredProcessName() {
        return copyProjectStoredProcessName;
    }

    public void setCopyProjectStoredProcessName(String copyProjectStoredProcessName) {
        this.copyProjectStoredProcessName = copyProjectStoredProcessName;
    }

    public String getCreateProjectStoredProcessName() {
        return createProjectStoredProcessName;
    }

    public void setCreateProjectStoredProcessName(String createProjectStoredProcessName) {
        this.createProjectStoredProcessName = createProjectStoredProcessName;
    }

    public String getDeleteProjectStoredProcessName() {
        return deleteProjectStoredProcessName;
    }

    public void setDeleteProjectStoredProcessName(String deleteProjectStoredProcessName) {
        this.deleteProjectStoredProcessName = deleteProjectStoredProcessName;
    }

    public String getRenameProjectStoredProcessName() {
        return renameProjectStoredProcessName;
    }

    public void setRenameProjectStoredProcessName(String renameProjectStoredProcessName) {
        this.renameProjectStoredProcessName = renameProjectStoredProcessName;
    }

    public IStoredProcess getStoredProcess() {
        return storedProcess;
    }

    public void setStoredProcess(IStoredProcess storedProcess) {
        this.storedProcess = storedProcess;
    }

    public StoredProcessReturnValue createProject(WorkspaceConnection workspaceConnection, Project project) throws MOException {
        StoredProcessReturnValue returnValue = null;

        // get current datetime in SAS GMT datetime stamp format
        Date now = new java.util.Date();
        // The current time is taken once per call and sent as datetime_created, converted to SAS
        // GMT datetime form by DateTimeUtil.
        long dateTimeCreated = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
        // Every parameter is written as name='value', separated by single spaces, and the whole
        // string is wrapped in double quotes. For user 3, name Q1, description D, input data 9 and
        // time T, this gives "user_id='3' project_name='Q1' project_description='D'
        // datetime_created='T' input_data_id='9'" if removeSpecialCharacters leaves Q1 and D
        // unchanged.
        String parameters = "\""
                + "user_id='" + project.getUserId() + "'"
                + " project_name='" + StoredProcessUtil.removeSpecialCharacters(project.getName()) + "'"
                + " project_description='" + StoredProcessUtil.removeSpecialCharacters(project.getDescription()) + "'"
                + " datetime_created='" + dateTimeCreated + "'"
                + " input_data_id='" + project.getInputData().getId() + "'"
                + "\"";
        returnValue = storedProcess.execute(workspaceConnection, createProjectStoredProcessName, parameters);
        // process error information; otherwise, return to client program
        if (returnValue.isError()) {
            // The localized message is formatted with the process name, so the thrown MOException
            // says which stored process failed; results without an error are returned to the
            // caller unchanged.
            String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", createProjectStoredProcessName);
            throw new MOException(errorMessage);
        }
        return returnValue;
    }

    public StoredProcessReturnValue renameProject(WorkspaceConnection workspaceConnection, Project project) throws MOException {
        StoredProcessReturnValue returnValue = null;
        // Takes id, name and description from the Project object; the overload below sends the
        // same parameters from plain values.
        String parameters = "\"" +
            "project_id='" + project.getId()+ "'" +
            " project_name='" + StoredProcessUtil.removeSpecialCharacters(project.getName()) + "'" +
            " project_description='" + StoredProcessUtil.removeSpecialCharacters(project.getDescription()) + "'" +
            "\"";
        returnValue = storedProcess.execute(workspaceConnection, renameProjectStoredProcessName, parameters);
        // process error information; otherwise, return to client program
        if (returnValue.isError()) {
            String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", renameProjectStoredProcessName);
            throw new MOException(errorMessage);
        }
        return returnValue;
    }
    
    /**
     * Use this overload when only the id and the new texts are at hand. It sends the same
     * parameters to the same rename process and handles an error result the same way.
     */
    public StoredProcessReturnValue renameProject(WorkspaceConnection workspaceConnection, int id, String newName, String newDescription) throws MOException {
        StoredProcessReturnValue returnValue = null;
        String parameters = "\"" +
            "project_id='" + id + "'" +
            " project_name='" + StoredProcessUtil.removeSpecialCharacters(newName) + "'" +
            " project_description='" + StoredProcessUtil.removeSpecialCharacters(newDescription) + "'" +
            "\"";
        returnValue = storedProcess.execute(workspaceConnection, renameProjectStoredProcessName, parameters);
        // process error information; otherwise, return to client program
        if (returnValue.isError()) {
            String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", renameProjectStoredProcessName);
            throw new MOException(errorMessage);
        }
        return returnValue;
    }    

    public StoredProcessReturnValue deleteProjects(WorkspaceConnection workspaceConnection, List projects) throws MOException {
        StoredProcessReturnValue returnValue = null;
        try {
            // One stored process call per project. An error result stops the loop and is returned;
            // otherwise only the last result is returned. An empty list returns null.
            for (int i = 0; i < projects.size(); i++) {
                Project project = (Project) projects.get(i);
                // Only the project id is sent; for id 12 the string is "project_id='12'" inside
                // double quotes.
                String parameters = "\"" + "project_id='" + project.getId() + "'" + "\"";
                returnValue = storedProcess.execute(workspaceConnection, deleteProjectStoredProcessName, parameters);
                // An MOException thrown by execute leaves the loop at once and is rethrown below.
                // An error result ends the loop early, so later projects in the list are not sent.
                if (returnValue.isError()) {
                    break;
                }
            }
            return returnValue;
        } catch (MOException e) {
            throw e;
        }
    }

    /**
     * Unlike createProject, this method does not check isError, so callers must inspect the
     * returned value to detect a failed copy.
     */
    public StoredProcessReturnValue copyProject(WorkspaceConnection workspaceConnection, int projectId, int userId, String newName, String newDescription) throws MOException {
        StoredProcessReturnValue returnValue = null;
        try {
            // get current datetime in SAS GMT datetime stamp format
            Date now = new java.util.Date();
            long dateTimeCreated = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
            // The source project is named by original_project_id, and the copy's name and
            // description are passed through removeSpecialCharacters like the other methods.
            String parameters = "\""
                    + "original_project_id='" + projectId + "'"
                    + " new_project_name='" + StoredProcessUtil.removeSpecialCharacters(newName) + "'"
                    + " new_project_description='" + StoredProcessUtil.removeSpecialCharacters(newDescription) + "'"
                    + " user_id='" + userId + "'"
                    + " datetime_created='" + dateTimeCreated + "'"
                    + "\"";
            returnValue = storedProcess.execute(workspaceConnection, copyProjectStoredProcessName, parameters);
            return returnValue;
        } catch (MOException e) {
            throw e;
        }
    }
}
