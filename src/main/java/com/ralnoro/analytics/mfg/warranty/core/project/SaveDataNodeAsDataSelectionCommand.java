/*
 * Saves a project data node as either a product selection or an event selection through
 * ProjectNodeWriter. The command builds its task in the constructor, so bad IDs or null names fail
 * with IllegalArgumentException before anything executes. When the task runs, it creates a writer
 * on the given connection, picks the writer method by selection type, and returns the new
 * selection's ID. The two collections are passed straight to the writer.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.Collection;

/**
 * Command to save a data node as a product or event selection.
 */
public class SaveDataNodeAsDataSelectionCommand extends BaseSaveDataNodeAsCommand
{
    /**
     * Built once in the constructor; getSaveAsTask returns this same instance on every call.
     */
    private SaveDataNodeAsDataSelectionTask _task;

    /** ctor */
    public SaveDataNodeAsDataSelectionCommand(SessionInfo si, ID projectId, ID dataNodeId, String filterName,
            DataSelectionType dataSelectionType)
    {
        super(si);
        _task = new SaveDataNodeAsDataSelectionTask(si, projectId, dataNodeId, filterName, dataSelectionType);
    }

    /**
     * see base class.
     */
    @Override
    protected BaseSaveDataNodeAsTask getSaveAsTask() { return _task; }

    /**
     * Task that saves the data node as a product or event selection
     * and returns the new selection's ID.
     */
    static class SaveDataNodeAsDataSelectionTask
            extends BaseSaveDataNodeAsTask
    {
        private ID _projectId;
        private ID _dataNodeId;
        private String _filterName;
        private DataSelectionType _dataSelectionType;

        public SaveDataNodeAsDataSelectionTask(SessionInfo si, ID projectId, ID dataNodeId,
                String filterName, DataSelectionType dataSelectionType)
        {
            super(si);
            if ((projectId == null) || (! IDHelper.isProjectId(projectId)))
                    throw new IllegalArgumentException("invalid projectId: " + projectId);
            // The node ID must be non-null and must also decode to DATA_NODE, so an ID for any
            // other project node type is rejected.
            if ((dataNodeId == null) || (! ProjectNodeType.DATA_NODE.equals(
                    IDHelper.getProjectNodeTypeFromProjectNodeId(dataNodeId))))
                throw new IllegalArgumentException("invalid dataNodeId: " + dataNodeId);
            if (filterName == null) throw new IllegalArgumentException("null filterName");
            if (dataSelectionType == null) throw new IllegalArgumentException("null dataSelectionType");

            _projectId = projectId;
            _dataNodeId = dataNodeId;
            _filterName = filterName;
            _dataSelectionType = dataSelectionType;
        }
        /**
         * see base class.
         */
        @Override
        protected ID executeSaveAsTask(Connection dbx, Collection createdFilterSmartObjectInfo,
                Collection deletedFilterSmartObjectInfo)
                throws WarrantyException, QueuingException
        {
            // The writer works on the caller's connection dbx, so its statements run in that
            // connection's current transaction.
            ProjectNodeWriter writer = new ProjectNodeWriter(getSQLUtil(), dbx);

            ID wsFilterId;
            // Only PRODUCT takes this branch; every other non-null DataSelectionType value is
            // saved as an event selection.
            if (DataSelectionType.PRODUCT.equals(_dataSelectionType))
            {
                wsFilterId = writer.saveDataNodeAsProductSelection(_projectId, _dataNodeId,
                    _filterName, createdFilterSmartObjectInfo, deletedFilterSmartObjectInfo);
            }
            else
            {
                wsFilterId = writer.saveDataNodeAsEventSelection(_projectId, _dataNodeId,
                    _filterName, createdFilterSmartObjectInfo, deletedFilterSmartObjectInfo);
            }
            return wsFilterId;
        }
    }
}
