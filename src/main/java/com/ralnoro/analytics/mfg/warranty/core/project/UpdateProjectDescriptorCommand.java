/*
 * Updates a project's name and description. preprocess returns three tasks in this list order: an
 * authorization check for Write on the project, a SQL task that writes the descriptor through
 * ProjectWriter, and a task that renames the project's content smart object to the descriptor's
 * name.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaRenameContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectWriter;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command for updating a {@code ProjectDescriptor}'s name or description.
 */
public class UpdateProjectDescriptorCommand extends BaseCommand
{
    private ProjectDescriptor _project;

    public UpdateProjectDescriptorCommand(SessionInfo si, ProjectDescriptor pd)
    {
        super(si);
        // The ID is needed by both the authorization check and the rename task, so a descriptor
        // without one is rejected here.
        if ((pd == null) || (pd.getId() == null))
            throw new IllegalArgumentException("null project descriptor or ID"+pd);
        _project = pd;
    }

    /**
     * see base class.
     */
    @Override
    protected List preprocess() throws WarrantyException
    {
        ArrayList tasks = new ArrayList(2); 
        tasks.add(new CheckAuthorizationTask(
            "WarrantyProject", "Write", _project.getId()));  
        tasks.add(new UpdateProjectDescriptorTask(getSessionInfo(), _project));
        // Uses the project's internal ID representation and the descriptor's current name, so the
        // smart object's name follows the updated project name.
        tasks.add(new TaskMetaRenameContentSmartObject(
            null, //no operation
            "WarrantyProject", //type
            null,//no parentId
            _project.getId().getInternalRep(), //id
            _project.getName())); //name
        
        return tasks;
    }

    static class UpdateProjectDescriptorTask
        extends BaseSqlTask
    {
        private ProjectDescriptor _project;

        public UpdateProjectDescriptorTask(SessionInfo si, ProjectDescriptor pd)
        {
            super(si);
            _project = pd;
        }
        
        @Override
        protected Object doExecute(Connection dbx) throws WarrantyException
        {
            ProjectWriter w = new ProjectWriter(getSQLUtil(), dbx);
            w.updateProjectDescriptor(_project);
            // The task produces no value, so null is its result.
            return null;
        }
    }
}
