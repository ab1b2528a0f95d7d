package com.ralnoro.analytics.factoryminer.rest;

/**
 * Enum to handle the types of views that we support.  THe view request gets converted to this type of enum.
 * 
 */
public enum ViewTypeEnum
{
	/**
	 * toType matches input only against value, ignoring case. keyword is not consulted there.
	 */
	SUMMARY("summary", "SUMMARY"), 
	DETAILED("detailed", "DETAILED"),
	EXCLUDED("excluded", "EXCLUDED");
	
	public final String keyword;
	public final String value;
	
    private ViewTypeEnum(String keyword, String value)
    {
        this.keyword = keyword;
        this.value = value;
    }
    
    public String toString()
    {
    	return value;
    }
    
    /**
     * Converts a string representation of a view type to the enum value.
     * 
     * @param type - string view type, ie. 'summary' or 'detailed'.  Null or empty is OK too.
     * @param defaultViewType - The type to use if the type requested is null or empty.
     * 
     * @return corresponding enum value to the input parameter.
     * 
     * @throws IllegalArgumentException if type is not recognized.
     */
    public static ViewTypeEnum toType(String type, ViewTypeEnum defaultViewType) throws IllegalArgumentException
    {
    	// Only null or "" fall back to the default. A blank string such as " " is not empty, so it
    	// reaches the final branch and throws.
    	if ((type==null) || (type.equalsIgnoreCase("")))
    	{	// Not an excpetion.
    		return defaultViewType;
    	}
    	else if (SUMMARY.value.equalsIgnoreCase(type))
    	{
    		return SUMMARY;
    	}
    	else if (DETAILED.value.equalsIgnoreCase(type))
    	{
    		return DETAILED;
    	}    	
    	else if (EXCLUDED.value.equalsIgnoreCase(type))
    	{
    		return EXCLUDED;
    	}
    	else
    	{	// Not found.
    		// The raw input is echoed in the message.
    		throw new IllegalArgumentException("The passed in type is unknown: '"+type+"'");
    	}
    }
}
