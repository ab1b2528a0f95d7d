/*
 * Saves a project data node as a subsetting filter through ProjectNodeWriter and returns the new
 * filter's ID. The command creates its single task in the constructor. That task checks that the
 * project ID is a project ID, that the node ID is a data node, and that the name is non-null, and
 * throws IllegalArgumentException otherwise. When it executes, the task builds a writer on the
 * supplied connection and makes one writer call with the stored values and the two collections it
 * receives.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.Collection;

/**
 * Command to save a data node as a Subsetting Filter.
 */
public class SaveDataNodeAsSubsettingFilterCommand extends BaseSaveDataNodeAsCommand
{
    private SaveDataNodeAsSubsettingFilterTask _task;

    /** ctor */
    public SaveDataNodeAsSubsettingFilterCommand(SessionInfo si, ID projectId, ID dataNodeId,
            String subsettingFilterName)
    {
        super(si);
        _task = new SaveDataNodeAsSubsettingFilterTask(si, projectId, dataNodeId, subsettingFilterName);
    }

    /**
     * see base class.
     */
    @Override
    protected BaseSaveDataNodeAsTask getSaveAsTask() { return _task; }

    /**
     * Task that saves the data node as a subsetting filter
     * and returns the new filter's ID.
     */
    static class SaveDataNodeAsSubsettingFilterTask
            extends BaseSaveDataNodeAsTask
    {
        private ID _projectId;
        private ID _dataNodeId;
        private String _subsettingFilterName;

        public SaveDataNodeAsSubsettingFilterTask(SessionInfo si, ID projectId, ID dataNodeId,
                String subsettingFilterName)
        {
            super(si);
            // A null ID is tested first, so IDHelper.isProjectId is never called with null.
            if ((projectId == null) || (! IDHelper.isProjectId(projectId)))
                    throw new IllegalArgumentException("invalid projectId: " + projectId);
            if ((dataNodeId == null) || (! ProjectNodeType.DATA_NODE.equals(
                    IDHelper.getProjectNodeTypeFromProjectNodeId(dataNodeId))))
                throw new IllegalArgumentException("invalid dataNodeId: " + dataNodeId);
            // Only null is rejected; an empty name passes this check and is left to the writer.
            if (subsettingFilterName == null) throw new IllegalArgumentException("null subsettingFilterName");

            _projectId = projectId;
            _dataNodeId = dataNodeId;
            _subsettingFilterName = subsettingFilterName;
        }

        /**
         * see base class.
         */
        @Override
        protected ID executeSaveAsTask(Connection dbx, Collection createdFilterSmartObjectInfo,
                Collection deletedFilterSmartObjectInfo)
                throws WarrantyException, QueuingException
        {
            // The writer uses the caller's connection dbx, so its statements run in that
            // connection's current transaction.
            ProjectNodeWriter writer = new ProjectNodeWriter(getSQLUtil(), dbx);

            // The ID from the writer is returned unchanged, with no null check at this level.
            ID wsFilterId = writer.saveDataNodeAsSubsettingFilter(_projectId, _dataNodeId,
                    _subsettingFilterName, createdFilterSmartObjectInfo, deletedFilterSmartObjectInfo);

            return wsFilterId;
        }
    }
}
