package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.FilterNodeDialog;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;

/**
 * ChangeFilterVariableCommand lets the user choose a different variable for an existing
 * filter node.
 */
public class ChangeFilterVariableCommand extends ThreadedCommand
{
	/**
	 * Performs actions before command execution.
	 *
	 * @param args Object   FilterNodeDialog
	 */
	protected void preExecute(Object args) throws Exception
	{
		// Put on "wait" cursor
		FilterNodeDialog filterDialog = (FilterNodeDialog)args;
		// args must be a FilterNodeDialog; every phase casts it without checking.
		filterDialog.setWaitingState(true);
	}

	/**
	 * Command execution method.
	 *
	 * @param args  Command arguments: FilterNodeDialog
	 *
	 * @exception Exception if an unexpected problem occurs
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		// Get variable currently being used
		FilterNodeDialog filterDialog = (FilterNodeDialog)args;
		FlowInterface flow = filterDialog.getFlow();
		SelectNodeDataDO filterData = (SelectNodeDataDO)filterDialog.getUpdatedNodeData();
		
		// Let user identify a different variable, allowing user to choose a different
		// subject also if the "change subject" setting is in effect.
		SelectVariableCommand selCmd = new SelectVariableCommand();
		SelectVariableCmdArgs cmdArgs = new SelectVariableCmdArgs();
		cmdArgs.setVarInfoId(filterData.getVarInfoId());
		cmdArgs.setSubjectId(filterData.getSubjectID());
		cmdArgs.setAllowSubjectChange(filterDialog.getAllowSubjectChange());
		cmdArgs.setNodeId(filterDialog.getVariableNodeId());
		// Data grid variables are filtered out of the choices.
		cmdArgs.getVarFilter().setFilterDataGrids(true);  // data grid variables not allowed
		selCmd.execute(cmdArgs);
		VarInfoDO varInfo = selCmd.getSelectedVariable();
		String subjectId = selCmd.getSelectedSubjectId();  // new subject
		// A null variable means none was chosen; the node and the dialog stay unchanged.
		if (varInfo != null)
		{
			// Attempt to change filter's variable.  Note that the new variable may use
			// a different subject.
			filterData = flow.setFilterNodeVar(filterData.getNodeId(), varInfo.getId(), subjectId);
			
			// Check for warning and error messages
			AppHelper.showProblemReport(filterData.getWarningErrorMessage(),
				AppResources.getResource("ProblemReport.warningMsg.txt"), null);
	
			// Update dialog
			filterDialog.changeVariable(filterData, varInfo);
		}
	}
	
	/**
	 * Cleans up before returning control to the user.
	 *
	 * @param args Object   FilterNodeDialog
	 */
	protected void cleanup(Object args)
	{
		FilterNodeDialog filterDialog = (FilterNodeDialog)args;
		// New variable data can change label and button sizes, so the dialog is resized and
		// re-centred over the application window.
		filterDialog.pack();  // in case message labels or buttons need resizing
		filterDialog.setLocationRelativeTo(getApp().getAppHost().getAWTHost());
		filterDialog.setWaitingState(false);
	}
	
	/**
	 * Tells the superclass not to automatically update the busy flag, which must be
	 * performed manually.
	 *
	 * @return boolean  Always false
	 */
	protected boolean changeAppWorkingState()
	{
		// The dialog's own waiting state, set in preExecute and cleared in cleanup, is used here
		// instead of the application busy flag.
		return false;
	}
}
