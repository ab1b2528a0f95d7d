package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityUpdatable;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A commodity details window. Holds several sub-components
 * that combine to provide a detailed view of the commodity.
 */
class CommodityDetailsView extends AbstractToggleView implements CommodityUpdatable {

	CommodityDescriptor _descriptor;

	/**
	 * Both sub-views are created with this view and kept for its lifetime, so every setCommodity
	 * reaches the same instances.
	 */
	CommodityInfoView infoView = new CommodityInfoView();
	CommodityEditor editor = new CommodityEditor();
	
	//===========================
	// AbstractView hooks
	//===========================

	/**
	 * Override hook for subclasses to do custom editable handling
	 */
	protected void doCustomSetEditable(){}

	/**
	 * Override hook for custom toggle behaviour; nothing to do here
	 */
	protected void doCustomToggle(){}

	//===========================
	// AbstractView Overrides
	//===========================

 	public Component getViewComponent() {
		// Builds a new panel on each call, while the sub-views reuse their inner components. Swing
		// moves those components into the newest panel, because a component has only one parent.
		JPanel viewPanel = new JPanel( new BorderLayout() );
		viewPanel.add( infoView.getViewComponent(), BorderLayout.CENTER );
		viewPanel.add( editor.getViewComponent(), BorderLayout.SOUTH );
 		return viewPanel;
	}

	//===========================
	// Constructors
	//===========================

	/**
	 * Constructs the view and all of it's subcomponents
	 */
	public CommodityDetailsView() {
 	}

	//===========================
	// CommodityUpdatable interface methods
	//===========================

	/**
	 * Sets this views current commodity to the provided commodity descriptor
	 */
	public void setCommodity(CommodityDescriptor descriptor) {
		// descriptor must not be null, because the editor reads its color.
		_descriptor = descriptor;
		infoView.setCommodity(_descriptor);
		editor.setCommodity(_descriptor);
	}
}
