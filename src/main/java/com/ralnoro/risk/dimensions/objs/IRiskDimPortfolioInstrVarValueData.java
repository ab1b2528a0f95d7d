/*
 * Holds one variable's name, its RiskDimVariable and its value for an instrument, and reads
 * description, format and data type through to that variable. The public fields are set directly
 * after the no-argument constructor, and _variable must be set before getDescription, getFormat or
 * getDataType are called.
 */
package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioInstrVarValueData;
import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimVariable;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarDataType;

public class IRiskDimPortfolioInstrVarValueData implements
        RiskDimPortfolioInstrVarValueData {

	public String _variableName;
	public RiskDimVariable _variable;
	public Object _variableValue;
	
	public IRiskDimPortfolioInstrVarValueData () {
		
	}
	
	public String toString() {
		return _variableName;
	}

	public String getName() {
		return _variableName;
	}

	public String getDescription() {
		return _variable.getDescription();
	}

	public String getFormat() {
		return _variable.getFormat();
	}

	public Object getValue() {	
		return _variableValue;
	}
	
	public RiskDimVariable getVariable() {
		return _variable;
	}

	public RiskDimVarDataType getDataType() {
		return getVariable().getVariableDataType();
	}
	
	/**
	 * Orders by _variableName: a String argument is compared directly, another instance by its
	 * name, and anything else by String.valueOf; a null argument gives -1.
	 */
	public int compareTo(Object other) {
		if (other == null) {
			return -1;
		}
		
		if (other instanceof String) {
			return _variableName.compareTo((String)other);
		}
		
		if (other instanceof IRiskDimPortfolioInstrVarValueData) {
			return _variableName.compareTo(((IRiskDimPortfolioInstrVarValueData)other).getName());
		}
		
		return _variableName.compareTo(String.valueOf(other));
	}

}
