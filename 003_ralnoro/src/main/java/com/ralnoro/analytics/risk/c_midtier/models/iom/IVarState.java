/*
 * Models a state variable: the constructor sets the VAR_STATE role, the defaults report the STATE
 * kind, and saving names the rdui_var_state_save macro.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.StateVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

/**
 * This class represents a state variable 
 */
public class IVarState extends IVariable implements StateVariable {
	
	public IVarState(ISession session){
        super(session,VarObjectType.STVAR);
		setRole((String)VariableRole.VAR_STATE.getID());
	}

	public VariableKind getDefaultKind() { return VariableKind.STATE; }
	public VariableRole getDefaultRole() { return VariableRole.VAR_STATE; }
	public VarObjectType getVariableObjectTypeEnum(){ return VarObjectType.STVAR; }
    protected String getSaveMacroName(){    return "rdui_var_state_save";   }
	/**
	 * Returns true only for the NUM, DATE or PTR data types; any other data type, such as ARRAY,
	 * makes the variable invalid.
	 */
	public boolean isValid(){
		VariableDataType type=getDataTypeEnum();
		boolean status=( type.equals(VariableDataType.NUM) || type.equals(VariableDataType.DATE)
				|| type.equals(VariableDataType.PTR));
		return status;
	}
}
