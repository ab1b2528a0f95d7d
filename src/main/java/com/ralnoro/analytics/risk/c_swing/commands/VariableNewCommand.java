package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableDefinitionGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.variables.VariableEditorPrompt;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

/**
 * This is root class for commands that perform the processing to create new
 * objects implementing the Variable interface, and perform the UI processing
 * once the variable has been created.
 * <p>
 * This class is otherwise agnostic with regard to the specific type of variable
 * created.  The prompt associated with the command is expected to be a
 * VariableEditorPrompt.
 */
abstract public class VariableNewCommand extends NewCommand {

	// The newly created variable after Action
	private Variable _variable;
	
	/**
	 * The prompt must be a VariableEditorPrompt, or the cast fails.
	 */
	protected void doCommand(EventObject event, Object context) throws Exception {

		// Acquire the prompt associated with the action
		VariableEditorPrompt prompt = (VariableEditorPrompt) getRiskItemPrompt();
		getRiskItem();

		// Retrieved the newly created Variable.
		_variable = prompt.getVariable();
	}

	// Returns the coarse level categorization of the object.  This name is
	// used to provide generic identification of the object in response to
	// processing logic.
	protected String getBaseName() {
		return "VariableDefinition";
	}
	
	// Insure that the variable is selected on completion.
	protected void commandFinished(Command command, PropertyChangeEvent event) {
		// The base processing runs first. The root is then refreshed before selecting, so the
		// lookup by type and name runs against the refreshed tree.
		super.commandFinished(command, event);
		VariableDefinitionGroupItem.refreshVariableRoot();
		if (_variable != null) {
			VariableDefinitionGroupItem.setVariableItem(true, false, true, 
					_variable.getVariableObjectTypeEnum(), _variable.getName());
		}
	}

}
