package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.LinkNodeDialog;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;

/**
 * ChangeLinkCellCommand lets the user choose a different campaign for a link node.
 */
public class ChangeLinkCellCommand extends ThreadedCommand
{
	private LinkNodeDataDO _nodeData = null;
	
	/**
	 * Performs actions before command execution.
	 *
	 * @param args Object   LinkNodeDialog
	 */
	protected void preExecute(Object args)
	{
		LinkNodeDialog linkDialog = (LinkNodeDialog)args;
		// Always cleared again in cleanup, whether or not a cell was chosen.
		linkDialog.setWaitingState(true);
	}

	/**
	 * Command execution method.
	 *
	 * @param args  Command arguments: LinkNodeDialog
	 *
	 * @exception Exception if an unexpected problem occurs
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		// Let user identify a different campaign or effort
		SelectCellCommand cellCmd = new SelectCellCommand();
		cellCmd.execute(null);
		NodeConciseInfoDO selCell = cellCmd.getSelectedCell();
		// With no cell chosen, _nodeData stays null and postExecute skips the refresh.
		if (selCell != null)
		{
			// Update the link node's flow with the newly selected cell
			LinkNodeDialog linkDialog = (LinkNodeDialog)args;
			LinkNodeDataDO linkData = (LinkNodeDataDO)linkDialog.getUpdatedNodeData();
			// The flow returns updated node data, which postExecute shows in the dialog.
			_nodeData = linkDialog.getFlow().setLinkNodeCell(linkData.getNodeId(), selCell);
		}
	}
	
	/**
	 * Performs post-execution work.
	 *
	 * @param args Object   Parent dialog
	 */
	protected void postExecute(Object args)
	{
		if (_nodeData != null)
		{
			LinkNodeDialog linkDialog = (LinkNodeDialog)args;
			linkDialog.refreshDialog(_nodeData);
		}
	}
	
	/**
	 * Cleans up before returning control to the user.
	 *
	 * @param args Object   LinkNodeDialog
	 */
	protected void cleanup(Object args)
	{
		LinkNodeDialog linkDialog = (LinkNodeDialog)args;
		linkDialog.setWaitingState(false);
	}
	
	/**
	 * Tells the superclass not to automatically update the busy flag, which must be
	 * performed manually.
	 *
	 * @return boolean  Always false
	 */
	protected boolean changeAppWorkingState()
	{
		// The link dialog's waiting state is used here instead of the application busy flag.
		return false;
	}
}
