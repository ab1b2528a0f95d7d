package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.CompetingRulesDetailTableModel;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.text.MessageFormat;

/**
 * Represents a table view displaying a detailed look at the competing rules for a node
 *
 */
public class CompetingRulesDetailView extends DTreeJTableComponentMDIView
{

	private CompetingRulesDetailTableModel tableModel = null;

	/**
	 * Constructor. Sets the title
	 * @param action
	 * @param dispOps
	 */
	public CompetingRulesDetailView(DTreeMDIViewAction action, DisplayOptions dispOps)
	{
		super(action, dispOps);
		// This plain title is replaced by the numbered one on the first updateData.
		setTitle(RB.getString("CompetingRulesDetailView-competingRulesDetailNode.txt"));
	}

	/**
	 * Sets the initial view size
	 */
	@Override
	protected void setViewSize()
	{
		setSize(500, 300);
	}

	@Override
	protected void updateData()
	{
		//set the selected node's id as the model's starting point
		int nodeID = DecisionTreeMDIApp.getDT().getSelectedNodeID();
		// The model receives whatever node getNodeByID returns for the selected id.
		DTreeNode node = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getNodeByID(nodeID);
		// update the title to show the correct node id
		updateTitle(nodeID);
		// if model is null, initialize it, otherwise, update it
        if (tableModel == null)
        {
			tableModel = new CompetingRulesDetailTableModel(node);
		}
		else
        {
			tableModel.updateTableModel(node);
		}
		// set table's datasource to the table model
		table.setDataSource(tableModel);
		setTableRenderers();
	}

	/**
	 * Release all resources for handlers and tables on this view.
	 */
	@Override
	public void cleanup()
	{
		// The table is disposed and cleared before the model is detached, then the superclass
		// cleans up.
		if (table != null)
		{
			table.dispose();
			table = null;
		}
		SILKUtilities.detachFromDataModel(tableModel);
		super.cleanup();
	}

	/**
	 * Updates the title with a MsgFormat changing the number to be that of the passed in
	 * node id.
	 * @param id id of the node to put in the title
	 */
	protected void updateTitle(int id)
	{
		// MessageFormat formats the Integer with locale grouping, so an id of 1234 may show as
		// "1,234" unless the pattern sets a format.
		Object[] msgArgs = { id };
		MessageFormat form = new MessageFormat(RB.getString("CompetingRulesDetailView-competingRulesDetailNode.fmt.txt"));
		StringBuilder title = new StringBuilder(form.format(msgArgs));
		setTitle(title.toString());
	}
}
