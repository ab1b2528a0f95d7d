package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterRetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Command for editing a DataFilter.
 */
public abstract class BaseEditDataFilterCommand extends ThreadedCommand {

	private DataFilter _filter;

	/**
	 * Initializes the command.
	 * 
	 * @param filter {@code DataFilter} to be edited.
	 */
	protected BaseEditDataFilterCommand(DataFilter filter) {
		_filter = filter;
	}

	/**
	 * Called to determine if the filter has been edited.
	 * 
	 * @return returns true if there was a filter edit.
	 */
	public boolean isFilterEdited() {
		// Short-circuits, so the description check is skipped once a definition edit is reported.
		return isFilterDefinitionEdited() || isFilterDescriptionEdited();
	}

	/**
	 * Called to determine if the filter definition has been edited.
	 * 
	 * @return returns true if there was a filter definition edit.
	 */
	public abstract boolean isFilterDefinitionEdited();

	/**
	 * Called to determine if the filter description has been edited.
	 * 
	 * @return returns true if there was a filter description edit.
	 */
	public abstract boolean isFilterDescriptionEdited();

	/**
	 * Returns the data filter.
	 * 
	 * @return the data filter.
	 */
	protected DataFilter getDataFilter() {
		return _filter;
	}

	/**
	 * Returns a list of existing data filters of the same type as the filter being edited. The retrieved
	 * filters do not contain the filter that is being edited.
	 * <p>
	 * If the FilterListView is available, this method assumes that it contains the most up-to-date list of
	 * filters. Otherwise, a query to the backend is made.
	 * </p>
	 * 
	 * @return filters
	 * @throws Exception
	 */
	protected List getExistingDataFilters() throws Exception {
		// Final so that the Runnable below can fill it on the SWT thread.
		final ArrayList existingFilters = new ArrayList();

		// Two sources: the open filter list view is preferred, and the backend is queried only
		// when that view is not found.
		final FilterListView listView = (FilterListView) AppUtil.findView("WrtyAnl.FilterListView");
		if (listView != null) {
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					List listFilters = listView.getFilterListPanel().getFilterList();
					// A null list from the panel is treated as empty.
					existingFilters.ensureCapacity(listFilters != null ? listFilters.size() : 0);

					for (int i = 0, len = listFilters != null ? listFilters.size() : 0; i < len; i++) {
						DataFilterDescriptor desc = (DataFilterDescriptor) listFilters.get(i);
						// The view list can hold filters of other types, so this path compares
						// type and id. The backend path asks for the type in its query and only
						// compares ids.
						if (_filter.getType().equals(desc.getType()) && !_filter.getId().equals(desc.getId())) {
							existingFilters.add(desc);
						}
					}
				}
			});
		}
		else { // Get from the backend
			FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
			List filterTypes = new ArrayList(1);
			filterTypes.add(_filter.getType());
			// Only filters matching RetrievalFilterType.I_OWN and the edited filter's type are
			// requested.
			List filters = proxy.getDataFilters(new DataFilterRetrievalFilter(null, RetrievalFilterType.I_OWN, filterTypes));

			existingFilters.ensureCapacity(filters.size());
			for (int i = 0, len = filters.size(); i < len; i++) {
				DataFilterDescriptor desc = (DataFilterDescriptor) filters.get(i);
				if (!_filter.getId().equals(desc.getId())) {
					existingFilters.add(desc);
				}
			}
		}

		return existingFilters;
	}
}
