/*
 * Pairs a HierarchyTreeView, wrapped in DefaultReceiverView, with a HierarchySelectionNotifier,
 * and exposes the tree view as its Customizable.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultNotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;

public class HierarchyTreeComponent extends DefaultNotifierView
{
	/**
	 * Runs after the super constructor, then unwraps the notifier view and the receiver view to
	 * reach the HierarchyTreeView.
	 */
	HierarchyTreeView _treeView = (HierarchyTreeView)((DefaultReceiverView)getView()).getView();
	
	public HierarchyTreeComponent ()
	{
		super(new DefaultReceiverView(new HierarchyTreeView ()), new HierarchySelectionNotifier());
	}
	
	/**
	 * Only delegates to the superclass.
	 */
	public void setEditable(boolean isEditable)
	{
		super.setEditable(isEditable);
	}
	
	public Customizable getCustomizable()
	{
	    return _treeView;
	}
}
