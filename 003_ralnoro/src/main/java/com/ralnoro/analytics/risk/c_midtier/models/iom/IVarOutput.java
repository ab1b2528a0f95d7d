/*
 * Models an output variable. It inherits the output behavior settings and their macro values from
 * IVarOutInst and sets the COMPUTED role ID when constructed. It reports the OUTPUT kind and
 * object type, with COMPUTED as its default role, and saves through the output save macro.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.OutputVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarOutput extends IVarOutInst implements OutputVariable {
    

    
    public IVarOutput(ISession session) {
        super(session, VarObjectType.OUTPUT);
        this.setRole((String) VariableRole.COMPUTED.getID());
    }
    
    @Override
    public VariableRole getDefaultRole() {
        return VariableRole.COMPUTED;
    }
    
    /** @return {@link VariableKind#OUTPUT} */
    @Override
    public VariableKind getDefaultKind() {
        return VariableKind.OUTPUT;
    }
    
    @Override
    public VarObjectType getVariableObjectTypeEnum() {
        return VarObjectType.OUTPUT;
    }
    
    @Override
    protected String getSaveMacroName() {
        return "rdui_var_out_save";
    }
}
