/*
 * Rebuilds the product and claim filter choices of a simple filter dialog after its data source
 * changes. The selected source is read on the SWT thread. Candidate filters come from the open
 * filter list view, scanned on the SWT thread, or, when that view is absent, from the filter
 * workspace on the server. If the dialog's filter is referenced by others, both lists are narrowed
 * by data type, and the results go back to the dialog on the SWT thread. The fields carry values
 * between the worker thread and these runnables.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterUtil;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListView;
import com.ralnoro.analytics.mfg.warranty.app.filter.SimpleFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterRetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The command object that responds to a change in the selected data source.
 */
public class SimpleFilterDataSourceSelectionChangedCommand extends
		ThreadedCommand {
	private static final Logger LOG = Logger
			.getLogger(SimpleFilterDataSourceSelectionChangedCommand.class);

	/**
	 * Placeholders 0, 1 and 2 are filled with the data source, the product list and the claim
	 * list, in that order.
	 */
	private static final String DEBUG_FORMAT = "dataSource={0} products={1} claims={2}";

	private SimpleFilterDialog _dialog;

	private DataSource _selDataSource;

	private List _products;

	private List _claims;

	public SimpleFilterDataSourceSelectionChangedCommand(
			SimpleFilterDialog dialog) {
		_dialog = dialog;
	}

	@Override
	protected void execute() throws Exception {
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_selDataSource = _dialog.getSelectedDataSource();
			}
		});

		final FilterListView listView = (FilterListView) AppUtil
				.findView("WrtyAnl.FilterListView");

		// An open list view already holds the filter descriptors, so they are sorted locally
		// instead of asking the server.
		if (listView != null) {
			_products = new ArrayList();
			_claims = new ArrayList();

			// First load all the available data filters of the correct data
			// source.
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					List listFilters = listView.getFilterListPanel()
							.getFilterList();
					int len = listFilters.size();

					for (int i = 0; i < len; i++) {
						DataFilterDescriptor desc = (DataFilterDescriptor) listFilters
								.get(i);

						// A descriptor is kept only if its data sources include the selected one;
						// descriptors of any type other than PRODUCT or CLAIM are dropped.
						if (desc.getDataSources().contains(_selDataSource)) {
							if (DataFilterType.PRODUCT
									.equals(desc.getType())) {
								_products.add(desc);
							} else if (DataFilterType.CLAIM.equals(desc
									.getType())) {
								_claims.add(desc);
							}
						}
					}
				}
			});
		} else {
			List types = new ArrayList();
			types.add(DataFilterType.PRODUCT);
			types.add(DataFilterType.CLAIM);

			FilterWorkspaceProxy proxy = WarrantyAnalysisApplication
					.getInstance().getFilterWorkspace();
			// The server query asks only for filters of the selected source that the user owns and
			// that have one of the two wanted types; the result is then split by type.
			List dataFilters = proxy
					.getDataFilters(new DataFilterRetrievalFilter(
							_selDataSource, RetrievalFilterType.I_OWN, types));

			_products = DataFilterUtil.getDataFiltersByDataFilterType(
					dataFilters, DataFilterType.PRODUCT);
			_claims = DataFilterUtil.getDataFiltersByDataFilterType(
					dataFilters, DataFilterType.CLAIM);
		}

		// A referenced filter restricts the choices to matching data types.
		DataFilter filter = _dialog.getFilter();

		// A filter with no referrers keeps the full lists; otherwise each list keeps only filters
		// sharing at least one data type with this filter.
		if(!filter.getReferencedBy().isEmpty()) {
			Set dataTypes = filter.getDataTypes();

			_products = getDataFiltersByDataType(_products, dataTypes);
			_claims = getDataFiltersByDataType(_claims, dataTypes);
		}

		LOG.debug(AppUtil.format(DEBUG_FORMAT, _selDataSource, _products,
				_claims));

		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				// Update the filter combo boxes.
				_dialog.setDataFilters(_products, _claims);
			}
		});
	}

	/**
	 * Returns, in input order, the filters that have at least one data type in dataTypes. For
	 * example, with dataTypes {A}, a filter with types {B, A} is added once, when A is reached,
	 * and break skips its remaining types so no filter is added twice; an empty dataTypes yields
	 * an empty list.
	 */
	private List getDataFiltersByDataType(List dataFilters, Set dataTypes) {
		List rval = new ArrayList();
		Iterator filterIter = dataFilters.iterator();

		while(filterIter.hasNext()) {
			DataFilterDescriptor filterDesc = (DataFilterDescriptor) filterIter.next();
			Set filterDataTypes = filterDesc.getDataTypes();
			Iterator filterDataTypeIter = filterDataTypes.iterator();

			while(filterDataTypeIter.hasNext()) {
				DataType filterDataType = (DataType) filterDataTypeIter.next();

				if(dataTypes.contains(filterDataType)) {
					rval.add(filterDesc);
					break;
				}
			}
		}

		return rval;
	}
}
