package com.ralnoro.bidata.datasource;

/**
 * This interface should be implemented to provide a specific data identifier
 * based on the type of datasource being used. 
 * 
 */
public interface DataIdentifierInterface 
{   
    
	/**
     * Get a String representation of the identifier for the data instance.
     * 
     * @return a String representation of the identifier for the data instance.
     */   
    public String getIdentifier();
    
    /**
     * Get a possibly-user-friendly String representation of the identifier for the data instance.
     * @return a possibly-user-friendly String representation of the identifier for the data instance.
     *
     */
    public String getLabel();
}
