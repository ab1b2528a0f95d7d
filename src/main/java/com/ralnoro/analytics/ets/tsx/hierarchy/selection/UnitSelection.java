package com.ralnoro.analytics.ets.tsx.hierarchy.selection;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionResult;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * Represents a selection of Units. A UnitSelection can be created from Units, Hierarchy Levels or a Query or by intersecting 
 * two UnitSelections.
 * 
 * Remark: There is no method to add units to an UnitSelectionwhile sepcifying the Reductions contained e.g. getting a 
 * new Timeseries from the unit selection.
 *
 */
public interface UnitSelection extends UpdatableElement
{
   
    /**
     * Tells which kind of object a unit selection was built from. Exporter.getSourceType returns
     * this value, and Exporter.getSourceName documents one source-name rule per constant. Any
     * constant added, removed or renamed here has to be reflected in that list. By name, each
     * constant matches one createUnitSelection overload of UnitSelectionManager: units array,
     * hierarchy level, composite query, individual query and facet.
     */
    public enum SOURCE_TYPE_NAME
    {
        /**
         * Built from an explicit array of units; the exporter source name is the name of the
         * UnitSelection itself.
         */
        UNITS,
        /**
         * Holds all units of one HierarchyLevel; the exporter source name is the name of that
         * level.
         */
        LEVEL,
        /**
         * Holds the units selected by a CompositeQuery; the exporter source name is the query
         * name. An exporter built on such a selection can only be used later if the selection, and
         * with it the query, is shared.
         */
        COMPOSITE_QUERY,
        /**
         * Holds the units selected by an IndividualQuery; the exporter source name is the query
         * name.
         */
        INDIVIDUAL_QUERY,
        /**
         * Holds the units of a Facet. Facet has no name of its own, so the documented source name
         * is the name of the facet's HierarchyLevel. Two facets on the same level therefore report
         * the same source name.
         */
        FACET
        ;
    };
	
	
	/**
	 * Returns the name of this unit selection. 
	 * 
	 * @return the name of this unit selection
	 *
	 * @throws UnitSelectionException If any database error occurs.
	 */
	String getName() throws UnitSelectionException;
	
	/**
     * Gets the hierarchy level which belongs to each unit of the selection or null, if the units do not belong to the
     * same level. 
     * 
     * @return the hierarchy level if all units belong to the same level, null otherwise
	 * 
	 * @throws UnitSelectionException If any database error occurs.
     */
	HierarchyLevel getHierarchyLevel() throws UnitSelectionException;
	
	
	/**
	 * The number of units in the selection.
	 * 
	 * @return the number of units
	 * 
	 * @throws UnitSelectionException If any  error occurs.
	 */
	 int getNumberOfUnits() throws UnitSelectionException;

	
    /**
     * Returns whether the UnitSelection contains a specified unit.
     * 
     * @param unit - the unit for which to check if it is contained in the off UnitSelection
     * 
     * @return true, if the unit belong to the unit selection, false otherwise
     * 
     * @throws UnitSelectionException If any database error occurs.
     */
    boolean containsUnit(Unit unit) throws UnitSelectionException;
	
	
    /**
     * Removes a set of units from this unit selection.
     * 
     * Special remark for multiple levels, This is a reason only to have a single unit selection which can contain units on different level 
     * but not an array of unit selections for each hierarchy the units belong to. The reason for that is, that a unit selection 
     * has a cycle id column which set and queryable order or units might be needed for exporting time series of units. Single level
     * units selections are should cover consistency but not necessarily allows to access the order of the units by storing them from
     * more coare to finer level (at least there is no need by now for this). 
     * Nevertheless retrieving units elecetively via getUnits(int fromIndex, int toIndex) is always possible. This is necessary for 
     * paging the unit selection in the UI. If the caller of the method respects the above rules (e.g. do not call with a Unit[] containing units
     * from different levels) he can be sure to get the right units. Otherwise the method throws an exception to raising this problem.
     *
     * @param units the units to be removed
     * 
     * @throws UnitSelectionException
     */
    void removeUnits( Unit[] units )
    throws UnitSelectionException;
    
    
    
