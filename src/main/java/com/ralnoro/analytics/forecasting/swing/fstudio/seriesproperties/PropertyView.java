package com.ralnoro.analytics.forecasting.swing.fstudio.seriesproperties;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;

import java.awt.Component;

/**
 * The toggle view of the series properties: it holds the PropertyPane, which lists the
 * statistics of the selected series while the view is shown.
 */
public class PropertyView extends AbstractToggleView {
	DefaultReceiverView propertyView = null;

	public PropertyView() {
		_isSelected = false;
		propertyView = new DefaultReceiverView(new PropertyPane(this));
	}

	protected void doCustomSetEditable() {
	}

	protected void doCustomToggle() {
	}

	public Component getViewComponent() {
		return propertyView.getViewComponent();
	}
}
