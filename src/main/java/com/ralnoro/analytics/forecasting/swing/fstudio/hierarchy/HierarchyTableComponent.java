/*
 * Pairs a FilterTableView, wrapped in DefaultReceiverView, with a HierarchySelectionNotifier, and
 * exposes the table view as its Customizable.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultNotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.FilterTableView;

public class HierarchyTableComponent extends DefaultNotifierView  
{
	/**
	 * Runs after the super constructor, then unwraps the notifier view and the receiver view to
	 * reach the FilterTableView.
	 */
	FilterTableView _tableView = (FilterTableView)((DefaultReceiverView)getView()).getView();
	
	public HierarchyTableComponent ()
	{
		super(new DefaultReceiverView (new FilterTableView ()), new HierarchySelectionNotifier());		
	}
	
	public Customizable getCustomizable()
	{
	    return _tableView;
	}
}
