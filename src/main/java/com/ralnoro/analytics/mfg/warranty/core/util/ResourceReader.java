package com.ralnoro.analytics.mfg.warranty.core.util;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

/**
 * Interface for a utility object that reads resources such as
 * files and returns a properly formatted return value.
 * 
 */
public interface ResourceReader {
    
    /**
     * Read a resource.
     * @param name name of the resource to be read.   
     * @return the contents of the resource.
     */
    Object read(String name) throws WarrantyException;
}
