package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimVarDimension;

/**
 * Plain holder for one named dimension of a variable; no validation is done on any field.
 */
public class IRiskDimVarDimension implements RiskDimVarDimension {

	protected String _variableName, _name, _unit;
	/**
	 * Untyped value; IRiskDimRiskFactorVariable expects a Number here for its maturity dimension.
	 */
	protected Object _value;

	/**
	 * Constructor
	 * 
	 * @param varName
	 *            Name of the variable this dimension belongs to.
	 * @param name
	 *            Name of the dimension.
	 * @param unit
	 *            Unit of the dimension.
	 * @param value
	 *            Value of the dimension.
	 */
	public IRiskDimVarDimension(String varName, String name, String unit,
			Object value) {
		_variableName = varName;
		_name = name;
		_unit = unit;
		_value = value;
	}

	public String getVariableName() {
		return _variableName;
	}

	@Override
	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	@Override
	public String getUnit() {
		return _unit;
	}

	@Override
	public void setUnit(String s) {
		_unit = s;
	}

	/**
	 * Returns the unit of this dimension.
	 */
	public String getUnitDescription() {
		return _unit;
	}

	/**
	 * Sets the unit of this dimension.
	 */
	public void setUnitDescription(String s) {
		_unit = s;
	}

	/**
	 * Returns the value of this dimension.
	 */
	public Object getValue() {
		return _value;
	}

	/**
	 * Sets the value of this dimension.
	 */
	@Override
	public void setValue(Object o) {
		_value = o;
	}
}
