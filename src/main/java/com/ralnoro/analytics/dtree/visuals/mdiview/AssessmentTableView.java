package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.AssessmentTableModel;
import com.ralnoro.graphics.silk.util.SILKUtilities;

/**
 * Represents a SiLK table information in a node
 */
public class AssessmentTableView extends DTreeJTableComponentMDIView
{

	private AssessmentTableModel tableModel = null;

	/**
	 * Constructor
	 * @param dispOps
	 */
	public AssessmentTableView(DTreeMDIViewAction action, DisplayOptions dispOps)
	{
		super(action, dispOps);
		setTitle(RB.getString("AssessmentTableView-title.txt"));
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
        // The model is created once and refreshed in place on later calls.
        if (tableModel == null)
        {
			tableModel = new AssessmentTableModel();
		}
		else
        {
			tableModel.updateTableModel();
		}

		// Column widths and renderers are reapplied after every setDataSource call.
		table.setDataSource(tableModel);
		setMinColumnWidth();
		setTableRenderers();
	}

	/**
	 * DTreeView Handle the listener when display option changed event
	 */
	@Override
	public void displayOptionsChanged()
	{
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
