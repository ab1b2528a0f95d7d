package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;

/**
 * Pairs an export query with the input subject ID of the map node it came from, or null when the
 * records are not mapped.
 */
public class MapExportQuery {

    // The query
    private MAQueryInterface _query;
    
    /**
     * this is the input node subject ID used for this node in case the export
     * is generated from a (temporary) map node
     */
    private String _mapFromSubjectId = null;
    
    /**
     * Construct from a previously generated query and the map subject ID
     */
    public MapExportQuery(MAQueryInterface query, String mapFromSubjectId) {

        // Save the query
        _query = query;
        
        // Save data
        _mapFromSubjectId = mapFromSubjectId;
    }
    
    /**
     * Fetch the query
     */
    public MAQueryInterface getQuery() {
        return _query;
    }
    
    
    /**
     * This method returns true if the query exports mapped records, false otherwise
     */
    public boolean hasMap() {
        // Whether the records are mapped depends only on the subject ID being non-null.
        return _mapFromSubjectId != null;
    }
    
    /**
     * This method returns the input subject ID from the map node that is
     * used to export the query, null if the query exports non-mapped records
     */
    public String getMapFromSubject() {
        return _mapFromSubjectId;
    }
}
