/*
 * Models a reference variable that names a base variable and a currency variable alongside the
 * IVariable fields. The two names are loaded either from a variable table row or from the
 * UNKNOWN_LIST sublist of a mapped list. On both paths they are converted to mixed case by the
 * session's current environment, and toMappedList writes them back under the same keys. Every path
 * normalizes the names the same way: a null or empty name becomes null, and anything else is
 * trimmed.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ReferenceVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class represents a reference variable.
 */
public class IVarReference extends IVariable implements ReferenceVariable {

	/**
	 * Stored as null when empty, otherwise trimmed; the getters apply the same rule again after
	 * verifyDetailsFilled.
	 */
	private String _baseVarName;
	private String _currencyVarName;

	public IVarReference(ISession session) {
		super(session, VarObjectType.REFERENCE);
	}

	@Override
	public VariableKind getDefaultKind() {
		return VariableKind.REFERENCE;
	}

	/** @return The default data type of {@link VariableDataType#NAME_REF} */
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

	public String getBaseVarName() {
		verifyDetailsFilled();
		this._baseVarName = StringUtility.isNullOrEmpty(_baseVarName) ? null : this._baseVarName.trim();
		return _baseVarName;
	}

	public void setBaseVarName(String varName) {
		this._baseVarName = StringUtility.isNullOrEmpty(varName) ? null : varName.trim();
	}

	public String getCurrencyVarName() {
		verifyDetailsFilled();
		this._currencyVarName = StringUtility.isNullOrEmpty(_currencyVarName) ? null : this._currencyVarName.trim();
		return _currencyVarName;
	}

	public void setCurrencyVarName(String varName) {
		this._currencyVarName = StringUtility.isNullOrEmpty(varName) ? null : varName.trim();
	}

	@Override
	protected String getSaveMacroName() {
		return "rdui_var_ref_save";
	}

	@Override
	protected void fromRdVariableTable(ResultSet details) throws SQLException {
		super.fromRdVariableTable(details);
		// BASE_VARIABLE_NM
		String baseVarName = details.getString("BASE_VARIABLE_NM");
		// Forces null when the column was SQL NULL, before the name goes through mixed-case
		// conversion.
		if (details.wasNull())
			baseVarName = null;
		baseVarName = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(baseVarName,
				ObjectType.OBJ_VARIABLE);
		setBaseVarName(baseVarName);

		// CURRENCY_VARIABLE_NM
		String currencyVarName = details.getString("CURRENCY_VARIABLE_NM");
		if (details.wasNull())
			currencyVarName = null;
		currencyVarName = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(currencyVarName,
				ObjectType.OBJ_VARIABLE);
		setCurrencyVarName(currencyVarName);
	}

	@Override
	public void fromMappedList(MappedList mlist) {
		super.fromMappedList(mlist);
		MappedList unknowns = (MappedList) mlist.get("UNKNOWN_LIST");
		// Without an UNKNOWN_LIST sublist, both names keep their current values.
		if (unknowns == null)
			return;

		// BASE_VARIABLE_NM
		String baseVarName = (String) unknowns.get("BASE_VARIABLE_NM");
		baseVarName = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(baseVarName,
				ObjectType.OBJ_VARIABLE);
		// Unlike fromRdVariableTable, a missing key does not clear the name here: only a non-null
		// result of the conversion overwrites it.
		if (baseVarName != null)
			setBaseVarName(baseVarName);

		// CURRENCY_VARIABLE_NM
		String currencyVarName = (String) unknowns.get("CURRENCY_VARIABLE_NM");
		currencyVarName = getSession().getCurrentEnvironment().convertRiskObjectNameToMixedCase(currencyVarName,
				ObjectType.OBJ_VARIABLE);
		if (currencyVarName != null)
			setCurrencyVarName(currencyVarName);
	}

	@Override
	public void toMappedList(MappedList ml) throws RiskException {
		super.toMappedList(ml);
		// The getters run verifyDetailsFilled first, so null or empty names are written as null.
		ml.add("BASE_VARIABLE_NM", getBaseVarName());
		ml.add("CURRENCY_VARIABLE_NM", getCurrencyVarName());
	}

	@Override
	public boolean omitFromOutputSupported() {
		return false;
	}
}
