/*
 * Models a mitigation variable on IVariable. The constructor fixes the MITIGATION object type and
 * stores the VAR_MITIGATION role ID as a string. The getters report the matching defaults, and
 * saving uses the mitigation save macro name.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.MitigationVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

/**
 * @see MitigationVariable
 *
 */

public class IVarMitigation extends IVariable implements MitigationVariable {

	public IVarMitigation(ISession session) {
		super(session, VarObjectType.MITIGATION);
		// The role is set here as well as reported by getDefaultRole, so a new instance carries
		// the mitigation role before anything else is loaded.
		setRole(VariableRole.VAR_MITIGATION.getID().toString());
	}

	/**
	 * @return {@link VariableKind#MITIGATION}.
	 */
	@Override
	public VariableKind getDefaultKind() {
		return VariableKind.MITIGATION;
	}

	@Override
	public VariableRole getDefaultRole() {
		return VariableRole.VAR_MITIGATION;
	}

	@Override
	public VarObjectType getVariableObjectTypeEnum() {
		return VarObjectType.MITIGATION;
	}

	@Override
	public boolean isValid() {
		// Every data type except ARRAY counts as valid, including a null data type, because equals
		// is called on the ARRAY constant.
		return !VariableDataType.ARRAY.equals(getDataTypeEnum());
	}

	@Override
	protected String getSaveMacroName() {
		return "rdui_var_mit_save";
	}

}
