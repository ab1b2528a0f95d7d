package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.InstrumentVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarRollUpType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

/**
 * Instrument variable, saved through the rdui_var_inst_save macro.
 */
public class IVarInstrument extends IVarOutInst implements InstrumentVariable {
  
  public IVarInstrument(ISession session) { super(session,VarObjectType.INSTRUMENT); }
  
  public VariableKind getDefaultKind() { return VariableKind.INSTRUMENT; }
  public VariableRole getDefaultRole() { return VariableRole.VAR_INSTRUMENT; }
  
  public VarObjectType getVariableObjectTypeEnum() { return VarObjectType.INSTRUMENT; }
  
  
  /** @return true if the variable has a computed role; otherwise, false. */
  public boolean supportsOutputBehavior() { 
    // A null or unknown role that makes the lookup fail gives false.
    try {
      String role = getRole();
      VariableRole vrole = VariableRole.lookup( role );
      return vrole.equals(VariableRole.COMPUTED); 
    }
    catch( Exception e ) {}
    return false;
  }
  
  protected String getSaveMacroName() {
    return "rdui_var_inst_save";
  }
    
  protected void addMacroValues(StringBuffer macroCall) {
    // Add base class properties
    super.addMacroValues(macroCall);
    
    // The base class has already passed the roll up when the variable role is
    // Computed, so the roll up option is passed empty only for the other roles.
    if( !supportsOutputBehavior() ) {
      macroCall.append(",rollup=");
    }
    
    if( supportsOutputBehavior() ) {
    }
  }

}
