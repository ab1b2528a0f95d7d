/*
 * A counterparty variable: it fixes the object type, default kind and role, and the save macro
 * name used by the IVariable base. isValid limits which data types are allowed for the computed
 * and counterparty roles.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.CounterpartyVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarCounterparty extends IVariable implements CounterpartyVariable {
  
  public IVarCounterparty(ISession session) { super(session,VarObjectType.COUNTERPARTY); }
  
  public VariableKind getDefaultKind() { return VariableKind.COUNTERPARTY; }
  public VariableRole getDefaultRole() { return VariableRole.VAR_COUNTERPARTY; }
  
  protected String getSaveMacroName() {
    return "rdui_var_cpty_save";
  }
  
  public VarObjectType getVariableObjectTypeEnum() { return VarObjectType.COUNTERPARTY; }
  
  public boolean isValid() {
    boolean valid = true;
    
    VariableDataType type = getDataTypeEnum();
    // The role is passed through transformRole before it is checked, so the rules below apply to
    // the transformed role.
    VariableRole role = transformRole(getRoleEnum());
    if( this instanceof CounterpartyVariable ) {      
      // A computed role allows NUM or ARRAY, and a counterparty role allows any type except ARRAY.
      // Any other role leaves valid true.
      if( VariableRole.COMPUTED.equals( role ) ) {
        // Computed can be numeric or array
        valid = VariableDataType.NUM.equals(type) || VariableDataType.ARRAY.equals(type);
      }
      else if( VariableRole.VAR_COUNTERPARTY.equals( role ) ) {
        // Counterparty variables are not supported for arrays
        valid = !VariableDataType.ARRAY.equals(type);        
      }
    }
    else {
      valid = true;
    }
    
    return valid;
  }
}
