package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.VariableImportance;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.VariableUsageTableModel;
import com.ralnoro.graphics.silk.util.SILKUtilities;

/**
 * 
 * Displays the usage of input variables in the tree, based on the variable
 * importance of the tree properties.
 * <p>
 * <b>RB Labels</b><br>
 * <ul>
 * <li><b>VariableUsageView-title.txt</b> - Title of this frame's window
 * </ul>
 * 
 * @see com.ralnoro.analytics.dtree.model.VariableImportance
 */
public class VariableUsageView extends DTreeJTableComponentMDIView {

	// Table model built from the tree's variable importance.
	private VariableUsageTableModel tableModel = null;

	/**
	 * Constructs a user interface component to display the important input
	 * variables and their usage in the tree.
	 */
	public VariableUsageView(DTreeMDIViewAction action, DisplayOptions dispOps)

	{
		// The constructor loads no data itself; the table is filled by updateData.
		super(action, dispOps);
		// Set the view's title
		setTitle((RB.getString("VariableUsageView-title.txt")));

	}

	protected void setViewSize() {
		setSize(500, 300);
	}

	/**
	 * The model is created on the first call and refreshed in place after; the table is used
	 * without a null check, so this must not run after cleanup.
	 */
	protected void updateData() {
		VariableImportance vi = null;

		// Update table model
		vi = DecisionTreeMDIApp.getDT().getProperties().getVariableImportance();

		if (tableModel == null)
			tableModel = new VariableUsageTableModel(vi);
		else
			tableModel.updateTableModel(vi);

		table.setDataSource(tableModel);
		setTableRenderers();
	}

	public void cleanup() {
		if (table != null) {
			table.dispose();
			table = null;
		}

		// The model is detached after the table is disposed and before the base cleanup.
		SILKUtilities.detachFromDataModel(tableModel);
		super.cleanup();
	}

}