    /**
     * Adds a set of units to the unit selection.
     * 
     * Special remark for multiple levels, This is a reason only to have a single unit selection which can contain units on different level 
     * but not an array of unit selecionts for each hierarchy the units belong to. The reason for that is, that a unit selection 
     * has a cycle id column which set and queryable order or units might be needed for exporting time series of units. Single level
     * units selections are should cover consistency but not necessarily allows to access the order of the units by storing them from
     * more coare to finer level (at least there is no need by now for this). 
     * Nevertheless retrieving units elecetively via getUnits(int fromIndex, int toIndex) is always possible. This is necessary for 
     * paging the unit selection in the UI. If the caller of the method respects the above rules (e.g. do not call with a Unit[] containing units
     * from different levels) he can be sure to get the right units. Otherwise the method throws an exception to raising this problem.
     *
     * @param units the units to be added
     * 
     * @throws UnitSelectionException
     */
    void addUnits( Unit[] units )
    throws UnitSelectionException;


    /**
     * Returns the units (from-to) of this unit selection with no time series.
     * 
     * @param fromIndex lower endpoint (inclusive) of the units list
     * @param toIndex higher endpoint (exclusive) of the units list
     * 
     * @return the selected units
     * 
     * @throws UnitSelectionException If any database error occurs.
     */
    Unit[] getUnits ( int fromIndex, int toIndex )
            throws UnitSelectionException;
    
    
    /**
     * Retrieves a sample from the units of this unit selectionl. 
     * 
     * @param fromIndex lower endpoint (inclusive) of the units list
     * @param toIndex higher endpoint (exclusive) of the units list
     * @param withReplacement whether the sample will be taken with replacement 
     * 
     * @return the sampled units
     * 
     * @throws UnitSelectionException
     */
    Unit[] getUnitsSample ( int fromIndex, int toIndex, boolean withReplacement)
    throws UnitSelectionException;

    
     
    /**
     * Applies a "unary" global composite transformation on the requested units, e.g. performs a LogTransform on a M:N comlposite reduction
     * 
     * @param compositeTransformerOption 
     * 
     * @throws UnitSelectionException
     */
    public void applyCompositeTransformation(String compositeTransformerOption) throws UnitSelectionException;
    
    /**
     * Applies a reduction using the given ReductionExecutor with the specified options to the time series of this unit
     * selection to a given variable in a given interval. Calculates only a given statistic of the reduction. 
     * 
     * @param explanatoryFunctionName 
     * @param explanatoryReductionName
     * @throws UnitSelectionException
     */
    public void applyReduction(String explanatoryFunctionName,  String explanatoryReductionName)
    throws UnitSelectionException;
    
    
    /**
     * Retrieves the applied composite transformers to this unit selection.
     * 
     * @return the names of the composite option specifications that have been performed to this unit selection and its units
     * 
     * @throws UnitSelectionException
     */
    public String[] getAppliedCompositeTransformationNames() throws UnitSelectionException;
        
    /**
     * Gets the applied reductions by names to this unit selection.
     * 
     * @param reductionType
     * 
     * @return the names of the reductions that have been performedto this unit selection and its units
     * 
     * @throws UnitSelectionException
     */
    public String[] getAppliedReductionNames(String reductionType) throws UnitSelectionException;
    


    /**
     * Returns the time series of this unit selection where composite reductions of the specified 
     * reduction type were already executed by running the composite reduction's result table.
     * 
     * The units are returned in a user to be defined order, e.g. maybe in order of appearing in CompositeQueryFilters-
     * Filters create implicit orders, e.g. A query "select *" will return units in the order of the observations in the units layout table. 
     * Only if a final cycle ID is associated with each unit the order from lower (inclusive) to high (inclusive) can be considered 
     * as an ordered linked  list, unit n has unit n+1 as it successor, each unit (but he first) has it predecessor. In more simple words 
     * neighbor units are cycle ID neighbors.
     *  
     * @param fromIndex  lower endpoint (inclusive) of the units list
     * @param toIndex higher endpoint (exclusive) of the units list
     * @param timeSeriesVariableName name of the reduction variable
     * @param statisticName kind of statistics to return
     *  
     * @return the calculated reduction and the results as time series
     *
     * @throws UnitSelectionException
     */
     TimeSeries[] getTimeSeries ( int fromIndex, int toIndex, String timeSeriesVariableName, String  statisticName )
     throws UnitSelectionException;

