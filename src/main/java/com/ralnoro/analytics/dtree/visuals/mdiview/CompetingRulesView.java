package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.CompetingRulesTableModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.text.MessageFormat;

/**
 * Represents a table view displaying all of the competing rules for a node
 *
 */
public class CompetingRulesView extends DTreeJTableComponentMDIView
{

	private CompetingRulesTableModel tableModel = null;

	/**
	 * Constructor. Sets the title
	 * @param action
	 * @param dispOps
	 */
	public CompetingRulesView(DTreeMDIViewAction action, DisplayOptions dispOps)
	{
		super(action, dispOps);
		// This plain title is replaced by the numbered one on the first updateData.
		setTitle(RB.getString("CompetingRulesView-competingRulesNode.txt"));
	}

	/**
	 * Makes the view 500x300
	 */
	@Override
	protected void setViewSize()
	{
		setSize(500, 300);
	}

	@Override
	protected void updateData()
	{
		//set the selected node as the model's starting point
		int nodeID = DecisionTreeMDIApp.getDT().getSelectedNodeID();

		//update the title to put in the correct node id
		updateTitle(nodeID);

		// The model receives whatever node getNodeByID returns for the selected id.
		DTreeNode node = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getNodeByID(nodeID);
    	// if model is null, initialize it, otherwise, update it
        if (tableModel == null) {
		tableModel = new CompetingRulesTableModel(node);
		}
        else {
		tableModel.updateTableModel(node);
        }
        

		//sort the rows, then set data model to table
        sortAllRowsBy (tableModel, 1, false);
		// Rows are sorted in the model before it is handed to the table, so the table first reads
		// sorted rows.
		table.setDataSource(tableModel);
		setTableRenderers();
	}

	/**
	 * Sets the title of the view with the given node id
	 * @param id id of the node to put in the title
	 */
	protected void updateTitle(int id)
	{
		// MessageFormat formats the Integer with locale grouping, so an id of 1234 may show as
		// "1,234" unless the pattern sets a format.
		Object[] msgArgs = { id };
		MessageFormat form = new MessageFormat(RB.getString("CompetingRulesView-competingRulesNode.fmt.txt"));
		StringBuilder sb = new StringBuilder(form.format(msgArgs));

		setTitle(sb.toString());
	}

	/**
	 * Update the view contents when the associated selected node changes
	 * @see com.ralnoro.analytics.dtree.visuals.mdiview.DTreeMDIView#nodeSelected(NodeSelectionEvent)
	 */
	@Override
	public void nodeSelected(NodeSelectionEvent evt)
	{
		// Every node selection rebuilds the title, rows and sort order.
		updateData();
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
}
