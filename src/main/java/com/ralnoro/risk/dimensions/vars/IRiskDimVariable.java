package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimVariable;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarDataType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarKindType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarRoleType;
import com.ralnoro.risk.dimensions.objs.IRiskDimObject;

import java.util.Date;

/**
 * Every constructor tags the object as RISKD_VARIABLE; subclasses supply the type through
 * getVaribleType.
 */
public abstract class IRiskDimVariable extends IRiskDimObject implements
		RiskDimVariable {

	protected boolean _isSystemVariable = false;
	protected RiskDimVarDataType _datatype = null;
	protected RiskDimVarRoleType _role = null;
	protected String _group = null;
	protected boolean _drop = false;
	/**
	 * -1 means no length has been set.
	 */
	protected int _length = -1;
	protected String _format = null;
	protected Object[] _values = null;

	public IRiskDimVariable(String name, String description,
			String longDescription, Date modDate,
			RiskDimInheritanceType itype, String envLibName, String envName,
			String envPath) {
		super(name, description, longDescription, modDate, itype,
				RiskDimObjectType.RISKD_VARIABLE, envLibName, envName, envPath);
	}

	public IRiskDimVariable(String name, String envLibName,
			String envShortName, String envPath) {
		super(name, RiskDimObjectType.RISKD_VARIABLE, envLibName,
				envShortName, envPath);
	}

	public IRiskDimVariable() {
		super(RiskDimObjectType.RISKD_VARIABLE);
	}

	/**
	 * Returns true if this variable is a system variable.
	 * 
	 * @return true if this variables is a system variable.
	 */
	public boolean isSystemVariable() {
		return this._isSystemVariable;
	}

	/**
	 * Specifies whether this is a system variable.
	 */
	public void setIsSystemVariable(boolean b) {
		this._isSystemVariable = b;
	}

	/**
	 * The kind of variable, which each subclass names.
	 */
	public abstract RiskDimVarObjectType getVaribleType();

	/**
	 * Derived from the subclass's getVaribleType, so it can't be set directly.
	 */
	public RiskDimVarKindType getVariableKind() {
		return this.getVaribleType().getKind();
	}

	/**
	 * 
	 * @return the data type for the variable
	 */
	@Override
	public RiskDimVarDataType getVariableDataType() {
		return this._datatype;
	}

	public void setVariableDataType(RiskDimVarDataType dt) {
		_datatype = dt;
	}

	/**
	 * 
	 * @return the role of the variable (asset class, risk measure, etc).
	 */
	public RiskDimVarRoleType getVariableRoleType() {
		return this._role;
	}

	/**
	 * Set the role for the variable
	 * 
	 * @param rt
	 *            role type
	 */
	public void setVariableRoleType(RiskDimVarRoleType rt) {
		this._role = rt;
	}

	public String getGroup() {
		return this._group;
	}

	public void setGroup(String s) {
		_group = s;
	}

	/**
	 * Returns the format to use when writing out the data.
	 * 
	 * @return the format
	 */
	@Override
	public String getFormat() {
		// An explicit format takes priority. Otherwise the metadata property "Variable.<type
		// name>.format" is used, with blank values read as "".
		if (this._format != null) {
			return _format;
		}
		VariableDataType type = VariableDataType
				.fromRiskDimVarDataType(this.getVariableDataType());
		if (type != null) {
			try {
				String format = MetaData.getProperty("Variable."
						+ type.getName() + ".format");
				return format == null || format.trim().length() == 0 ? "" : format;
			} catch (Exception e) {
				// ignore
			}
		}
		if (_format == null) {
			return "";
		}
		return _format;
	}

	public void setFormat(String format) {
		// Trims the input and stores blank as null, so the getter then falls back to the metadata
		// format.
		format = format != null ? format.trim() : null;
		format = "".equals(format) ? null : format;
		this._format = format;
	}

	public int getLength() {
		if (_length > -1) {
			return _length;
		}
		return _length;
	}

	public void setLength(int len) {
		_length = len;
	}

	public boolean isOmittedFromOutput() {
		return _drop;
	}

	public void setOmittedFromOutput(boolean b) {
		this._drop = b;
	}

	/**
	 * Returns the stored array itself; changes by the caller are seen by this object.
	 */
	public Object[] getValues() {
		return _values;
	}

	public void setValues(Object[] values) {
		_values = values;
	}
}
