/*
 * Loads one data filter, either by its ID or by its name and type, and for filters in the filter
 * workspace attaches the descriptors that reference it. Each constructor builds one SQL task, and
 * preprocess returns it. The task's doExecute reads the filter with DataFilterReader, and then
 * with DataFilterDescriptorReader on the same connection when needed. postprocess returns the
 * job's inter-task result stored under itcSqlResult.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Retrieve arbitrary type of data filter.
 * 
 *
 */
public class FetchDataFilterCommand extends BaseCommand {
    
    private FetchDataFilterTask _taskFetchDataFilter;
    
    /**
     * Retrieve information about a data filter.
     * 
     * @param si session info
     * @param fid filter ID
     */
    public FetchDataFilterCommand ( SessionInfo si, ID fid ) {
        super ( si );
        _taskFetchDataFilter =  new FetchDataFilterTask ( getSessionInfo(), fid ); 
    }
    
    /**
     * Retrieve information about a data filter.
     * 
     * @param si session info
     * @param fname filter name; must not be null
     * @param ftype data filter type
     */
    public FetchDataFilterCommand ( SessionInfo si, String fname, DataFilterType ftype ) {
        super ( si );
        _taskFetchDataFilter =  new FetchDataFilterTask ( getSessionInfo(), fname, ftype ); 
    }
 
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList ( 1 );
        tasks.add( _taskFetchDataFilter );
        // The command lets go of the task, so preprocess should run only once per instance.
        _taskFetchDataFilter = null;
        return tasks;
    }

    protected Object postprocess( JobInterface job ) throws WarrantyException {
        Object result = null;
        try {
            result =  job.getInterTaskResult ( "itcSqlResult" );
        }
        catch ( QueuingException e ) {
            // A failure to read the result becomes a WarrantyException; the value itself is
            // returned as is.
            throw new WarrantyException ( "Failed to retrieve results in postprocess", e );
        }
        return result;
    }

    /**
     * Holds either _filterId or the _fname and _ftype pair, never both, since each constructor
     * sets only its own fields; doExecute picks the lookup by whether _filterId is null.
     */
    static class FetchDataFilterTask extends BaseSqlTask {
        private ID _filterId;
        private String _fname;
        private DataFilterType _ftype;
                
        public FetchDataFilterTask ( SessionInfo si, ID fid ) {
            super ( si );
	        // An ID is accepted only if a filter type can be derived from it, so a malformed ID
	        // fails here before any database work.
	        if ( fid == null || IDHelper.getDataFilterTypeFromFilterId( fid ) == null ) {
	        	throw new IllegalArgumentException ( "invalid data filter ID: " + fid );
	        }
        	_filterId = fid;
        }
        
        public FetchDataFilterTask ( SessionInfo si, String fname, DataFilterType ftype ) {
            super ( si );
            if ( fname == null ) {
            	throw new IllegalArgumentException( "null data filter name" );
            }
            
            if ( ftype == null ) {
            	throw new IllegalArgumentException ( "null data filter type" );
            }
            
            _fname = fname;
            _ftype = ftype;
        }
        
        protected Object doExecute( Connection dbx ) throws WarrantyException {
            DataFilter f;
            DataFilterReader fReader 
            	= new DataFilterReader ( getSQLUtil(), dbx );
            
            if ( _filterId != null ) {
            	f = fReader.readDataFilter( _filterId );
            }
            else {
            	// Reached only through the name constructor, which guarantees that fname and ftype
            	// are non-null.
            	f = fReader.readDataFilter( _ftype,_fname );
            }
            
            // evidence of potential usage for filters in filter workspace. Filters outside
            // the filter workspace are assumed not referenced.
            if ( f != null && f.isInFilterWorkspace() ) {
                // The reference lookup runs only for workspace filters; for any other filter, and
                // when no filter was found, setReferencedBy is not called and f is returned as
                // read, null included.
                DataFilterDescriptorReader dfdReader
                = new DataFilterDescriptorReader ( getSQLUtil(), dbx );
                Collection referencedBy = dfdReader.referencedBy( f );
                f.setReferencedBy( referencedBy );
            }
            return f;
        }
    }

}
