package com.ralnoro.analytics.ets.tsx.hierarchy;

import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;

/**
 * The interface which specifies the units of a hierarchy and
 * methods for accessing and building the database which corresponds to
 * the hierarchy. The units can be accessed in constant time. 
 */
public interface Hierarchy extends UpdatableElement
{
	/**
	 * @return name of hierarchy
	 * 
	 * @throws HierarchyException
	 */
	String getName() throws HierarchyException;
	
	/**
	 * @return description of hierarchy
	 * 
	 * @throws HierarchyException
	 */
	String getDescription() throws HierarchyException;
	
   /**
    * Set this hieararchies name. This method does not change the backing FSM property.
    * Only an internal variable is changes. To make effect the FSM property must be 
    * changed as well (@see transferMetaData().
    * @param name
    * @throws HierarchyException
    */
	void setName(String name) throws HierarchyException;
	
   /**
    * Set this hieararchies description. This method does not change the backing FSM property.
    * Only an internal variable is changes. To make effect the FSM property must be 
    * changed as well (@see transferMetaData().
    * @param description
    * @throws HierarchyException
    */
	void setDescription(String description) throws HierarchyException;
	
	
	/**
	 * @return the hierarchy manager that manages this instance
	 *  
	 * @throws HierarchyException
	 */
	HierarchyManager getHierarchyManager() throws HierarchyException;
	
	/**
	 * @return the hierarchy levels in the order in which they appear in the hierarchy
	 * 
	 * @throws HierarchyException
	 */
	HierarchyLevel[] getLevels() throws HierarchyException;
	
    
	
	/**
	 * Returns the hierarchy level in which the specified By Variable is last.
	 * 
	 * @return the hierarchy level in which the ByVariable is last or null if there is no level in which it is last
	 * 
	 * @throws HierarchyException
	 */
	HierarchyLevel getLevelByLastByVariable(ByVariable byVariable) throws HierarchyException;
	
	/**
	 * Returns the hierarchy level which has the specified By variable as the first one this current level does not have.
	 * 
	 * @return the hierarchy level which has the requested By variable as the first positioned differenct By 
	 * Variable or null, if there is no such level.
	 * 
	 * @throws HierarchyException
	 */
	HierarchyLevel getNextLevelForByVariable(ByVariable byVariable) throws HierarchyException;
	
	/**
	 * Retrieves the hierarchy level which By variables are equal (same order, same names) to the specified ones.
	 * 
	 * @return the hierarchy level or null when there is no such level
	 * @throws HierarchyException
	 */
	HierarchyLevel getLevelByByVariableNames(String[] byVariableNames) throws HierarchyException;
	
	/**
	 * This is a straight forward way to access the By variables of the time hierarchy at the same time 
	 * giving all the information needed to specify a By variable.
	 * @return the By variables of the hierarchy levels in their order of the levels 
	 * @throws HierarchyException
	 */
	ByVariable[] getByVariables() throws HierarchyException;
	
	/**
	 * @return root unit
	 * @throws HierarchyException
	 */
	public Unit getRoot() throws HierarchyException;
	
	
    /**
	 * Gets a facet with the specified By group. If the By group is null the facet for the root unit is retrieved.
     * 
     * @param byGroup
     * 
     * @return the Facet or null if no such facet exists
     * 
     * @throws HierarchyException
     *
     */
    public Facet getFacet ( ByGroup byGroup )
    throws HierarchyException;

	
	/**
	 * Gets a specifid Unit from the hierarchy. 
	 * 
     * @param byGroup
	 * 
	 * @return a unit which contains a time series which was created for the specified by group using the reductions. 
	 *         If no time series was created for the specified by-group, the method returns null. 
	 *         To return a valid unit, a Group By-variable names to By-values.
	 *         The specified By-Variables of an Unit wthin a Hierarchy are fixed and independdent from the created reductions.
	 * 
	 * @throws HierarchyException
	 */
	Unit getUnit(ByGroup byGroup) throws HierarchyException;


	
	/**
	 * Creates index for the hierarchy.
	 * 
     * @throws HierarchyException
	 */
	void index() throws HierarchyException;

	/**
	 * Whether the hierarchy is already indexed.
	 * 
	 * @return whether there are already built indices for the hierarchy
	 * 
     * @throws HierarchyException
	 */
	boolean isIndexed() throws HierarchyException;
	
	/**
	 * Aggregates the Units of the hierarchy from fine to coarse levels. If not yet built build() is called first
	 * to create and load the units into a single table. Afterwards each level is aggregated for itself by creating a new table. All aggregation
	 * is done in a database on a different level then the units of the hierarchy themselves. 
	 *
	 * @throws HierarchyException
	 */
	void aggregateLevels() throws HierarchyException;

		
	
