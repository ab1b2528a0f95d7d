/*
 * Specialises the variable editor prompt for counterparty variables by overriding just two things,
 * the default variable object type and the help key prefix; the dialog's remaining behaviour is
 * inherited from VariableEditorPrompt.
 */
package com.ralnoro.analytics.risk.c_swing.components.variables;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class CounterpartyVariableEditorPrompt extends VariableEditorPrompt {
//=============================================================================

	public CounterpartyVariableEditorPrompt(View view, RiskItem parentItem) {
		super(view, parentItem);
	}

// SUPERSEDES VariableEditorPrompt.
    @Override public VarObjectType getDefaultVarObjType() {
		// Replaces the superclass default with COUNTERPARTY, so this prompt reports that object
		// type whenever the default is asked for.
		return VarObjectType.COUNTERPARTY;
	}

    /**
    *	These keys should match the dialog help topics.
    **/
    protected String getHelpKeyPrefix() {
		return "CounterpartyVariableEditorPrompt.";
	}
}
