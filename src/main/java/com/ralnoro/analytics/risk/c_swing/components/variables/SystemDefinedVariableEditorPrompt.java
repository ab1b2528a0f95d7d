package com.ralnoro.analytics.risk.c_swing.components.variables;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * Variable editor prompt for System defined Variables. 
 */
public class SystemDefinedVariableEditorPrompt extends VariableEditorPrompt
{
    /**
     * @param view the parent View
     * @param item the RiskItem for which the variable editor is called
     */
    public SystemDefinedVariableEditorPrompt(final View view, final RiskItem item)
    {
        super(view, item);
        // Replaces the button set, so this prompt shows only Cancel and Help, with no confirming
        // button.
        setPromptButtonTypes(new String[] {"Cancel", "Help"});
    }

    /** {@inheritDoc} */
    public VarObjectType getDefaultVarObjType()
    {
        // This default makes the editor list system-defined variables.
        return VarObjectType.SYSTEM;
    }
    
    /**
     * @return the help string key prefix
     */
    protected String getHelpKeyPrefix() {
        return "SystemDefinedVariableEditorPrompt.";
    }
}
