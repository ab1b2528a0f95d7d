package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterUtil;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.List;

/**
 * Abstract class for common behavior when creating a new data filter.
 */
public abstract class BaseNewDataFilterCommand extends ThreadedCommand {

	private FilterListPanel _panel;

	/**
	 * Initializes the command with no arguments. Doing this, the command will use the
	 * displayed {@code FilterListPanel} (found in the view).
	 * <p>To use a specific FilterListPanel, use the other constructor and pass the panel.</p>
	 */
	protected BaseNewDataFilterCommand() {
	}

	/**
	 * Initializes the command with the given {@code FilterListPanel}.
	 * 
	 * @param panel the panel to use with this command
	 */
	protected BaseNewDataFilterCommand(FilterListPanel panel) {
		_panel = panel;
	}

	/** {@inheritDoc} */
	protected void execute() throws Exception {

		// With no panel given, the one in the filter list view is looked up on the first run and
		// kept for later runs.
		if (_panel == null) {
			FilterListView view = (FilterListView) AppUtil.findView("WrtyAnl.FilterListView");
			if (view == null) {
				throw new IllegalStateException("View not found: " + "WrtyAnl.FilterListView");
			}
			_panel = view.getFilterListPanel();
		}

		DataFilter filter = createFilter();

		// A null filter means nothing is added, refreshed or selected.
		if (filter != null) {
			// Add the filter to the backend.
			final ID filterId = getFilterWorkspace().addDataFilter(filter);

			// Refreshed before selecting so that the new filter is already in the panel's list
			// when its id is selected.
			_panel.refresh();

			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					_panel.setSelectedFilterId(filterId);
				}
			});
		}
	}

	/** Creates the new filter; {@code null} if nothing is to be added. */
	protected abstract DataFilter createFilter() throws Exception;

	/**
	 * Return the associated {@code FilterListPanel}.
	 * 
	 * @return the associated panel
	 */
	protected FilterListPanel getFilterListPanel() {
		return _panel;
	}

	/** Returns the filter workspace proxy of the application. */
	protected FilterWorkspaceProxy getFilterWorkspace() throws Exception {
		return WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
	}

	/**
	 * Returns all data filters in the provided list that are of the given {@code DataFilterType} type.
	 * 
	 * @param filters
	 *            the list to be searched
	 * @param type
	 *            the filter type to retrieve
	 */
	protected List getDataFiltersByDataFilterType(List filters, DataFilterType type) {
		return DataFilterUtil.getDataFiltersByDataFilterType(filters, type);
	}
}
