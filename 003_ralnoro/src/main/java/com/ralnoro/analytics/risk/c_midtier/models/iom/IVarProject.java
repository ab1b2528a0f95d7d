/*
 * Models a project variable on IVariable. The constructor fixes the PROJVAR object type and sets
 * the VAR_PROJECT role, the getters report the matching defaults, and saving uses the project save
 * macro.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.ProjectVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

/**
 * @see ProjectVariable
 */

public class IVarProject extends IVariable implements ProjectVariable {

    
    public IVarProject(ISession session) {
        super(session, VarObjectType.PROJVAR);
        this.setRole((String) VariableRole.VAR_PROJECT.getID());
    }
    

    @Override
    public VariableRole getDefaultRole() {
        return VariableRole.VAR_PROJECT;
    }

    /** @return The default enum value of {@link VariableKind#PROJECT} */
    @Override
    public VariableKind getDefaultKind() {
        return VariableKind.PROJECT;
    }

    @Override
    public VarObjectType getVariableObjectTypeEnum() {
        return VarObjectType.PROJVAR;
    }

    @Override
    protected String getSaveMacroName() {
        return "rdui_var_proj_save";
    }

    @Override
    public boolean isValid() {
        VariableDataType type = getDataTypeEnum();
        // Only NUM, DATE and PTR are valid, so any other type, such as ARRAY, fails. Unlike the
        // mitigation check, equals is called on the data type itself, so getDataTypeEnum must not
        // return null here.
        return (type.equals(VariableDataType.NUM) || type.equals(VariableDataType.DATE) || type
                .equals(VariableDataType.PTR));
    }

}
