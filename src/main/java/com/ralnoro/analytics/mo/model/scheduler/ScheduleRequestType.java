package com.ralnoro.analytics.mo.model.scheduler;

import java.io.Serializable;

/**
 * Fixed set of five request types. The constructor is private, so these constants are the only
 * instances this class constructs.
 */
public class ScheduleRequestType implements Serializable 
{
	private static final long serialVersionUID = 1L;
	
	public static final String OPTIMIZE_CODE = "optimize";
	public static final String OPTIMIZE_PROMOTE_CODE = "optimize-promote";
	public static final String REFRESH_CODE = "refresh";
	public static final String REFRESH_OPTIMIZE_CODE = "refresh-optimize";
	public static final String REFRESH_OPTIMIZE_PROMOTE_CODE = "refresh-optimize-promote";
	
    public static final ScheduleRequestType OPTIMIZE = new ScheduleRequestType(OPTIMIZE_CODE);
    public static final ScheduleRequestType OPTIMIZE_PROMOTE = new ScheduleRequestType(OPTIMIZE_PROMOTE_CODE);
    public static final ScheduleRequestType REFRESH = new ScheduleRequestType(REFRESH_CODE);
    public static final ScheduleRequestType REFRESH_OPTIMIZE = new ScheduleRequestType(REFRESH_OPTIMIZE_CODE);
    public static final ScheduleRequestType REFRESH_OPTIMIZE_PROMOTE = new ScheduleRequestType(REFRESH_OPTIMIZE_PROMOTE_CODE);
    
    /**
     * Always one of the five codes, since only the constants call the constructor.
     */
    private String code = "";
 
    /**
     * Creates a new instance of this ScheduleRequestType with a given code string.
     * @param code A String representing the code to associate with this
     *        ScheduleRequestType.
     */
    private ScheduleRequestType(String code)
    {
        this.code = code;
    }

    /**
     * Fetches the ScheduleRequestType given a code.
     * @param code A String representing the code to match a request type.
     * @return The matching ScheduleRequestType or null if no match was found.
     */
    public static ScheduleRequestType getType(String code)
    {
        // Matching is exact and case-sensitive. A null or unknown code returns null. Calling
        // equals on the constant keeps a null code from throwing.
        ScheduleRequestType type = null;

         if (OPTIMIZE_CODE.equals(code))
        {
            type = OPTIMIZE; 
        }
         else if (OPTIMIZE_PROMOTE_CODE.equals(code))
        {
            type = OPTIMIZE_PROMOTE; 
        }
        else if (REFRESH_CODE.equals(code))
        {
            type = REFRESH; 
        }
        else if (REFRESH_OPTIMIZE_CODE.equals(code))
        {
            type = REFRESH_OPTIMIZE; 
        }
        else if (REFRESH_OPTIMIZE_PROMOTE_CODE.equals(code))
        {
            type = REFRESH_OPTIMIZE_PROMOTE; 
        }
         
        return type;
    }

    /**
     * Gets a boolean indicating if this ScheduleRequestType represents an optimize request
     * type.
     * @return A boolean indicating if this ScheduleRequestType represents an optimize request
     *         type.
     */
    public boolean isOptimize()
    {
        // These checks compare codes, not references, so a deserialized copy, which is a distinct
        // object, still matches.
        return OPTIMIZE_CODE.equals(code);
    }

    /**
     * Gets a boolean indicating if this ScheduleRequestType represents an optimize and promote request
     * type.
     * @return A boolean indicating if this ScheduleRequestType represents an optimize and promote request
     *         type.
     */
    public boolean isOptimizeAndPromote()
    {
        return OPTIMIZE_PROMOTE_CODE.equals(code);
    }

    /**
     * Gets a boolean indicating if this ScheduleRequestType represents a refresh request type.
     * @return A boolean indicating if this ScheduleRequestType represents a refresh request type.
     */
    public boolean isRefresh()
    {
        return REFRESH_CODE.equals(code);
    }

    /**
     * Gets a boolean indicating if this ScheduleRequestType represents a refresh and optimize request type.
     * @return A boolean indicating if this ScheduleRequestType represents a refresh and optimize request type.
     */
    public boolean isRefreshAndOptimize()
    {
        return REFRESH_OPTIMIZE_CODE.equals(code);
    }

    /**
     * Gets a boolean indicating if this ScheduleRequestType represents a refresh, optimize, and promote request type.
     * @return A boolean indicating if this ScheduleRequestType represents a refresh, optimize, and promote request type.
     */
    public boolean isRefreshOptimizeAndPromote()
    {
        return REFRESH_OPTIMIZE_PROMOTE_CODE.equals(code);
    }


    /**
     * Returns a string representation of this ScheduleRequestType.
     * @return A string representation of this ScheduleRequestType.
     */
    public String toString()
    {
    	// Every instance holds one of the five codes, so this returns the same text as the code.
    	String value = "";
    	if(isOptimize())
    	{
    		value = OPTIMIZE_CODE;
    	}
    	else if(isOptimizeAndPromote())
    	{
    		value = OPTIMIZE_PROMOTE_CODE;
    	}
    	else if(isRefresh())
    	{
    		value = REFRESH_CODE; 		
    	}
    	else if(isRefreshAndOptimize())
    	{
    		value = REFRESH_OPTIMIZE_CODE;
    	}
    	else if(isRefreshOptimizeAndPromote())
    	{
    		value = REFRESH_OPTIMIZE_PROMOTE_CODE;
    	}
    	return value;
    }

}