	/**
	 * Creates views that define the hierarchy and its units.
     * @throws HierarchyException
	 */
	void build() throws HierarchyException;
	
	
	/**
	 * To control, whether the time series units of the hierarchy have been aggregated.
	 * 
     * @throws HierarchyException
	 */
	boolean isLevelsAggregated() throws HierarchyException;

	
	
	/**
	 * Retrieves the time series preparation options for this time hierarchy.
	 * 
     * @throws HierarchyException
	 */
	public TimeSeriesPreparationOptions openTimeSeriesPreparationOptions() throws HierarchyException;
	
    /**
     * Saves the hierarchy. 
     * Saving a hierarchy meanst that all objects that are related to this hierarchy are saved in the observed FSM (if this hierarchy is
     * itself derived from a FSM object the entry for that hierarchy is updated, otherwise a new FSM entry is created) and in the file 
     * system (creates a new folder for the hierarchy and its related objects).
     * Only new related objects are saved , changes in existing objects are ignored.
     * The hierarchy can be opened in a new session later using its name.
     * 
     * @throws HierarchyException
     */
    void save() throws HierarchyException;
    
    
    /**
     * Returns whether the hierarchy is saved, i.e. whether changes are already saved.
     * @return true if the hierarchy is not dirty, i.e. no changes have been applied which need to be saved
     * @throws HierarchyException
     */
    boolean isSaved() throws HierarchyException;

    	
	/**
     * Whether the time series of all by-groups have been generated.
     * 
     * @return whether the time series of all by-groups have been generated
     * @throws HierarchyException
     */
    boolean isBuilt() throws HierarchyException;
	
    /**
     * Copies the complete hierarchy, with a new name.
     * The analytical views, levels and units are deep copied, i.e. are built again for the copy hierarchy. The underlying 
     * raw data is reused and not copied.
     * The hierarchy must be saved using save().
     * 
     * @param name the requested name of the copy hierarchy.
     * @return the copy hierarchy
     * @throws HierarchyException If any error occurs
     */
    Hierarchy copy(String name) throws HierarchyException;
    
    
    
    /**
     * Applies a composite query to prefilter the values of the By variables of a Hierarchy or Facet.
     * 
     * @throws HierarchyException
     */
    void applyQueryResults(CompositeQuery query)  throws HierarchyException;

	 /**
     * The possbile creation sources for Hierachries
     */
    public enum CREATOR
    {
    	/** Original input data set is the source  */
        ORIGINALDATASET,
    	/** A composite  query is the source  */
        COMPOSITEQUERY;
        
        /**
         * Maps a creator name back to its constant. The match is exact and case-sensitive on the
         * constant name, so "compositequery" or " COMPOSITEQUERY" gives null. Unlike
         * CREATOR.valueOf, this never throws: a null or unknown name returns null, so callers have
         * to handle a null result.
         */
        public static CREATOR getCREATORByName(String name){
        	// Stays null unless a branch below matches, which makes null the result for every name
        	// that is not a constant.
        	CREATOR c = null;
        	
        	// Guards the equals calls below, which would throw NullPointerException on a null
        	// receiver; null input falls straight through to the null return.
        	if (name != null){
                // Each constant needs its own branch here; a constant added to CREATOR without a
                // matching branch would always map to null.
                if (name.equals("ORIGINALDATASET")){
                	c = CREATOR.ORIGINALDATASET;
                }else if (name.equals("COMPOSITEQUERY")){
                	c = CREATOR.COMPOSITEQUERY;
                }
        		
        	}
        	
            // Null for null, empty or unrecognized input, e.g. "ORIGINALDATASET " with a trailing
            // blank.
            return c;
        }
        
        
    };

    
	/**
	 * @return creator of hierarchy
	 * 
	 * @throws HierarchyException
	 */
	CREATOR getCREATOR() throws HierarchyException;
	
	/**
	 * @return name of creator of the hierarchy
	 * 
	 * @throws HierarchyException
	 */
	String getCREATORName() throws HierarchyException;
	
	/**
	 * Return a string that corresponds to the code that creates this hierarchy. 
	 * @param withOptions if true all options are included in the code, it false all defaults are used
	 * @return the code that creates this hierarchy
	 * @throws HierarchyException
	 */
	String getCode(boolean withOptions) throws HierarchyException;
	
	/**
	 * Returns the number of units in this hierarchy. It does not matter on which level. Only the units on the last level are counted.
	 * @return the number of units
	 * @throws HierarchyException
	 */
	public int getNumberOfUnits() throws HierarchyException;

	

	
	
	
}
