package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableDefinitionGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.variables.VariableEditorPrompt;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

public abstract class VariableOpenCommand extends OpenCommand {

	// The object retrieved from the editor prompt
	private Variable _variable;
	
	/**
	 * The prompt must be a VariableEditorPrompt. The risk item result is not used.
	 */
	protected void doCommand(EventObject event, Object context) throws Exception {

		// Retrieve the variable editor.
		VariableEditorPrompt prompt = (VariableEditorPrompt) getRiskItemPrompt();
		prompt.getRiskItem();

		// Get the variable.
		_variable = prompt.getVariable();
	}
	
	// Insure the variable is selected upon completion of the command.
	protected void commandFinished(Command command, PropertyChangeEvent event) {
		// The tree is refreshed and the variable selected only when the editor produced a
		// variable. This happens before the base processing.
		if (_variable != null) {
			VariableDefinitionGroupItem.refreshVariableRoot();
			VariableDefinitionGroupItem.setVariableItem(true, true, true,
					_variable.getVariableObjectTypeEnum(), _variable.getName());
			// Clearing this keeps a later finish without a new doCommand from reselecting the same
			// variable.
			_variable = null;
		}
		super.commandFinished(command, event);
	}

}
