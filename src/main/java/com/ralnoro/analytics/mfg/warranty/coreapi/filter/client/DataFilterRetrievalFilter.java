package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A <code>DataFilterRetrievalFilter</code> object instructs the consumer
 * of the object as to what kind of {@link DataFilter} objects to retrieve or
 * return. The filter criteria are a {@link DataSource} and a list of
 * {@link DataFilterType} objects.
 */
public class DataFilterRetrievalFilter extends RetrievalFilter {
    private static final long serialVersionUID = 16448L;
    
    private LinkedHashSet _dataFilterTypes;
    private DataSource _dataSource;
    
    /**
     * Constructor.
     * @param dataSource    the data source
     * @param rfType        the {@link RetrievalFilterType} indicating how this filter object should
     *              be applied on the target/end consumers.
     * @param dataFilterTypes   a <code>List</code> of {@link DataFilterType} objects to use as 
     *              the filter criteria when deciding which
     *              {@link DataFilter} objects to retrieve or return. 
     *              The list may be empty.
     */
    public DataFilterRetrievalFilter(DataSource dataSource, RetrievalFilterType rfType, 
            List dataFilterTypes ) {
        super(rfType);
        // The data source is not checked and may be null.
        this._dataSource = dataSource;
        
        // process data filter types
        int nDataFilterTypes = dataFilterTypes.size();
        // A null list throws at size(). The LinkedHashSet drops repeated types but keeps
        // first-seen order, so [CLAIM, PRODUCT, CLAIM] becomes [CLAIM, PRODUCT].
        this._dataFilterTypes = new LinkedHashSet( nDataFilterTypes );
        for ( int i=0; i<nDataFilterTypes; i++ ) {
            // Every element must be a DataFilterType, or the cast throws ClassCastException.
            DataFilterType dataFilterType = (DataFilterType)dataFilterTypes.get(i);
            _dataFilterTypes.add(dataFilterType);
        }
    }
    
    /**
     * Returns a List of {@link DataFilterType} objects that will be used as the
     * filter criteria by the consumer of this RetrievalFilter. The list may be 
     * empty.
     * @return the List of {@link DataFilterType} objects represented as the 
     * filter criteria by this object
     */
    public List getDataFilterTypes() {
        // Each call returns a new list, so changing it does not change this filter's criteria.
        return new ArrayList( _dataFilterTypes );
    }
    
    /**
     * Returns the {@link DataSource} that is the filter criteria for this
     * retrieval filter object. 
     * @return the {@link DataSource} that is the filter criteria for this object
     */
    public DataSource getDataSource() {
        return this._dataSource;
    }
} // class
