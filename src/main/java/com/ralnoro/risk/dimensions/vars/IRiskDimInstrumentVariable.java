package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimInstrumentVariable;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;

import java.util.Date;

//-------------------------------------------------------------------------------
/**
 * Class implementation for a Instrument Variable object.
 */ 
public class IRiskDimInstrumentVariable extends IRiskDimVarOutInstSupport implements RiskDimInstrumentVariable
{
    /**
     * @see RiskDimVariable#getVaribleType
     */
	public RiskDimVarObjectType getVaribleType()
	{
		// Always INSTRUMENT for this class, whatever the instance's field values.
		return RiskDimVarObjectType.INSTRUMENT; 
	}

	   
    /**
     * Used to create an instance of a Instrument Variable object.
     * 
     * @param name
     *   Name of the Instrument Variable object.
     * @param description
     *   Short description of the Instrument Variable object.
     * @param longDescription
     *   Full description of the Instrument Variable object.
     * @param modDate
     *   Last modified date of the Instrument Variable object.
     * @param itype
     *   Indicates if the Instrument Variable is inherited from the parent.
     * @param envLibName
     *   Environment library name.
     * @param envName
     *   Environment name.
     * @param envPath
     *   Environment path.
     */
    public IRiskDimInstrumentVariable(String name, String description, String longDescription,
    								  Date modDate, RiskDimInheritanceType itype,
    								  String envLibName, String envName, String envPath)
    {
        // All arguments go unchanged to IRiskDimVarOutInstSupport. This class adds no state of its
        // own.
        super(name, description, longDescription, modDate, itype, envLibName, envName, envPath);
    }
	
   
    /**
     * Used to create an instance of a Instrument Variable object where the description, 
     * long description, last modified date, and inheritance state are not known.
     * 
     * @param name
     *   Name of the Instrument Variable object.
     * @param envLibName
     *   Environment library name.
     * @param envShortName
     *   Environment short name.
     * @param envPath
     *   Environment path.
     */
    public IRiskDimInstrumentVariable(String name, String envLibName, String envShortName, String envPath)
    {
    	// Description, long description, modified date and inheritance are left as the base
    	// constructor sets them.
    	super(name, envLibName, envShortName, envPath);
    }

	
    /**
     * Used to create an empty Instrument Variable object. 
     */
    public IRiskDimInstrumentVariable()
    {
    	// Empty instance: every field is left as the no-argument base constructor sets it.
    	super();
    }
}

//-------------------------------------------------------------------------------
