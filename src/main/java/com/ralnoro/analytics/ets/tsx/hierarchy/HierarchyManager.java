package com.ralnoro.analytics.ets.tsx.hierarchy;

import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;

/**
 * The HierarchyManager interface represents a manager as a factory for objects that implement the Hierarchy interface.
 */
public interface HierarchyManager extends UpdatableElement
{
	/**
	 * @return The project that manages this HierarchyManager
	 * 
	 * @throws HierarchyException
	 */
	TSXProject getProject() throws HierarchyException;
	
    /**
     * Creates a hierarchy specification 
     * 
     * @param hierarchyName A name for the hierarchy
     * @param byVariables The by-variables that define the hierarchy
     * @param override Whether an existing hierarchy with the same name is to be overriden. If this flag is set and a hierarchy 
     * with the same name exists it is replaced.
     * 
     * @return the Hierarchy
     * 
     * @throws HierarchyException If any error occurs during the generation or if an existing hierarchy with the same name exists and 
     * the override flag is not set.
     */
	Hierarchy createHierarchy( String hierarchyName, ByVariable[] byVariables, boolean override) 
	throws HierarchyException;
	
    /**
     * Creates a hierarchy.
     * 
     * @param hierarchyName A name for the hierarchy
     * @param byVariables The by-variables that define the hierarchy
     * @param tspOptions the time series preparation options for the hierarchy.
     * @param override Whether an existing hierarchy with the same name is to be overriden.  
     * 
     * @return the Hierarchy
     * 
     * @throws HierarchyException If any error occurs during the generation or if an existing hierarchy with the same name exists and 
     * the override flag is not set.
     */
    Hierarchy createHierarchy( String hierarchyName, ByVariable[] byVariables, TimeSeriesPreparationOptions tspOptions, boolean override) 
    throws HierarchyException;
    
    

	
	/**
     * Returns the names of the hierarchies which are managed by the hieararchy manager.<br>
	 * If the hierarchy's By variables are matched against the By variables of each hierarchy 
	 * name the returned names represent those hierarchy by meeting this naming convention.
	 * 
	 * @return the hierarchy names or null when there are no hierarchies with hierarchy names
	 * 
	 * @throws HierarchyException  
	 */
	String[] getHierarchyNames() throws HierarchyException;
	
	
	
	/**
	 * Returns the hierarchy decriptors of the hierarchies which are managed by the hierarchy manager.<br>
	 * If the hierarchy's By variables are matched against the By variables of each hierarchy 
	 * name the returned hierarchy descriptors represent those hierarchy by meeting this naming convention.
	 * 
	 * @return the hierarchy descriptors or null when there are no hierarchies with hierarchy names
	 * 
	 * @throws HierarchyException  
	 * 
	 * @see HierarchyDescriptor
	 */
	HierarchyDescriptor[] getHierarchyDescriptors() throws HierarchyException;
	
	
	
    /**
     * Returns a hierarchy given the name used to generate the hierarchy.

     * The By variable definitions of the hierarchy and the By variable names in the hierarchy must be synchronous. 
     * In order to achieve this the By variables must be switched from time seies variables to By Variables.
     * Therefore:
     * In the hierarchy the By Variables are now grouped by its name. If there are By Variables 
     * with the same name the By Varible with min-time-series is taken for creating a group. This is done
     * because characteristics of time series variables (e.g. the time series columns) stay in the By Varibale 
     * 
     * with the most time series.
     *  
     * @param hierarchyName The name of the hiearchy
     * 
     * @return the hierarchy 
     * 
     * @throws HierarchyException If any database error occurs.
     */
	Hierarchy openHierarchy ( String hierarchyName ) throws HierarchyException;

    /**
     * Returns a hierarchy given the names of the involved (By-)values and their order.
     * 
     * @param byVariables The by-variables that define the hierarchy
     * 
     * @return the hierarchy 
     * 
     * @throws HierarchyException If any database error occurs.
     */
	Hierarchy openHierarchy ( ByVariable[] byVariables ) throws HierarchyException;

	
	
    /**
     * Closes a hierarchy managed by this manager.
     * 
     * @param hierarchyName
     * 
     * @throws HierarchyException  
     */
	void closeHierarchy( String hierarchyName ) throws HierarchyException;

	
	/**
	 * Deletes a hierarchy specification.
	 * @param hierarchyName The name of the hierarchy to delete
	 * 
	 * @throws HierarchyException  
	 */
	void deleteHierarchy( String hierarchyName ) throws HierarchyException;
	

    /**
     * Gets the facets which belong to the children of the specified by group.
     * 
     * This method simplifies exploring the next level of a hierarchy. If the given byGroup is null
     * get the facets of the first By Variable of the hierarchy.
     * 
     * @param byGroup
     * 
     * @return facets
     * 
     * @throws HierarchyException
     */
	Facet[] getFacets (ByGroup byGroup) 
	        throws HierarchyException;
	
	
   /**
     * Saves the hierarchy Manager. All hierarchies managed by that manager are saved as well.
     * @throws HierarchyException
     */
    void save()
 	throws HierarchyException;
   
   /**
    * Closes the HierarchyManager.
    * This implies that all HierarchyManagers of instances of this manager are closed as well. 
    * Each repository of data and analytical results is closed.
    * 
    * @throws HierarchyException
    */
	void close()
    throws HierarchyException;
	
    /**
     * Returns whether the hierarchy is saved, i.e. whether changes are already saved.
     * @return true if the hierarchy is not dirty, i.e. no changes have been applied which need to be saved
     * @throws HierarchyException
     */
    boolean isSaved() throws HierarchyException;



    /**
     * Returns the default TimeSeriesPreparationOption of this manger. 
     * This default is used when a new Hierarchy is created by calling the "createHierarchy" Method without explicitly specifying
     * the preparation options.
     * @return the default time series preparation options
     * @throws HierarchyException
     */
    TimeSeriesPreparationOptions getDefaultTimeSeriesPreparationOptions() throws HierarchyException;
    
    /**
     * Return a string that corresponds to the code that creates this HieararchyManager. 
     * @param withOptions if true all options are included in the code, it false all defaults are used
     * @return the code that creates this HierarchyManager
     * @throws HierarchyException
     */
    String getCode(boolean withOptions) throws HierarchyException;
    
    /**
     * Validates the interval for the given set of By Variables. 
     * On all levels for By Variables which either occurs unvariate or inside a group of By Variable (e.g. region/account) 
     * the union of all intervals is computed. If some By Value combinations have more then one time interval a conflict 
     * is reported, because no valid intersection interval exists.
     * If this conflict exists the By Combinations (aka Facets) causing this are returned. If no such conflict exist
     * null is returned.
     * 
     * @param byVariables the By variables whose interval is validated
     * 
     * @return This object has a set by By Values "finalDate" and "startDate".
     * These values have demimal date format.
     * If a conflict was found and a group of Facets determined the date specifies the interval which is valid
     * for all time series belonging to every facet. Otherwise, e.g. no conflict exists so that only
     * one facet exists (root), or no facets exist (no time series) or only one time series occurs for each
     * Facet the date specifies the intersection interval. Intersection interval means intersection over all
     * time series which exist for a given By Group (Facet).
     */
    TimeIdIntervalData validateHierarchyInterval(ByVariable[] byVariables);
}
