package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.filter.CopyFilterSubsetTask;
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
 * Command to save a data node as a Product Selection, Event Selection,
 * and Workspace EventFilter.
 * <p>
 * The writer returns an array of three IDs; respectively the new
 * EventFilter, ProductSelection and EventSelection IDs. The selection IDs
 * are passed on to <tt>CopyFilterSubsetTask</tt>.
 */
public class SaveDataNodeAsSimpleFilterCommand extends BaseSaveDataNodeAsCommand
{
    private SaveDataNodeAsSimpleFilterTask _task;

    /** ctor */
    public SaveDataNodeAsSimpleFilterCommand(SessionInfo si, ID projectId, ID dataNodeId,
            String simpleFilterName, String productSelectionName, String eventSelectionName)
    {
        super(si);
        // The task is built here, so argument checks run when the command is constructed. All
        // three names must be non-null, but they are not checked for emptiness.
        _task = new SaveDataNodeAsSimpleFilterTask(si, projectId, dataNodeId, simpleFilterName,
                productSelectionName, eventSelectionName);
    }

    /**
     * see base class.
     */
    @Override
    protected BaseSaveDataNodeAsTask getSaveAsTask() { return _task; }

    /**
     * Task that saves the data node as a simple filter
     * and returns the new workspace filter ID.
     */
    static class SaveDataNodeAsSimpleFilterTask
            extends BaseSaveDataNodeAsTask
    {
        private ID _projectId;
        private ID _dataNodeId;
        private String _simpleFilterName;
        private String _productSelectionName;
        private String _eventSelectionName;

        public SaveDataNodeAsSimpleFilterTask(SessionInfo si, ID projectId, ID dataNodeId,
                String simpleFilterName, String productSelectionName, String eventSelectionName)
        {
            super(si);
            // Same rules as the other save-as tasks: a project-type project ID and a DATA_NODE
            // node ID.
            if ((projectId == null) || (! IDHelper.isProjectId(projectId)))
                    throw new IllegalArgumentException("invalid projectId: " + projectId);
            if ((dataNodeId == null) || (! ProjectNodeType.DATA_NODE.equals(
                    IDHelper.getProjectNodeTypeFromProjectNodeId(dataNodeId))))
                throw new IllegalArgumentException("invalid dataNodeId: " + dataNodeId);
            if (simpleFilterName == null) throw new IllegalArgumentException("null simpleFilterName");
            if (productSelectionName == null) throw new IllegalArgumentException("null productSelectionName");
            if (eventSelectionName == null) throw new IllegalArgumentException("null eventSelectionName");

            _projectId = projectId;
            _dataNodeId = dataNodeId;
            _simpleFilterName = simpleFilterName;
            _productSelectionName = productSelectionName;
            _eventSelectionName = eventSelectionName;
        }
        /**
         * see base class.
         */
        @Override
        protected ID executeSaveAsTask(Connection dbx, Collection createdFilterSmartObjectInfo,
                Collection deletedFilterSmartObjectInfo)
                throws WarrantyException, QueuingException
        {
            ProjectNodeWriter writer = new ProjectNodeWriter(getSQLUtil(), dbx);

            // One writer call creates the workspace filter and both selections on the caller's
            // connection, and reports added and removed smart objects through the two collections.
            ID[] filterIds = writer.saveDataNodeAsSimpleFilter(
                    _projectId, _dataNodeId, _simpleFilterName, _productSelectionName, _eventSelectionName,
                    createdFilterSmartObjectInfo, deletedFilterSmartObjectInfo);

            // The result must have exactly three entries, with the workspace filter ID first and
            // non-null. The two selection IDs may be null.
            if ((filterIds == null) || (filterIds.length != 3) || (filterIds[0] == null))
            {
                throw new WarrantyException("saveDataNodeAsSimpleFilter returned invalid result: " + filterIds);
            }

            // stuff new product selection and event selection IDs into task context for next guy
            if (filterIds[1] != null && filterIds[2] != null)
            {
                // The pair is stored for CopyFilterSubsetTask, product selection first and event
                // selection second, and only when both are non-null. If either is missing, nothing
                // is stored and that task gets no selection IDs from this one.
                insertInterTaskResult(CopyFilterSubsetTask.class.getName(),
                        new ID[]{filterIds[1], filterIds[2]});
            }

            // return new workspace filter ID as result
            return filterIds[0];
        }
    }
}
