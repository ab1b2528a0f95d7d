/*
 * Defines the counterparty variable type by fixing its object type, default kind and role, and the
 * macro name used to save it, all as COUNTERPARTY values. The base IVariable class does the
 * generic work. The only rule of its own is isValid, which checks the data type against the role
 * after transformRole has mapped it.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.CounterpartyVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarCounterparty extends IVariable implements CounterpartyVariable
{
	public IVarCounterparty(ISession session)
	{
		super(session, VarObjectType.COUNTERPARTY);
	}


	@Override
	public VariableKind getDefaultKind()
	{
		return VariableKind.COUNTERPARTY;
	}


	@Override
	public VariableRole getDefaultRole()
	{
		return VariableRole.VAR_COUNTERPARTY;
	}


	@Override
	protected String getSaveMacroName()
	{
		return "rdui_var_cpty_save";
	}


	@Override
	public VarObjectType getVariableObjectTypeEnum()
	{
		return VarObjectType.COUNTERPARTY;
	}


	@Override
	public boolean isValid()
	{
		VariableDataType type = getDataTypeEnum();
		// The check uses the transformed role, not the stored one, so a stored role that maps to
		// COMPUTED or VAR_COUNTERPARTY gets that role's rule.
		VariableRole role = transformRole(getRoleEnum());

		// For example, a COMPUTED role passes with NUM or ARRAY and fails with any other type,
		// while VAR_COUNTERPARTY accepts anything but ARRAY. Any other role is always valid.
		if (VariableRole.COMPUTED.equals(role))
		{
			return VariableDataType.NUM.equals(type) || VariableDataType.ARRAY.equals(type);
		}
		else if (VariableRole.VAR_COUNTERPARTY.equals(role))
		{
			return !VariableDataType.ARRAY.equals(type);
		}

		return true;
	}

}
