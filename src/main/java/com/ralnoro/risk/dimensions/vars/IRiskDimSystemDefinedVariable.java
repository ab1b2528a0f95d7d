/*
 * Marks a variable as system-defined: getVaribleType returns SYSTEM. Each constructor forwards to
 * IRiskDimVariable with the RISKD_VARIABLE object type.
 */
package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimSystemDefinedVariable;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;

import java.util.Date;

public class IRiskDimSystemDefinedVariable extends IRiskDimVariable implements
		RiskDimSystemDefinedVariable {

	public IRiskDimSystemDefinedVariable(String name, String description,
			String longDescription, Date modDate,
			RiskDimInheritanceType itype, String envLibName, String envName,
			String envPath) {
		super(name, description, longDescription, modDate, itype, envLibName,
				envName, envPath);
	}

	public IRiskDimSystemDefinedVariable(String name, String envLibName,
			String envShortName, String envPath) {
		super(name, envLibName, envShortName, envPath);
	}

	public IRiskDimSystemDefinedVariable() {
	}

	/**
	 * Returning SYSTEM does not touch the isSystemVariable flag, which stays false unless
	 * setIsSystemVariable(true) is called.
	 */
	@Override
	public RiskDimVarObjectType getVaribleType() {
		return RiskDimVarObjectType.SYSTEM;
	}

}
