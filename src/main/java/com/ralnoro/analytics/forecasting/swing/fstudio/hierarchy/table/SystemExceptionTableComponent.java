package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultNotifierView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.HierarchySelectionNotifier;

/**
 * The system exceptions tab of the hierarchy view: the SystemExceptionTableView, receiving the
 * domain events and telling the others which series the user selects, as the hierarchy table
 * component does for the filter table.
 */
public class SystemExceptionTableComponent extends DefaultNotifierView {
	SystemExceptionTableView _tableView = (SystemExceptionTableView) ((DefaultReceiverView) getView()).getView();

	public SystemExceptionTableComponent() {
		super(new DefaultReceiverView(new SystemExceptionTableView()), new HierarchySelectionNotifier());
	}

	public Customizable getCustomizable() {
		return _tableView;
	}
}
