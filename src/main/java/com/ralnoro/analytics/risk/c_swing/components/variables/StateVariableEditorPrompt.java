package com.ralnoro.analytics.risk.c_swing.components.variables;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * Variable editor prompt for State Variables. 
 */
public class StateVariableEditorPrompt extends VariableEditorPrompt
{
    /**
     * @param view the parent View
     * @param item the RiskItem for which the variable editor is called
     */
    public StateVariableEditorPrompt(final View view, final RiskItem item)
    {
        super(view, item);
    }

    /** {@inheritDoc} */
    public VarObjectType getDefaultVarObjType()
    {
        // This default makes the editor work on state variables.
        return VarObjectType.STVAR;
    }

    /** {@inheritDoc} */
    protected String getHelpKeyPrefix()
    {
        // Help keys for this prompt begin with this prefix, dot included.
        return "StateVariableEditorPrompt.";
    }
}
