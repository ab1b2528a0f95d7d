/*
 * Reads the values of one attribute from the drill information of a subsetting data filter. The
 * constructor validates the arguments into a single SQL task, and preprocess hands that task over.
 * The task's doExecute asks DataFilterReader for the values, and postprocess returns the job's
 * inter-task result stored under itcSqlResult.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves attribute values from the drill information of a subsetting data filter.
 *
 */
public class FetchDataFilterAttributeStringCommand extends BaseCommand {

	private FetchDataFilterAttributeStringTask _task;

	/**
	 * Fetches the values of an attribute. 
	 * 
	 * @param si session info
	 * @param filterId data selection ID
	 * @param attributeId attribute ID
	 * @param isMergedAttribute
	 * 						if L{true}, then this is a merged attribute
	 * 						if L{false} then this is a standard attribute
	 * 
	 * @param copiedDrillIndices
	 *						list of zero-based attribute drill indices
	 */
	public FetchDataFilterAttributeStringCommand ( SessionInfo si, ID filterId, ID attributeId,
						boolean isMergedAttribute, List copiedDrillIndices ) {
	    super ( si );
	    _task = new FetchDataFilterAttributeStringTask ( 
	    		si, filterId, attributeId, isMergedAttribute, copiedDrillIndices );
	}

	protected List preprocess() throws WarrantyException {
	    ArrayList tasks = new ArrayList ( 1 );
	    tasks.add ( _task );
	    // Clears the reference after handing it over, so a second preprocess call would return a
	    // list holding null.
	    _task = null;
	    return tasks;
	}

	protected Object postprocess( JobInterface job ) throws WarrantyException {
	    Object result = null;
	    try {
	        // A QueuingException here is wrapped in a WarrantyException rather than turned into a
	        // null result.
	        result =  job.getInterTaskResult ( "itcSqlResult" );
	    }
	    catch ( QueuingException e ) {
	        throw new WarrantyException ( "Failed to retrieve results in postprocess", e );
	    }
	    return result;
	}


	static class FetchDataFilterAttributeStringTask extends BaseSqlTask {
		private ID _dataFilterId;
		private ID _attributeId;
		private boolean _isMergedAttribute;
		private List _copiedDrillIndices;
	    
	    FetchDataFilterAttributeStringTask ( SessionInfo si, ID dataFilterId, ID attributeId,
	    		boolean isMergedAttribute, List copiedDrillIndices ) {
	        super ( si );
	        // The ID must be non-null, and the filter type derived from the ID itself must be
	        // SUBSETTING; an ID of any other type, or one from which no type is derived, is
	        // rejected.
	        if ( dataFilterId == null || 
	             ! DataFilterType.SUBSETTING.equals ( IDHelper.getDataFilterTypeFromFilterId( dataFilterId ) ) ) {
	            throw new IllegalArgumentException ( "unsupported dataFilterId: " + dataFilterId );
	        }
	        
	        if ( attributeId == null ) {
	        	throw new IllegalArgumentException( "null attributeId" );
	        }
	        _dataFilterId = dataFilterId;
	        _attributeId = attributeId;
	        _isMergedAttribute = isMergedAttribute;
	        // The indices list is not checked: null or empty is passed to the reader as given, and
	        // the indices are zero-based as the command documents.
	        _copiedDrillIndices = copiedDrillIndices;
	    }
	
	    protected Object doExecute ( Connection dbx ) throws WarrantyException {
	        DataFilterReader fReader 
	        	= new DataFilterReader ( getSQLUtil(), dbx );
	        // The merged flag and drill indices are passed through unchanged; this task adds no
	        // filtering of its own.
	        return fReader.readDrillInformationAttributeValues ( _dataFilterId, _attributeId, 
	        						_isMergedAttribute, _copiedDrillIndices );
	    }
	}

}
