/*
 * Shows the data filter of the panel's analysis in the panel. The filter is looked up in the
 * shared application cache and, on a miss, loaded from the filter workspace on this worker thread
 * and cached. Only then is it handed to the panel on the UI thread. An analysis with no filter id
 * leaves the panel unchanged.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisDetailResultsPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

public class RefreshAnalysisDetailResultsPanelCommand extends ThreadedCommand {
	private AnalysisDetailResultsPanel _panel;
	private DataFilter _filter;
	private Analysis _analysis;

	public RefreshAnalysisDetailResultsPanelCommand(
			AnalysisDetailResultsPanel panel) {
		_panel = panel;
	}

	protected void execute() throws Exception {
		_analysis = _panel.getAnalysis();

		ID filterId = _analysis.getDataFilterId();

		if (filterId != null) {
			ICache cache = ApplicationCacheFactory.getInstance().getCache();

			_filter = (DataFilter) cache.get(filterId);
			if (_filter == null) {
				FilterWorkspaceProxy proxy = WarrantyAnalysisApplication
						.getInstance().getFilterWorkspace();
				_filter = proxy.getDataFilter(filterId);
				cache.put(filterId, _filter);
			}

			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					// The panel may be disposed while the filter loads; the result is then
					// dropped.
					if (!_panel.isDisposed()) {
						_panel.setFilter(_filter);
					}
				}
			});
		}
	}

}
