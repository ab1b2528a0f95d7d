package com.ralnoro.analytics.crm.app.diagram.inbound;

import java.util.List;

/**
 * Implemented by objects that hold a list of cached data patterns.
 */
public interface DataPatternCache {

    // return the data pattern cache
    public List getDataPatternCache();
    
    // clears the data pattern cache
    public void clearDataPatternCache();
}
