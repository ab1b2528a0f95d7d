/*
 * Marks a list of filter subsets for deletion by setting their persisted pending-delete flag
 * through FilterSubsetHandler. The work runs inside a single SQL task that the command returns
 * from preprocess.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.FilterSubsetHandler;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Delete dataset filter subsets. These filter subsets are actually marked for deletion using a persisted
 * pending-delete flag.
 * 
 * 
 */

public class DeleteFilterSubsetCommand extends BaseCommand {
    private DeleteFilterSubsetTask _task;
    
    /**
     * Delete Dataset filter subsets.
     * 
     * @param si session info
     * @param filterSubsets filter subset descriptors
     */
    public DeleteFilterSubsetCommand ( SessionInfo si, List filterSubsets ) {
        super ( si );
        _task = new DeleteFilterSubsetTask ( si, filterSubsets );
    }
    
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList ( 1 );
        tasks.add ( _task );
        // The command drops its reference once the task is handed over, so preprocess should run
        // once; a second call would return a list holding null.
        _task = null;
        return tasks;
    }

    static class DeleteFilterSubsetTask extends BaseSqlTask {
        private List _filterSubsets;
        
        public DeleteFilterSubsetTask ( SessionInfo si, List filterSubsets  ) {
            super ( si );
            // The list is neither checked nor copied; whatever the caller passes, including null
            // or an empty list, goes straight to the handler.
            _filterSubsets = filterSubsets;
        }
        
        protected Object doExecute( Connection dbx ) throws WarrantyException {
            FilterSubsetHandler handler = new FilterSubsetHandler ( getSQLUtil(), dbx );
            handler.setFilterSubsetPendingDeleteFlag ( _filterSubsets, true );
            // Returns no result; the only effect is the flag update made through dbx.
            return null;
        }        
    }
    

}
