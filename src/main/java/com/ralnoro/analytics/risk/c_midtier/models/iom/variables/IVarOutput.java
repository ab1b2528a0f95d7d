/*
 * Output variable whose role is set to COMPUTED when it is built, with matching default role,
 * kind, object type and save macro. It keeps IVarOutInst's supportsOutputBehavior of true, so
 * every save writes the computation, post-processing, rollup and adjustment settings.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.OutputVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarOutput extends IVarOutInst implements OutputVariable
{
	public IVarOutput(ISession session)
	{
		super(session, VarObjectType.OUTPUT);
		setRole((String) VariableRole.COMPUTED.getID());
	}


	@Override
	public VariableRole getDefaultRole()
	{
		return VariableRole.COMPUTED;
	}


	@Override
	public VariableKind getDefaultKind()
	{
		return VariableKind.OUTPUT;
	}


	@Override
	public VarObjectType getVariableObjectTypeEnum()
	{
		return VarObjectType.OUTPUT;
	}


	@Override
	protected String getSaveMacroName()
	{
		return "rdui_var_out_save";
	}


	@Override
	public boolean omitFromOutputSupported()
	{
		return true;
	}

}
