/*
 * Describes a mitigation type as a portfolio object type. It provides its object-list tag,
 * reserved names for exposure and mitigant values, default attribute names, and access to its base
 * type.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public interface MitigationType extends PortfolioObjectType {

	String OBJECT_TYPE = ObjectType.OBJ_MIT_TYPE.getSlistTag();
	
	String EXPOSURE = "_EXPOSURE_";
	String MITIGANTVAL = "_MITIGANT_VAL_";
	String ADJEXPOSURE = "_ADJEXPOSURE_";
	String MITIGANTADJVAL = "_MITIGANT_ADJVAL_";
	
	String EXPOSUREID = "EXPOSUREID";  // default attributes
	String MITIGANTID = "MITIGANTID";
	String MITIGATIONTYPE = "MITIGATIONTYPE";
    
	MitigationType getBaseType() throws RiskException;

}
