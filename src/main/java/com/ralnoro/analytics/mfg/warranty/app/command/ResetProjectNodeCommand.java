/*
 * Resets the selected project node through the project, passing the data source of the node's
 * filter when that filter is simple and a null data source when it is complex. It needs the
 * project details view, a selected node descriptor, and a DataNodeDetailsPanel holding a non-null
 * filter; each missing piece throws IllegalStateException before any reset.
 * isDataNodeDataFilterEdited reports the flag set after a successful reset.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.DataNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;

/**
 * <code>Command</code> to reset a project node.
 * 
 */
public class ResetProjectNodeCommand
	extends BaseEditDataNodeDataFilterCommand
{
	/**
	 * Stays false unless resetNode returns normally.
	 */
	private boolean _nodeFilterEdited = false;

	
	/**
	 * Edit the project node.
	 * 
	 * @throws Exception
	 */
	protected void editDataNodeDataFilter() throws Exception
	{
		ProjectDetailsView detailsView = (ProjectDetailsView)AppUtil.findView("WrtyAnl.ProjectDetailsView");
		if (detailsView == null)
		{
			throw new IllegalStateException("View not found: WrtyAnl.ProjectDetailsView");
		}
		
		ProjectNodeDescriptor selNode = getNodeDescriptor();
		if (selNode == null)
		{
			throw new IllegalStateException("No project node selected.");
		}

		
		ProjectNodeDetailsPanel detailsPanel = detailsView.getDetailsPanel();
		// Only a data node panel carries a data filter; any other panel type throws below.
		if (detailsPanel instanceof DataNodeDetailsPanel)
		{
			DataFilter filter = ((DataNodeDetailsPanel)detailsPanel).getDataNodeDataFilter();
			if (filter == null)
			{
				throw new IllegalStateException("Data node does not contain a data selection");
			}
			
			DataFilterType type = filter.getType();
			DataSource dataSource = null;
			// The filter type chooses the data source: SIMPLE passes the filter's data source,
			// COMPLEX passes null, and any other type throws before resetNode is called.
			if (DataFilterType.SIMPLE.equals(type))
			{
				dataSource = ((SimpleDataFilter)filter).getDataSource();
			}
			else if (DataFilterType.COMPLEX.equals(type))
			{
				// Complex filters reset without a data source.
			}
			else
			{
				throw new IllegalStateException("Data node contains an invalid data selection type: " + type);
			}
			getProjectView().getProject().resetNode(selNode.getNodeId(), dataSource);
			// Set only after resetNode returns, so an exception there leaves the flag false.
			_nodeFilterEdited = true;
		}
		else
		{
			throw new IllegalStateException("Data node details panel not found");
		}		
	}


	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.BaseEditDataNodeDataFilterCommand#isDataNodeDataFilterEdited()
	 */
	protected boolean isDataNodeDataFilterEdited()
	{
		return _nodeFilterEdited;
	}

}
