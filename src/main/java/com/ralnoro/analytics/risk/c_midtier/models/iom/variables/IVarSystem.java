/*
 * Represents a system-defined variable with SYSTEM kind, the plain VAR role and SYSTEM object
 * type. Unlike the state and curve variables, its constructor sets no role or data type, and it
 * keeps the inherited save macro name.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.SystemDefinedVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarSystem extends IVariable implements SystemDefinedVariable {

	public IVarSystem(ISession session){
		super(session, VarObjectType.SYSTEM);
	}
	
	@Override
	public VariableKind getDefaultKind(){ return VariableKind.SYSTEM; }
	
	@Override
	public VariableRole getDefaultRole() {  return VariableRole.VAR; }
	
	@Override
	public VarObjectType getVariableObjectTypeEnum() {return VarObjectType.SYSTEM; }
	
}