     /**
      * Returns the reduction results of a specified reductionr esult variable and stattistic for all units of the unit selection
      * 
      * Note: Only a unit selection which has executed the reduction can provide the result.
      * 
      * @param fromIndex lower endpoint (inclusive) of the units list
      * @param toIndex higher endpoint (exclusive) of the units list
      * @param timeSeriesVariableName name of the reduction variable
      * @param explanatoryfunctionName name of the reduction to by tied to the result
      * @param statisticName kind of statistics to return
 
      * @return the result of a specified reduction
      * 
      * @throws UnitSelectionException
      * 
      * @see com.ralnoro.analytics.ets.tsx.reduction.ReductionResult
      */
     ReductionResult[] getReductionResults ( int fromIndex, int toIndex, String timeSeriesVariableName, String explanatoryfunctionName,  String statisticName )
    		 throws UnitSelectionException;
         
	
    /**
     * Gets a sample of timeseries from the units of this unit selection selection.
     * 
     * @param fromIndex Lower endpoint (inclusive) of the units list
     * @param toIndex Higher endpoint (exclusive) of the units list
     * @param timeSeriesVariableName The name of the variable
     * @param statisticName The name will be "" and it is ignored, because sample data is a time series and there is no statistics to compute
     * @param withReplacement Whether the sample will be taken with replacement
     * 
     * @return the sample
     * 
     * @throws UnitSelectionException
     */
    TimeSeries[] getTimeSeriesSample ( int fromIndex, int toIndex, String timeSeriesVariableName, String statisticName, boolean withReplacement )
    throws UnitSelectionException;

    
    
    /**
     * Gets the time series which contains the mean time series of the units of this Unit Selection 
     * for the specified By-Value
     * 
     * @param timeSeriesVariableName The name of the variable
     * @param explanatoryReductionName The name of a reduction appliedon this unit selection and its unint
     * 
     * @return the time series mean (not:aggregated 1:N neighboringobserations of several time series)
     * 
     * @throws UnitSelectionException
     */
    TimeSeries getMeanOfUnitSelection (String timeSeriesVariableName, String explanatoryReductionName) 
        throws UnitSelectionException;
   
    
    /**
     * Gets the time series which contains the max time series of the units of this Unit Selection 
     * 
     * @param timeSeriesVariableName the name of the variable
     * @param explanatoryReductionName the name of a reduction appliedon this unit selection and its units
     * 
     * @return the time series max (not:aggregated 1:N neighboring observations of several time series)
     * 
     * @throws UnitSelectionException If any error occurs
     */
    TimeSeries getMaxOfUnitSelection (String timeSeriesVariableName, String explanatoryReductionName)
        throws UnitSelectionException;
    
    
    /**
     * Gets the time series which contains the min time series of the units of this Unit Selection 
     * 
     * @param timeSeriesVariableName the name of the variable
     * @param explanatoryReductionName the name of a reduction appliedon this unit selection and its units
     * 
     * @return the time series min (not:aggregated 1:N neighboring observations of several time series)
     * 
     * @throws UnitSelectionException If any error occurs
     */
    TimeSeries getMinOfUnitSelection (String timeSeriesVariableName , String explanatoryReductionName)
        throws UnitSelectionException;
    
    
    /**
     * Gets the time series which contains the standard deviation time series of the units of this Unit Selection 
     * 
     * @param timeSeriesVariableName the name of the variable
     * @param explanatoryReductionName the name of a reduction appliedon this unit selection and its uni
     * 
     * @return the time series std deviation (not:aggregated 1:N neighboring observations of several time series)
     * 
     * @throws UnitSelectionException If any error occurs
     */
    TimeSeries getStdDevOfUnitSelection (String timeSeriesVariableName , String explanatoryReductionName)
            throws UnitSelectionException;
        
    
    
}
