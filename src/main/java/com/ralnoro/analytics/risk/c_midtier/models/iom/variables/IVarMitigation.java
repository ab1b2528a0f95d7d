/*
 * Mitigation variable with a fixed mitigation role, object type and save macro. It sets the role
 * when constructed, rather than relying only on getDefaultRole. isValid rejects array data
 * whatever the role.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.MitigationVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarMitigation extends IVariable implements MitigationVariable
{
	public IVarMitigation(ISession session)
	{
		super(session, VarObjectType.MITIGATION);
		// The role is stored as the string form of the role's ID, the same form setRole receives
		// from the database.
		setRole(VariableRole.VAR_MITIGATION.getID().toString());
	}


	@Override
	public VariableKind getDefaultKind()
	{
		return VariableKind.MITIGATION;
	}


	@Override
	public VariableRole getDefaultRole()
	{
		return VariableRole.VAR_MITIGATION;
	}


	@Override
	public VarObjectType getVariableObjectTypeEnum()
	{
		return VarObjectType.MITIGATION;
	}


	@Override
	public boolean isValid()
	{
		// mitigations don't support arrays
		return !VariableDataType.ARRAY.equals(getDataTypeEnum());
	}


	@Override
	protected String getSaveMacroName()
	{
		return "rdui_var_mit_save";
	}
}
