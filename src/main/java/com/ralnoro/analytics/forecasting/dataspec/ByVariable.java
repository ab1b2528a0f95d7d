package com.ralnoro.analytics.forecasting.dataspec;

import java.util.Map;

/**
 * A by variable provides a means to organize the data set into By groups.
 */
public interface ByVariable extends DataVariable, Comparable {

    /**
     * Get the by processing order for the variable on a set of by variables.
     *  (By order is irrelevant if this variable is part of the processing of a single by group of data)
     * @return The order or 0 if order not defined.
     */
    public int getOrder ();

    /**
     * Sets the order property for the by variable in the internal by variable collection
     * @param order The order of the variable in the collection.
     * @throws DataVariableException
     */
    public void setOrder (int order) throws DataVariableException;
    
     /**
     * Indicate whether the variable is sorted in the library.
     * @return true if the variable is sorted in the library.
     */
    public boolean getIsSorted ();
    
        /**
      * Return the library name.
     * @return The library name.
     */
    public String getLibName ();

    /**
     * Gets the unique values found for this by variable in the data set specified to the Forecasting Session.
     * @return The map of unique by values.
     */
    public Map getUniqueValues () throws DataVariableException;
   
}
