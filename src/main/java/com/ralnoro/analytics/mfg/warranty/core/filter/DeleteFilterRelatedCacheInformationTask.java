package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

/**
 * Deletes filter-related file cache information when a filter is deleted. AnalysisOptionDefaultsUpdated
 * is reset when neither a filter nor a warranty type is given.
 * 
 *
 */
public class DeleteFilterRelatedCacheInformationTask extends TaskJava {
	private DataFilter _filter;
	private WarrantyType _wrtyType;
	
	/**
	 * When neither a filter nor a warranty type is set, execute resets the
	 * "AnalysisOptionDefaultsUpdated" cache entry instead of deleting files.
	 */
	public DeleteFilterRelatedCacheInformationTask () {
		super ( null );
	}
	
	public DeleteFilterRelatedCacheInformationTask ( WarrantyType wrtyType ) {
		super ( null );
		_wrtyType = wrtyType;
	}
	
	/**
	 * The filter must not be null: its warranty type is read here, and a null filter throws
	 * NullPointerException.
	 */
	public DeleteFilterRelatedCacheInformationTask ( DataFilter filter ) {
		super ( null );
		_filter = filter;
		_wrtyType = _filter.getWarrantyType();
	}
	
	
    public void execute() {

        try {
        	// When only a warranty type is given, a null filter ID is passed.
        	if ( _wrtyType != null ) {
        		MetadataCache.instance().deleteAnalysisOptionsXMLForDataFilter( _wrtyType,
        										_filter != null ? _filter.getId() : null );
        	}
        	
        	// if no filter, then all filters are being deleted; so there won't be any left to trigger
            // deleting this. Handle it here.
            if ( _filter==null && _wrtyType==null ) {
            	MetadataCache.instance().resetCache( "AnalysisOptionDefaultsUpdated" );
            }
        	
        } catch ( Exception e ) {
            String message;
            Throwable t = QueueClientUtil.getRootCause ( e );
            
            if ( QueueClientUtil.isEmpty ( message=t.getMessage() ) ) {
                message = t.getClass().getName(); 
            }
            
            _logger.error ( "Failed to delete filter-related file cache files: " + message );
        }
    }

}
