/*
 * Models a system-defined variable, reporting the SYSTEM kind and object type with VAR as its
 * default role; unlike the state variable, its constructor sets no role and it names no save macro
 * of its own.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.SystemDefinedVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

/**
 * This class represents a system defined variable 
 */
public class IVarSystem extends IVariable implements SystemDefinedVariable {
	
	public IVarSystem(ISession session){
        super(session,VarObjectType.SYSTEM);
    }

	public VariableKind getDefaultKind() { return VariableKind.SYSTEM; }
	public VariableRole getDefaultRole() { return VariableRole.VAR; }
	public VarObjectType getVariableObjectTypeEnum(){ return VarObjectType.SYSTEM; }
}
