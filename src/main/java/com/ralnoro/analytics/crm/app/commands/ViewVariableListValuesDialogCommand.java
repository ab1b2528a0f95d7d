/*
 * Shows the list-values dialog for one inbound variable, built from the variable and table panel
 * passed to the constructor rather than from args. The table panel is put in its waiting state
 * before the dialog runs and taken out of it in cleanup.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.inbound.VariableListValuesDialog;
import com.ralnoro.analytics.crm.app.diagram.inbound.VariableTablePanel;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

/**
 * Command to view the variable list values dialog.
 * 
 * 
 */
public class ViewVariableListValuesDialogCommand extends ThreadedCommand
{
	private VariableTablePanel	_varTable;

	private IBVariableDO		_var;

	public ViewVariableListValuesDialogCommand(VariableTablePanel varTable, IBVariableDO var)
	{
		_varTable = varTable;

		_var = var;
	}

	/*
	 * Set the waiting state.
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
	 */
	@Override
	protected void preExecute(Object args) throws Exception
	{
		setDialogWaitingState(_varTable, true);
	}

	/*
	 * Execute the dialog.
	 * 
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	@Override
	protected void executeThreaded(Object args) throws Exception
	{
		VariableListValuesDialog dialog = new VariableListValuesDialog(getFrame(), _var, _varTable);
		// The result of showDialog is not acted on here, and postExecute is empty.
		if (showDialog(dialog))
		{
		}
	}

	@Override
	protected void postExecute(Object args) throws Exception
	{

	}

	/*
	 * Turn off the dialog waiting state.
	 */
	@Override
	protected void cleanup(Object args)
	{
		setDialogWaitingState(_varTable, false);
	}
}
