package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimReferenceVariable;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;

import java.util.Date;

//-------------------------------------------------------------------------------
/**
 * Class implementation for a Reference Variable object.
 */ 
public class IRiskDimReferenceVariable extends IRiskDimVariable implements RiskDimReferenceVariable
{
	/**
	 * @see RiskDimVariable#getVaribleType
	 */
	public RiskDimVarObjectType getVaribleType()
	{
		// Always REFERENCE for this class, whatever the instance's field values.
		return RiskDimVarObjectType.REFERENCE; 
	}

	
    /**
     * Used to create an instance of a Reference Variable object.
     * 
     * @param name
     *   Name of the Reference Variable object.
     * @param description
     *   Short description of the Reference Variable object.
     * @param longDescription
     *   Full description of the Reference Variable object.
     * @param modDate
     *   Last modified date of the Reference Variable object.
     * @param itype
     *   Indicates if the Reference Variable is inherited from the parent.
     * @param envLibName
     *   Environment library name.
     * @param envName
     *   Environment name.
     * @param envPath
     *   Environment path.
     */
    public IRiskDimReferenceVariable(String name, String description, String longDescription,
    								 Date modDate, RiskDimInheritanceType itype,
    								 String envLibName, String envName, String envPath)
    {
        // All arguments go unchanged to IRiskDimVariable. This class adds no state of its own.
        super(name, description, longDescription, modDate, itype, envLibName, envName, envPath);
    }

    
    /**
     * Used to create an instance of a Reference Variable object where the description, 
     * long description, last modified date, and inheritance state are not known.
     * 
     * @param name
     *   Name of the Reference Variable object.
     * @param envLibName
     *   Environment library name.
     * @param envShortName
     *   Environment short name.
     * @param envPath
     *   Environment path.
     */
    public IRiskDimReferenceVariable(String name, String envLibName, String envShortName, String envPath)
    {
    	// Description, long description, modified date and inheritance are left as the base
    	// constructor sets them.
    	super(name, envLibName, envShortName, envPath);
    }

	
    /**
     * Used to create an empty Reference Variable object.
     */
    public IRiskDimReferenceVariable()
    {
    	// Empty instance: every field is left as the no-argument base constructor sets it.
    	super();
    }
}

//-------------------------------------------------------------------------------
