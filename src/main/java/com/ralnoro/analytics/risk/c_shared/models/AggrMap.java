package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Models a AggrMap object which can be used in
 * a Simulation.
 * <p>
 * The overall purpose of the
 * aggregation map is to map user-specific names and formats of the
 * instruments to the formats and names recognised by RiskResearch.
 * 
 */
public interface AggrMap extends RiskObject
{
	/**
	 * Steps through target types
	 */
	public enum AGGR_MAP_TARGET_TYPE
	{
		/**
		 * The trailing numbers are the ordinal() values, so reordering or inserting constants
		 * changes them.
		 */
		INTERNAL_LOC,	//0
		DATASET_LOC,	//1
		LIBRARY_LOC;	//2
	}
	
	/**
	 * Constant text string for the corresponding object type
	 */
	public static final String OBJECT_TYPE = ObjectType.OBJ_AGGRMAP.getSlistTag();
	
	/**
	 * Gets the type of benchmark target for this
	 * AggrMap object.
	 * <p>
	 * @return the type of benchmark target
	 * @see #setBenchMarkTargetType
	 * @see #getBenchMarkTargetName
	 */
    public AGGR_MAP_TARGET_TYPE getBenchMarkTargetType();

    /**
     * Gets the name of the benchmark target for this
     * AggrMap object.
     * <p>
     * @return the name of the benchmark target 
     * @see #getBenchMarkTargetType
     * @see #setBenchMarkTargetName 
     */
    public String getBenchMarkTargetName();

    /**
     * specifies whether or not to use the default mapping for
     * any variables not explicitly mapped.
     * <p>  
     * @return boolean true/false
     *             When true, simulation estimates parent/child
     *             relationships and groups variables accordingly
     *             <br>When false, simulation uses independent
     *             relationships for the variables.
     */
    public boolean getCheckParent();

    /**
     * Gets the fully-qualified name of the
     * SAS data set containing the mapping
     * for base-level fields.
     * @return the Map Dataset Full Name
     * 
     * @see #setMapDataSetFullName 
     */
    public String getMapDataSetFullName();

    
    /**
     * Sets the type of benchmark target for this
     * AggrMap object.
     * @param targetType specifies a type of
     *         benchmark target. Valid values include:<br>
     *         INTERNAL_LOC<br>
     *         DATASET_LOC<br>
     *         LIBRARY_LOC<br>
     * @see #getBenchMarkTargetType
     * @see #setBenchMarkTargetName
     */
    public void setBenchMarkTargetType(AGGR_MAP_TARGET_TYPE targetType);
    

    /**
     * Sets the name of the benchmark target for this
     * AggrMap object.
     * @param targetName the name of the benchmark target 
     * @see #setBenchMarkTargetType
     * @see #getBenchMarkTargetName 
     */
    public void setBenchMarkTargetName(String targetName);

    /**
     * specifies whether or not to use the default mapping for
     * any variables not explicitly mapped.
     * <p>
     * @param checkParent 
     *             When true, simulation estimates parent/child
     *             relationships and groups variables accordingly
     *             <br>When false, simulation uses independent
     *             relationships for the variables.
     */
    public void setCheckParent(boolean checkParent);

    /**
     * Sets the fully-qualified name of the
     * SAS data set containing the mapping
     * for base-level fields.
     * @param fullName the Map Dataset Full Name
     * 
     * @see #getMapDataSetFullName 
     */
    public void setMapDataSetFullName(String fullName);

    
}
