package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityUpdatable;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * A view that shows information about a commodity
 */
class CommodityInfoView extends AbstractView implements CommodityUpdatable {

	//============================================================
	// Private Fields
	//============================================================

	private JEditorPane _infoPane;

	//===========================
	// AbstractView Overrides
	//===========================

	/**
	 * Override hook for subclasses to do custom component setup
	 */
	protected void doCustomSetEditable(){}

 	/**
 	 * Each call wraps the same editor pane in a new JScrollPane, and Swing moves the pane into the
 	 * newest one.
 	 */
 	public Component getViewComponent() {
 		if (_infoPane == null) {
			_infoPane = new JEditorPane();
 		}
 		return new JScrollPane(_infoPane);
	}

	//============================================================
	// CommodityUpdatable interface methods
	//============================================================

	/**
	 * Sets this views current commodity to the provided commodity descriptor
	 */
	public void setCommodity(CommodityDescriptor descriptor) {
		// Text is set only after getViewComponent has created the pane. Earlier calls are dropped.
		if (_infoPane != null) {
			 _infoPane.setText( getTextForCommodity( descriptor ) );
		}
	}

	//============================================================
	// Constructors and Private Utility Functions
	//============================================================

	public CommodityInfoView() {
	}

	/**
	 * Construct a str for the supplied commodity descriptor
	 */
	private String getTextForCommodity(CommodityDescriptor descriptor) {
		// Lines are added only for non-null fields, and the quantity line depends on the type
		// being non-null. For example, type Apple, no color and quantity 30 give two lines: the
		// type line, then the quantity line.
		StringBuffer text = new StringBuffer();
 		String commodityType = descriptor.getType();
		if (commodityType != null) {
			text.append( "Commodity Type : " + commodityType + "\n" );
		}
 		String commodityColor = descriptor.getColor();
		if (commodityColor != null) {
			text.append( "Commodity Color : " + commodityColor + "\n" );
		}
		int quantity = descriptor.getQuantity();
		if (commodityType != null) {
			text.append( "Commodity Quantity : " + quantity + "\n" );
		}
		return text.toString();
	}
}
