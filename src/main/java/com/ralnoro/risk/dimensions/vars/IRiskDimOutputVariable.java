package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimOutputVariable;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;

import java.util.Date;

//-------------------------------------------------------------------------------
/**
 * Class implementation for a Output Variable object.
 */ 
public class IRiskDimOutputVariable extends IRiskDimVarOutInstSupport implements RiskDimOutputVariable
{
	/**
	 * @see RiskDimVariable#getVaribleType
	 */
	public RiskDimVarObjectType getVaribleType()
	{
		// Always OUTPUT for this class, whatever the instance's field values.
		return RiskDimVarObjectType.OUTPUT; 
	}

	   
    /**
     * Used to create an instance of a Output Variable object.
     * 
     * @param name
     *   Name of the Output Variable object.
     * @param description
     *   Short description of the Output Variable object.
     * @param longDescription
     *   Full description of the Output Variable object.
     * @param modDate
     *   Last modified date of the Output Variable object.
     * @param itype
     *   Indicates if the Output Variable is inherited from the parent.
     * @param envLibName
     *   Environment library name.
     * @param envName
     *   Environment name.
     * @param envPath
     *   Environment path.
     */
    public IRiskDimOutputVariable(String name, String description, String longDescription,
    							  Date modDate, RiskDimInheritanceType itype,
    							  String envLibName, String envName, String envPath)
    {
        // All arguments go unchanged to IRiskDimVarOutInstSupport. This class adds no state of its
        // own.
        super(name, description, longDescription, modDate, itype, envLibName, envName, envPath);
    }
	
   
    /**
     * Used to create an instance of a Output Variable object where the description, 
     * long description, last modified date, and inheritance state are not known.
     * 
     * @param name
     *   Name of the Output Variable object.
     * @param envLibName
     *   Environment library name.
     * @param envShortName
     *   Environment short name.
     * @param envPath
     *   Environment path.
     */
    public IRiskDimOutputVariable(String name, String envLibName, String envShortName, String envPath)
    {
    	// Description, long description, modified date and inheritance are left as the base
    	// constructor sets them.
    	super(name, envLibName, envShortName, envPath);
    }

	
    /**
     * Used to create an empty Output Variable object.
     */
    public IRiskDimOutputVariable()
    {
    	// Empty instance: every field is left as the no-argument base constructor sets it.
    	super();
    }
}

//-------------------------------------------------------------------------------
