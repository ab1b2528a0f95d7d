package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimProjectVariable;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;

import java.util.Date;

//-------------------------------------------------------------------------------
/**
 * Class implementation for a Project Variable object.
 */ 
public class IRiskDimProjectVariable extends IRiskDimVariable implements RiskDimProjectVariable
{
	/**
	 * @see RiskDimVariable#getVaribleType
	 */
	public RiskDimVarObjectType getVaribleType()
	{
		// Always PROJECT for this class, whatever the instance's field values.
		return RiskDimVarObjectType.PROJECT; 
	}

	   
    /**
     * Used to create an instance of a Project Variable object.
     * 
     * @param name
     *   Name of the Project Variable object.
     * @param description
     *   Short description of the Project Variable object.
     * @param longDescription
     *   Full description of the Project Variable object.
     * @param modDate
     *   Last modified date of the Project Variable object.
     * @param itype
     *   Inheritance type.
     * @param envLibName
     *   Environment library name.
     * @param envName
     *   Environment name.
     * @param envPath
     *   Environment path.
     */
    public IRiskDimProjectVariable(String name, String description, String longDescription,
    							   Date modDate, RiskDimInheritanceType itype,
    							   String envLibName, String envName, String envPath)
    {
        // All arguments go unchanged to IRiskDimVariable. This class adds no state of its own.
        super(name, description, longDescription, modDate, itype, envLibName, envName, envPath);
    }
	
   
    /**
     * Used to create an instance of a Project Variable object where the description, 
     * long description, last modified date, and inheritance state are not known.
     * 
     * @param name
     *   Name of the Project Variable object.
     * @param envLibName
     *   Environment library name.
     * @param envShortName
     *   Environment short name.
     * @param envPath
     *   Environment path.
     */
    public IRiskDimProjectVariable(String name, String envLibName, String envShortName, String envPath)
    {
    	// Description, long description, modified date and inheritance are left as the base
    	// constructor sets them.
    	super(name, envLibName, envShortName, envPath);
    }

	
    /**
     * Used to create an empty Project Variable object. 
     */
    public IRiskDimProjectVariable()
    {
    	// Empty instance: every field is left as the no-argument base constructor sets it.
    	super();
    }
}

//-------------------------------------------------------------------------------
