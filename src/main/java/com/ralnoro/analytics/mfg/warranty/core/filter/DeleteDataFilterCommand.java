package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaDeleteContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDestructor;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterReferencedException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Delete an arbitrary type of data filter. If the specified data filter is in the filter workspace, the
 * caller must be authorized to delete it.
 * 
 * 
 */

public class DeleteDataFilterCommand extends BaseCommand {
    private DeleteDataFilterTask _task;
    
    /**
     * Delete a data filter. If this data filter is in a filter workspace, the user as
     * derived from the call SessionInfo must be authorized to delete the filter.
     * 
     * @param si session info
     * @param f Data filter
     * @param isCascade
     * 					if L{false}, then delete fails with L{DataFilterReferencedException} when the filter is still in use
     * 					if L{true}, then delete the filter together with its components
     */
    public DeleteDataFilterCommand ( SessionInfo si, DataFilter f, boolean isCascade ) {
        super ( si );
        _task = new DeleteDataFilterTask ( getSessionInfo(), f, isCascade );
    }
    
    /**
     * For filters in the filter workspace the order is: authorization check, then the delete, then
     * smart object cleanup. The cleanup task consumes what the delete task publishes, so it must
     * follow it. Filters outside the workspace are deleted with no authorization check or cleanup
     * task.
     */
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList ( 4 );
        if ( _task.getDataFilter().isInFilterWorkspace() ) {
            tasks.add( new CheckAuthorizationTask ( "WarrantyDataSelectionDefinition", "Delete", 
                               _task.getDataFilter().getId() ) );
            tasks.add ( _task );
            tasks.add ( new TaskMetaDeleteContentSmartObject ( 
                    null, "WarrantyDataSelectionDefinition", null, null, null ) );
        } 
        else {
            tasks.add ( _task );
        }
        return tasks;
    }

    static class DeleteDataFilterTask extends BaseSqlTask {
        private DataFilter _dataFilter;
        private boolean _cascade;
        
        public DeleteDataFilterTask ( SessionInfo si, DataFilter f, boolean cascade  ) {
            super ( si );
            // Throws IllegalArgumentException if the filter, its ID or its workspace flag is null.
            if ( f != null && f.getId() != null && f.getWorkspaceFlag() != null ) {
                _dataFilter = f;
                _cascade = cascade;
            }
            else {
                throw new IllegalArgumentException ( "invalid data filter: " + f );
            }
        }
        
        public DataFilter getDataFilter() {
            return _dataFilter;
        }
        
        protected Object doExecute( Connection dbx ) throws WarrantyException, QueuingException {
            // Collects smart object information associated with deleted filter(s)
            // These are returned as inter-task results, then later deleted by
            // TaskMetaDeleteContentSmartObject
            HashSet deletedFilterSmartObjectInfo = new HashSet ();
            DataFilterDestructor destructor = new DataFilterDestructor ( getSQLUtil(), dbx ) ;
            
            // A cascading delete removes the filter and its components without checking
            // references.
            if ( _cascade ) {
            	destructor.deleteDataFilterComponents( _dataFilter.getId(), deletedFilterSmartObjectInfo );
            }
            else {
            	DataFilterDescriptorReader filterReader = new DataFilterDescriptorReader ( getSQLUtil(), dbx );
            	Collection referencing = filterReader.referencedBy( _dataFilter );
            	// ignore references from projects and project nodes; these are ok
            	Iterator itr = referencing.iterator();
            	while ( itr.hasNext() ) {
            		Object descriptor = itr.next();
            		if ( descriptor instanceof ProjectNodeDescriptor || descriptor instanceof ProjectDescriptor) {
            			itr.remove();
            		}
            	}
            	
            	if ( ! referencing.isEmpty() ) {
            		throw new DataFilterReferencedException ( _dataFilter.getId(), referencing );
            	}
            
            	destructor.deleteDataFilter( _dataFilter, deletedFilterSmartObjectInfo );
            }
            
            // This is published in both branches, even when no smart object information was
            // collected.
            insertInterTaskResult ( TaskMetaDeleteContentSmartObject.class.getName(), deletedFilterSmartObjectInfo );
            
            return null;
        }
        
    }
}
