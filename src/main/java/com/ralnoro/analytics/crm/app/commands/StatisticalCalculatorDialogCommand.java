package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.SplitNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.SplitNodeTablePanel;
import com.ralnoro.analytics.crm.app.diagram.StatisticalCalculatorDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;

/**
 * Command class for executing Statistical Calculations
 */
public class StatisticalCalculatorDialogCommand extends ThreadedCommand 
{	
	/**
	 * Set on the worker thread in executeThreaded() and read on the event thread in postExecute().
	 * postExecute() only runs if the fetch did not throw.
	 */
	private long _subjectCount;	
	
	/**
	 * Prepares Statistical Calculator dialog by placing parent dialog in a wait state until the
	 * calculator returns
	 * @param args Split node table panel.
	 */
	protected void preExecute(Object args) throws Exception 
	{		
		// Paired with cleanup(), which always clears the waiting state again.
		setDialogWaitingState(args, true);		
	}	

	/**
	 * Executes service call on backend asynchronously to retrieve the input subject count which is
	 * needed by the Statistical Calculator dialog to perform its calculations
	 * @param args Split node table panel.
	 */
	protected void executeThreaded(Object args) throws Exception 
	{
		// args must be a SplitNodeTablePanel whose top-level ancestor is a SplitNodeDialog.
		// Otherwise the cast throws.
		SplitNodeTablePanel splitPanel = (SplitNodeTablePanel)args;
		SplitNodeDialog splitDialog = (SplitNodeDialog)splitPanel.getTopLevelAncestor();		
		NodeDataDO splitNode = splitDialog.getUpdatedNodeData();
		FlowInterface flow = splitDialog.getFlow();
		_subjectCount = flow.getInputNodeCount(splitNode.getNodeId());			

	}	

	/**
	 * Cleans up - sets the parent dialog back into active state.
	 * @param args Split node table panel.
	 */
	protected void cleanup(Object args)
	{
		setDialogWaitingState(args, false);
	}

	/**
	 * Opens and sets up the calculator
	 * @param args Split node table panel.
	 */
	protected void postExecute(Object args) 
	{		
		SplitNodeTablePanel splitPanel = (SplitNodeTablePanel)args;
		SplitNodeDialog splitDialog = (SplitNodeDialog)splitPanel.getTopLevelAncestor();		
		String splitType = splitPanel.getSplitType();
		SplitNodeLineItemDO item = splitPanel.getSelectedLineItem();
		StatisticalCalculatorDialog dialog = new StatisticalCalculatorDialog(splitDialog, splitDialog.getUpdatedNodeData(), splitType, splitPanel.getNumberOfGroupsInSplit(), _subjectCount);
		// Only "counts" and "percents" split types write a result. A null result leaves the line
		// item unchanged, but the totals are refreshed either way.
		if(showDialog(dialog))
		{
			if(splitType.equals("counts") && dialog.getResultCount() != null)
			{				
				item.setRequiredCount(dialog.getResultCount());
			}
			else if(splitType.equals("percents") && dialog.getResultPercent() != null)
			{				
				item.setRequiredPercent(dialog.getResultPercent());
			}
			splitPanel.refreshTotals();
		}
	}	
}
