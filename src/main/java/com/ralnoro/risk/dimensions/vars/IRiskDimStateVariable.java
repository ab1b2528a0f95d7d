/*
 * Marks a variable as a state variable: getVaribleType returns STATE. The constructors hand their
 * arguments unchanged to IRiskDimVariable, which tags every instance with the RISKD_VARIABLE
 * object type.
 */
package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimStateVariable;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;

import java.util.Date;

public class IRiskDimStateVariable extends IRiskDimVariable implements
		RiskDimStateVariable {

	public IRiskDimStateVariable(String name, String description,
			String longDescription, Date modDate,
			RiskDimInheritanceType itype, String envLibName, String envName,
			String envPath) {
		super(name, description, longDescription, modDate, itype, envLibName,
				envName, envPath);
	}

	public IRiskDimStateVariable(String name, String envLibName,
			String envShortName, String envPath) {
		super(name, envLibName, envShortName, envPath);
	}

	public IRiskDimStateVariable() {
	}

	/**
	 * getVariableKind in IRiskDimVariable derives the kind from this value.
	 */
	@Override
	public RiskDimVarObjectType getVaribleType() {
		return RiskDimVarObjectType.STATE;
	}
}
