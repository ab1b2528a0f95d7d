/*
 * Models a variable that refers to other variables by name. On top of what IVariable holds, it
 * keeps a base variable name and a currency variable name. It loads them from a database row or a
 * MappedList and writes them back to a MappedList. Names read from either source go through the
 * session environment's mixed-case conversion for variable names, then through the setters.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ReferenceVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;

public class IVarReference extends IVariable implements ReferenceVariable {

	public IVarReference(ISession session) {
		super(session, VarObjectType.REFERENCE);
	}

	@Override
	public VariableKind getDefaultKind() {
		return VariableKind.REFERENCE;
	}

	@Override
	public VariableDataType getDefaultDataType() {
		return VariableDataType.NAME_REF;
	}

	@Override
	public VariableRole getDefaultRole() {
		return VariableRole.VAR_REFERENCE;
	}

	@Override
	public VarObjectType getVariableObjectTypeEnum() {
		return VarObjectType.REFERENCE;
	}

	private String _baseVarName;

	public String getBaseVarName() {
		// Calls verifyDetailsFilled before reading, then normalizes the field in place. A value
		// that reached the field some other way still comes back trimmed, or null if blank.
		verifyDetailsFilled();
		_baseVarName = StringUtility.isNullOrEmpty(_baseVarName) ? null : _baseVarName.trim();
		return _baseVarName;
	}

	public void setBaseVarName(String varName) {
		// Blank input is stored as null and other input is trimmed. For example, "  FX_RATE "
		// becomes "FX_RATE" and "" becomes null.
		_baseVarName = StringUtility.isNullOrEmpty(varName) ? null : varName.trim();
	}

	private String _currencyVarName;

	public String getCurrencyVarName() {
		verifyDetailsFilled();
		_currencyVarName = StringUtility.isNullOrEmpty(_currencyVarName) ? null : _currencyVarName.trim();
		return _currencyVarName;
	}

	public void setCurrencyVarName(String varName) {
		_currencyVarName = StringUtility.isNullOrEmpty(varName) ? null : varName.trim();
	}

	@Override
	protected String getSaveMacroName() {
		return "rdui_var_ref_save";
	}

	@Override
	protected void fromRdVariableTable(ResultSet details) throws SQLException {
		super.fromRdVariableTable(details);
		String baseVarName = details.getString("BASE_VARIABLE_NM");
		// An SQL NULL column is set explicitly to null before conversion.
		if (details.wasNull()) {
			baseVarName = null;
		}
		// Case conversion runs before the setter, so trimming applies to the converted name.
		baseVarName = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(baseVarName,
				ObjectType.OBJ_VARIABLE);
		setBaseVarName(baseVarName);
		String currencyVarName = details.getString("CURRENCY_VARIABLE_NM");
		if (details.wasNull()) {
			currencyVarName = null;
		}
		currencyVarName = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(currencyVarName,
				ObjectType.OBJ_VARIABLE);
		setCurrencyVarName(currencyVarName);
	}

	@Override
	public void fromMappedList(MappedList mlist) {
		super.fromMappedList(mlist);
		MappedList unknowns = (MappedList) mlist.get("UNKNOWN_LIST");
		// Without an UNKNOWN_LIST entry, both names keep their current values.
		if (unknowns == null) {
			return;
		}
		String baseVarName = (String) unknowns.get("BASE_VARIABLE_NM");
		baseVarName = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(baseVarName,
				ObjectType.OBJ_VARIABLE);
		// A null result from the conversion leaves the existing base name in place rather than
		// clearing it.
		if (baseVarName != null)
			setBaseVarName(baseVarName);

		String currencyVarName = (String) unknowns.get("CURRENCY_VARIABLE_NM");
		currencyVarName = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(currencyVarName,
				ObjectType.OBJ_VARIABLE);
		// The currency name follows the same rule: only a non-null converted value replaces it.
		if (currencyVarName != null)
			setCurrencyVarName(currencyVarName);
	}

	@Override
	public void toMappedList(MappedList ml) throws RiskException {
		super.toMappedList(ml);
		// Values come through the getters, so the keys always hold trimmed names or null.
		ml.add("BASE_VARIABLE_NM", getBaseVarName());
		ml.add("CURRENCY_VARIABLE_NM", getCurrencyVarName());
	}

}
