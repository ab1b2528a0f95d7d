/*
 * Updates a stored data filter's description or definition by building an ordered task list once
 * in the constructor, which preprocess() hands to BaseCommand to run. For filters in the filter
 * workspace, the list starts with a write-authorization check and later renames the matching
 * content smart object. In every case it runs the chosen update task and clears the filter's
 * cached information, then ends with a TaskMetaDeleteContentSmartObject task. The definition task
 * passes its set of deleted smart-object information to that last task through
 * insertInterTaskResult, keyed by that task's class name, so the task order must be kept.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaDeleteContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaRenameContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class UpdateDataFilterCommand extends BaseCommand { 
    /**
     * The constructor of Detail is private, so these two are its only values; the command treats
     * any detail that is not DESCRIPTION as a definition update.
     */
    public static Detail DESCRIPTION = new Detail(0, "Description");
    public static Detail DEFINITION = new Detail(1, "Definition");
    
    
    /**
     * This list is built once by the constructor, and preprocess returns this same list instead of
     * rebuilding it.
     */
    private List _tasks;

    public UpdateDataFilterCommand(SessionInfo si, DataFilter f, Detail detail) {
        super(si);
        
        // The authorization and rename tasks below read f.getId(), so a filter without an ID is
        // refused here.
        if (f == null || f.getId() == null) {
            throw new IllegalArgumentException("null data filter or ID");
        }
        
        if (detail == null) {
            throw new IllegalArgumentException("detail is null");
        }
        
        // A subsetting filter's definition is read-only, but its description can still be updated.
        if (detail.equals(DEFINITION) && DataFilterType.SUBSETTING.equals(f.getType())) {
            throw new IllegalArgumentException("read-only definition: " + f);
        }
        
        _tasks = new ArrayList();
        if (f.isInFilterWorkspace()) {
            // data filters in the filter workspace are securable
            _tasks.add(new CheckAuthorizationTask("WarrantyDataSelectionDefinition", "Write", f.getId()));
        }
        
        // Only DESCRIPTION selects the description task; DEFINITION, the only other value, falls
        // to the definition task.
        if (detail.equals(DESCRIPTION)) {
            _tasks.add(new UpdateDataFilterDescriptionTask(getSessionInfo(), f));
        }
        else {
            _tasks.add(new UpdateDataFilterDefinitionTask(getSessionInfo(), f));
        }
        // Cache cleanup is added for every filter, after the update task and before the
        // smart-object tasks.
        _tasks.add(new DeleteFilterRelatedCacheInformationTask(f));
        
        if (f.isInFilterWorkspace()) {
            _tasks.add(new TaskMetaRenameContentSmartObject(null,
                                                            "WarrantyDataSelectionDefinition",
                                                            null,
                                                            f.getId().getInternalRep(),
                                                            f.getName()));
        }
        // This task is added for every filter with only its type name set; the definition task
        // stores its set of deleted smart-object information under this task's class name.
        _tasks.add(new TaskMetaDeleteContentSmartObject(null, "WarrantyDataSelectionDefinition", null, null, null));
    }


    /* (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand#preprocess()
     */
    @Override
    protected List preprocess() throws WarrantyException {
        return _tasks;
    }


    //--------------------------------------------------------------------------
    // inner helper classes
    //--------------------------------------------------------------------------

    static class UpdateDataFilterDescriptionTask extends BaseSqlTask {
        private DataFilter _dataFilter;

        public UpdateDataFilterDescriptionTask(SessionInfo si, DataFilter f) {
            super(si);
            _dataFilter = f;
        }

        @Override
        protected Object doExecute(Connection dbx) throws WarrantyException {
            DataFilterWriter writer = new DataFilterWriter(getSQLUtil(), dbx);
            writer.updateDataFilterDescription(_dataFilter);
            return null;
        }
    }
    
    static class UpdateDataFilterDefinitionTask extends BaseSqlTask {
        private DataFilter _dataFilter;
        
        public UpdateDataFilterDefinitionTask(SessionInfo si, DataFilter f) {
            super(si);
            _dataFilter = f;
        }
        
        protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {
            DataFilterWriter writer = new DataFilterWriter(getSQLUtil(), dbx);
            // The writer fills this set while updating the definition; the same set is passed to
            // each node refresh below and is then stored for the final task.
            HashSet deletedFilterSmartObjectInfo = new HashSet();
            writer.updateDataFilterDefinition(_dataFilter, deletedFilterSmartObjectInfo);
            
            // Only filter-workspace filters have referencing project data nodes refreshed. A node
            // is refreshed only when its definition type is a composite data selection type, its
            // status is OUTDATED_DEF and it is not subsetted; all other nodes are left unchanged.
            if (WorkspaceFlag.FILTER_WORKSPACE.equals(_dataFilter.getWorkspaceFlag())) {
                ProjectNodeDescriptorReader pndr = new ProjectNodeDescriptorReader(getSQLUtil(), dbx);
                ArrayList dataNodes = new ArrayList();
                pndr.readAllReferencingDataNodes(_dataFilter, dataNodes);
                if (!dataNodes.isEmpty()) {
                    ProjectNodeWriter pnw = new ProjectNodeWriter(getSQLUtil(), dbx);
                    Iterator itr = dataNodes.iterator();
                    while (itr.hasNext()) {
                        ProjectNodeDescriptor node = (ProjectNodeDescriptor) itr.next();
                        if (DataFilterType.isCompositeDataSelectionType((DataFilterType)node.getDefinitionType())
                            && ProjectNodeStatus.OUTDATED_DEF.equals(node.getStatus())
                            && !node.isSubsetted()) {
                            pnw.refreshDataNodeDefinition(node.getProjectId(), node.getNodeId(), deletedFilterSmartObjectInfo);
                        }
                    }
                }
            }
            
            // The set is stored even when it is empty or no node was refreshed, so after a
            // definition update the final task always has a result under this key; a description
            // update stores none.
            insertInterTaskResult(TaskMetaDeleteContentSmartObject.class.getName(), deletedFilterSmartObjectInfo);
            return null;
        }
    }
    
    public static class Detail extends EnumeratedType {
        private static final long serialVersionUID = 16448L;
        
        private Detail(int ord, String strRep) {
            super(ord, strRep);
        }
        
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType#getStringResource(java.lang.String, java.util.Locale)
         */
        @Override
        protected String getStringResource(String rbKey, Locale locale) {
            // This returns null for every key and locale, so Detail values have no localized text.
            return null;
        }
    }
}
