/*
 * Wraps a new HierarchyComponentView in DefaultReceiverView and passes on that view's
 * customizables.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;

public class HierarchyComponent extends DefaultReceiverView  
{
	/**
	 * Instance initializers run after the super constructor, so getView already returns the view
	 * passed to super.
	 */
	HierarchyComponentView _compView = (HierarchyComponentView)getView();
	
	public HierarchyComponent ()
	{
		super(new HierarchyComponentView ());
	}
	
	public Customizable[] getCustomizables()
	{
	    return _compView.getCustomizables();
	}
}
