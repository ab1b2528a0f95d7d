package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.overrides.OverrideProcessor;

import java.util.ArrayList;
import java.util.Date;

/**
 * A forecasting hierarchy made of ForecastableUnits.
 *
 */
public interface ForecastingHierarchy {

    /**
     * Returns the name of the ForecastingHierarchy, in a form suitable for display.
     *
     * @return the name of this ForecastingHierarchy instance
     */
    public String getName( );

    /**
     * Sets the ForecastingHierarchy name.
     *
     * @param name the name of the ForecastingHierarchy
     */
    public void setName( String name );

    /**
     * Returns a string that provides a description for this calling object.
     *
     * @return A string that provides a description for this calling object.
     *
     **/
    public String getDescription();

    /** Sets the modification date */
    public void setModificationDate(Date newDate);
    
    /**
     * Gets the modification date.
     * 
     * @return the modification date
     */
    public Date getModificationDate();

    /** Sets a description for the ForecastingHierarchy.
     *
     * @param value The string to be set as the description */
    public void setDescription(String value);

    /**
     * Updates the note metadata for the entire hierarchy.
     * 
     * @throws ForecastingHierarchyException
     */
    public void updateNotes( )
    throws ForecastingHierarchyException;

    /**
     * Updates the unit preferences metadata for the entire hierarchy.
     * 
     * @throws ForecastingHierarchyException
     */
    public void updateUnitPreferences( )
    throws ForecastingHierarchyException;

    /**
     * Updates the exception names metadata for the entire hierarchy.
     * 
     * @throws ForecastingHierarchyException
     */
    public void updateExceptionNames( )
    throws ForecastingHierarchyException;

    /**
     * Updates the overrides metadata for the entire hierarchy.
     * 
     * @throws ForecastingHierarchyException
     */
    public void updateOverrides( )
    throws ForecastingHierarchyException;

    /**
     * Returns an ArrayList containing the units of this forecastingHierarchy.
     *
     * @return An ArrayList containing the units of the tree.
     * @throws ForecastingHierarchyException
     */
     public ArrayList toList( )
     throws ForecastingHierarchyException;
     
     /**
      * Returns an ArrayList containing the units of this forecastingHierarchy that conform
      * to a specified filter.
      *
      * @param filter A HierarchyFilter that selects units in the tree.
      * @return An ArrayList containing the units conforming to a given filter.
      * @throws ForecastingHierarchyException
      */
      public ArrayList toList( HierarchyFilter filter )
      throws ForecastingHierarchyException;
       
     /**
      * Returns an ArrayList containing the units of this forecastingHierarchy that conform
      * to the specified filters.
      *
      * @param filters An array of HierarchyFilters that select units in the tree.
      * @return An ArrayList containing the units conforming to the given filters.
      * @throws ForecastingHierarchyException
      */
      public ArrayList toList( HierarchyFilter[] filters )
      throws ForecastingHierarchyException;


    /**
     * Gets the root of the tree that represents this forecastingHierarchy.
     *
     * @return The treeRoot of the tree that implements this forecastingHierarchy.
     * @throws ForecastingHierarchyException
     */
    public ForecastableUnit getTreeRoot( )
    throws ForecastingHierarchyException;

    /**
     * Sets the tree root of the tree that represents this forecastingHierarchy.
     *
     * @param treeRoot The treeRoot of the tree that implements this forecastingHierarchy.
     */
    public void setTreeRoot( ForecastableUnit treeRoot )
    throws ForecastingHierarchyException;

    /**
     * Gets the DataSpecification object used by this ForecastingHierarchy.
     *
     * @return The data specification
     */
    public DataSpecification getCreator( );

    /**
     * Sets the DataSpecification object used by this ForecastingHierarchy.
     *
     * @param spec The desired data specification
     */
    public void setCreator( DataSpecification spec );

    /**
     * Returns an array of HierarchyLevels used to define this ForecastingHierarchy.
     *
     * @return The array of hierarchy levels.
     * @throws ForecastingHierarchyException
     */
    public HierarchyLevel[] getHierarchyLevels( )
    throws ForecastingHierarchyException;

    /**
     * Returns the requested hierarchyLevel
     * @param levelName Name of the hierarchyLevel to be returned
     * @return The hierarchyLevel corresponding to the name passed in
     * @throws ForecastingHierarchyException
     */
    public HierarchyLevel getHierarchyLevel( String levelName )
    throws ForecastingHierarchyException;

    /**
     * Returns the HierarchyLevels in reconciliation order.
     *
     * @return The array of hierarchy levels in reconciliation order.
     */
    public HierarchyLevel[] getReconciliationOrder( );

    /**
     * Returns the OverrideProcessor for this forecastingHierarchy.
     *
     * @return The overrideProcessor.
     * @throws ForecastingHierarchyException
     */
    public OverrideProcessor getOverrideProcessor( )
    throws ForecastingHierarchyException;

    /**
     * Resets the OverrideProcessor for this forecastingHierarchy.
     *
     *
     * @throws ForecastingHierarchyException
     */
    public void resetOverrideProcessor( )
    throws ForecastingHierarchyException;

    /**
     * Returns an array of HierarchyFilters built from a list of the names of
     * model selection lists.
     *
     * @param names The names of the model selection lists upon which
     *              the hierarchyFilters array is based.
     * @return An array of HierarchyFilters representing the input names.
     */
    public HierarchyFilter[] getUnitKeyFiltersByModelSelectionListNames( String[] names )
    throws ForecastingHierarchyException;

}
