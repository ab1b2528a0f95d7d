package com.ralnoro.analytics.crm.client;

import java.util.List;

@SuppressWarnings("unchecked")
public class FilterItemDO extends BaseDO
{
    /** Unique identifier required in any serializable object */
	private static final long serialVersionUID = 1L;

	// -----------------------------------------------
	// filter item type constants
	// -----------------------------------------------	    
	public static final String FILTER_TYPE_CAMPAIN        = "campaign"; 
	public static final String FILTER_TYPE_DIAGRAM        = "diagram"; 
	/**
	 * Shares its text with CIObjects.CI_PROCESS, as FILTER_TYPE_CAMPAIN does with CI_CAMPAIGN.
	 */
	public static final String FILTER_TYPE_PROCESS        = "process"; 
	public static final String FILTER_TYPE_COMM_DEF       = "commDef"; 
	public static final String FILTER_TYPE_EXPORT_DEF     = "exportDef"; 
	public static final String FILTER_TYPE_SEED_LISTS     = "seedLists"; 
	public static final String FILTER_TYPE_REPORTS        = "reports"; 
	public static final String FILTER_TYPE_OPT_GROUPS     = "optimizationGroups"; 
	public static final String FILTER_TYPE_ALL            = "all";       				// <all> type
	public static final String FILTER_TYPE_CUSTOM         = "custom";    				// user-defined filter
	
	private String _name;
	private String _code;
	private String _description;
	private String _type;

	private List _filterFields;

	public FilterItemDO() {}

	/**
	 * The argument order is name, code, description, type. The filter fields stay null until
	 * setFilterFields is called.
	 */
	public FilterItemDO(String name, String code, String description, String type)
	{
		_name = name;
		_code = code;
		_description = description;
		_type = type;
	}

	public String getName()                            {return _name;}
	public void setName(String name)                   {_name = name;}
	
	public String getCode()                            {return _code;}
	public void setCode(String code)                   {_code = code;}
	
	public String getDescription()                     {return _description;}
	public void setDescription(String description)     {_description = description;}
	
	public String getType()                  {return _type;}
	public void setType(String type)   {_type = type;}

	/**
	 * Shows the name only, so items that differ only in code print alike. It is null after the
	 * no-argument constructor.
	 */
	public String toString() { return _name; }
	
	// these are the filter fields that are enabled in the 
	// custom filter
	public List getFilterFields()           {return _filterFields;}
	/**
	 * The list is stored as given, not copied, so later changes to it show through
	 * getFilterFields.
	 */
	public void setFilterFields(List fields){_filterFields = fields;}

	//---------------------------------------------------------------------------------------------------------
   /**
	* Determine if this object is the same as the given object by:
	*
	* test1 = instance of FilterItemDO
	* test2 = 'code' property is same value
	*
	* @return <code>true<code> if in above case, 
	*         <code>false<code> otherwise
	*/
	// -------------------------------------------------------------------------------
	// FilterItemDO.equals(Object)
	// -------------------------------------------------------------------------------	
	public boolean equals(Object filter)
	{
		// Equality rests on code alone; name, description, type and filter fields are ignored.
		// This object's code must be non-null when compared with another FilterItemDO, or
		// getCode().equals throws NullPointerException. A null code on the other side just gives
		// false.
		boolean equals = false;
		
		// test1 - same class
		if (filter instanceof FilterItemDO)
		{		
		    // test2 - code property equal value
			// note: it is presumed that each individual
			// filterItemDO can be discriminated by it's code property
		    equals = getCode().equals(((FilterItemDO)filter).getCode());
		}

		return equals;
	}
	//---------------------------------------------------------------------------------------------------------	

}
