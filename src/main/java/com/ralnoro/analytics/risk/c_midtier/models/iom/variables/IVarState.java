/*
 * Represents a state variable: it starts with the VAR_STATE role, reports STATE kind and STVAR
 * object type, and is saved through the rdui_var_state_save macro.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.StateVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarState extends IVariable implements StateVariable {

	public IVarState(ISession session){
		super(session,VarObjectType.STVAR);
		this.setRoleEnum(VariableRole.VAR_STATE);
	}

	@Override
	public VariableKind	getDefaultKind(){ return VariableKind.STATE; } 
	@Override
	public VariableRole getDefaultRole() {return VariableRole.VAR_STATE; } 
	
	@Override
	public VarObjectType getVariableObjectTypeEnum() { return VarObjectType.STVAR; }
	@Override
	protected String getSaveMacroName() { return "rdui_var_state_save"; }

	@Override
	public boolean isValid() {
		// Valid only when the data type is NUM, DATE or PTR; any other type, ARRAY included, makes
		// it invalid.
		VariableDataType type = getDataTypeEnum();
		return type.equals(VariableDataType.NUM) || type.equals(VariableDataType.DATE) || type.equals(VariableDataType.PTR) ;
	}
	 
}
