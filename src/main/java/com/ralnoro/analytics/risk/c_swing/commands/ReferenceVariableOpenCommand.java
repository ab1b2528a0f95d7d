/*
 * Opens a reference variable in a ReferenceVariableEditorPrompt, first showing an information
 * dialog when the variable's data type is FX_REF, IR_REF or NAME_REF. The dialog text comes from a
 * resource format filled with the variable name as {0} and the data-type name as {1}. The editor
 * prompt is returned in every case, including when the item's object is not a Variable.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.ReferenceVariableEditorPrompt;

import java.text.MessageFormat;

public class ReferenceVariableOpenCommand extends VariableOpenCommand
{
	protected RiskItemPrompt createRiskItemPrompt()
	{
		Object o = getRiskItem().getObject();
		// A null or non-Variable object skips the data-type check and goes straight to the prompt.
		Variable v = o instanceof Variable ? (Variable)o : null;
		if (v != null)
		{
			VariableDataType dt = v.getDataTypeEnum();
			// Calling equals on the constants keeps a null data type from throwing.
			if (VariableDataType.FX_REF.equals(dt) || VariableDataType.IR_REF.equals(dt) || VariableDataType.NAME_REF.equals(dt))
			{
				String msg = MessageFormat.format(ResourceManager.getResource(ReferenceVariableOpenCommand.class, "refOpen.fmt.txt"), v.getName(), dt.getName());
				// The editor prompt is created only after this call returns.
				UserMessage.showInformationDialog(MainView.getView().getComponent(), msg);
			}
		}
		
		return new ReferenceVariableEditorPrompt(MainView.getView(), getRiskItem());
	}
}
