package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.varbrowser.VariableMultipleAddPrompt;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 *  Command to duplicate Variable to multiple targets.
 */
public class VariableDuplicateIntoManyCommand extends RiskItemCommand{

	List<String> _currentNames;
	Component _hookTo;
	Variable _sourceVariable;
	Environment _env;
	/**
	 * Entries accumulate across finished runs and are never cleared here.
	 */
	List<String[]> _toCreate = new ArrayList<String[]>();
	
	/**
	 * Constructor
	 */
	public VariableDuplicateIntoManyCommand() {
		super();
	}
	
	public VariableDuplicateIntoManyCommand(String busyMsg) {
		super(busyMsg);
	}
	
	/**
	 * The values are handed unchanged to the multiple-add prompt. This constructor sets no busy
	 * message.
	 */
	public VariableDuplicateIntoManyCommand(List<String> currentNames, Component hookTo, Variable sourceVariable, Environment env) {
		_currentNames = currentNames;
		_hookTo = hookTo;
		_sourceVariable = sourceVariable;
		_env = env;
	}
	
	// Returns the Variable duplication multiple-prompt interface
	protected RiskItemPrompt createRiskItemPrompt() {
		return new VariableMultipleAddPrompt(_currentNames, _hookTo, _sourceVariable, _env);
	}

	/**
	 * This "does nothing" as the heavy lifting will be done in the
	 * commandFinished method.
	 */
	protected void doCommand(EventObject event, Object context) throws Exception {
    	return;		
	}

	@Override
	/**
	 * This extracts the variable names and descriptions from the VariableMultipleAddPrompt
	 * manager and saves them in a list for later retrieval.
	 */
	protected void commandFinished(Command command, PropertyChangeEvent event) {
		// The cast expects the prompt built by createRiskItemPrompt. A null result from the prompt
		// adds nothing.
		VariableMultipleAddPrompt prompt = (VariableMultipleAddPrompt)super.getRiskItemPrompt();
		List<String[]> names = prompt.getVariableNamesAndDescToCreate();
		if (names != null) {
			_toCreate.addAll(names);
		}
		super.commandFinished(command, event);
	}

	/**
	 * Returns a list of variable names to be created.
	 */
	public List<String[]> getVariableNamesAndDescToCreate() {
		// The live list is returned, not a copy, so callers' changes affect this command's state.
		return _toCreate;
	}


}
