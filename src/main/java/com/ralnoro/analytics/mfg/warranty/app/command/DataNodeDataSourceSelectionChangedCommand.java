/*
 * Handles a change of data source for the node shown in a details panel, supplying the edit,
 * cancel and edited-check steps that the inherited filter-edit flow calls. The edit step resets
 * the node in the project to the panel's chosen source and records that an edit happened. The
 * cancel step puts the panel's selection back to the source held by the node's current simple
 * filter, on the UI thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.DataNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;

/**
 * Examines the selected data source for a data node.
 */
public class DataNodeDataSourceSelectionChangedCommand extends BaseEditDataNodeDataFilterCommand {
	
	private DataNodeDetailsPanel _nodeDetailsPanel;		
	
	private boolean _nodeFilterEdited = false;
	
	public DataNodeDataSourceSelectionChangedCommand(DataNodeDetailsPanel panel) {		
		_nodeDetailsPanel = panel;		
	}	
	
	protected void editDataNodeDataFilter() throws Exception {
		if (_nodeDetailsPanel != null) {
			ProjectNode node = _nodeDetailsPanel.getProjectNode();
			if (node != null) {
				// The flag below is set only after the reset returns, so a reset that throws
				// leaves isDataNodeDataFilterEdited false.
				getProjectView().getProject().resetNode(node.getNodeId(), 					
					_nodeDetailsPanel.getDataFilterDataSource());
				_nodeFilterEdited = true;
			} else {
				throw new IllegalStateException("Invalid data node: " + node);
			}						
		} else {
			throw new IllegalStateException("Data node details panel not found");
		}		
	}	
	
	protected void cancelEditDataNodeDataFilter() {
		
		final DataFilter filter = _nodeDetailsPanel.getDataNodeDataFilter();		
		// Only a simple filter exposes a single data source to restore; any other filter type ends
		// the cancel with an exception.
		if (filter instanceof SimpleDataFilter) {			
			SimpleDataFilter simpleFilter = (SimpleDataFilter) filter;
			final DataSource dataSource = simpleFilter.getDataSource();					
			AppUtil.runSyncSWT(new Runnable() {
			 	public void run() {
			 		_nodeDetailsPanel.setSelectedDataFilterDataSource(dataSource);
			 	}
			});
		} else {
			throw new IllegalStateException("Data node does not contain a simple data selection");
		}
		
	}
	
	protected boolean isDataNodeDataFilterEdited() {
		return _nodeFilterEdited;
	}
	
}
