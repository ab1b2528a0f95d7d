/*
 * Project variable with the VAR_PROJECT role set when it is built, plus a project object type,
 * kind and save macro. isValid allows only numeric, date and PTR data types.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ProjectVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarProject extends IVariable implements ProjectVariable
{

	public IVarProject(ISession session)
	{
		super(session, VarObjectType.PROJVAR);
		setRole((String) VariableRole.VAR_PROJECT.getID());
	}


	@Override
	public VariableRole getDefaultRole()
	{
		return VariableRole.VAR_PROJECT;
	}


	@Override
	public VariableKind getDefaultKind()
	{
		return VariableKind.PROJECT;
	}


	@Override
	public VarObjectType getVariableObjectTypeEnum()
	{
		return VarObjectType.PROJVAR;
	}


	@Override
	protected String getSaveMacroName()
	{
		return "rdui_var_proj_save";
	}


	@Override
	public boolean isValid()
	{
		VariableDataType type = getDataTypeEnum();
		// ARRAY and every data type other than these three are rejected, whatever the role.
		return (type.equals(VariableDataType.NUM) || type.equals(VariableDataType.DATE) || type.equals(VariableDataType.PTR));

	}
}
