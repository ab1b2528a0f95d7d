/*
 * Instrument variable built on IVarOutInst, with instrument kind, role, object type and save
 * macro. Unlike IVarOutput, it writes the output settings only when its role looks up to COMPUTED.
 * It also writes a real rollup value only for a computed variable whose rollup is not REGULAR.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarRollUpType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarInstrument extends IVarOutInst implements InstrumentVariable
{
	public IVarInstrument(ISession session)
	{
		super(session, VarObjectType.INSTRUMENT);
	}


	@Override
	public VariableKind getDefaultKind()
	{
		return VariableKind.INSTRUMENT;
	}


	@Override
	public VariableRole getDefaultRole()
	{
		return VariableRole.VAR_INSTRUMENT;
	}


	@Override
	public VarObjectType getVariableObjectTypeEnum()
	{
		return VarObjectType.INSTRUMENT;
	}


	@Override
	public boolean supportsOutputBehavior()
	{
		try
		{
			String role = getRole();
			// An unknown or null role makes lookup or equals throw; the empty catch then gives
			// false, and addMacroValues writes no output settings.
			VariableRole vrole = VariableRole.lookup(role);
			return vrole.equals(VariableRole.COMPUTED);
		}
		catch (Exception e)
		{

		}

		return false;
	}


	@Override
	protected String getSaveMacroName()
	{
		return "rdui_var_inst_save";
	}


	@Override
	protected void rollUpToMacro(StringBuffer macroCall, Object[] rowData)
	{
		VarRollUpType rollup = getRollUpEnum();
		if (rollup != null && getRoleEnum().equals(VariableRole.COMPUTED) && !rollup.equals(VarRollUpType.REGULAR))
		{
			// For example, a computed variable with a non-REGULAR rollup writes that rollup's SAS
			// translation. Any other combination writes an empty rollup value with the same number
			// 20.
			addSaveValue(macroCall, ",rollup=" + rollup.getSASCodeTranslation(), rowData, rollup.getReadVarsTranslation(), 20);
		}
		else
		{
			addSaveValue(macroCall, ",rollup=", rowData, "", 20);
		}
	}


	@Override
	public boolean omitFromOutputSupported()
	{
		return true;
	}

}
