/*
 * Handles a change of the selected report by reading the selection from the report list view
 * inside an AppUtil.runSyncSWT block, resolving its ReportHolder, and then, in a second runSyncSWT
 * block, giving that holder to the details view and updating the list view's access flags. The
 * holder comes from the application cache when present; otherwise it is built from the report
 * workspace, and its filter components and input fields are cached along the way. The two fields
 * carry values out of and back into the anonymous runnables.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportHolder;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportListView;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.PopulatedReportHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 
 * <code>Command</code> for handling when a report selection has changed.
 * The <code>Command</code> looks for a cached <code>ReportHolder</code>, and
 * if one can not be found, it will retrieve a <code>ReportHolder</code> from
 * the report workspace.
 * 
 */
public class ReportSelectionChangedCommand
	extends ThreadedCommand
{
	/**
	 * Set inside the first runnable and read by execute after it returns; it holds null when no
	 * report is selected.
	 */
	private ReportDescriptor _selReportDesc;
	private ReportHolder _reportHolder;

	
	/**
	 * Standard constructor.
	 */
	public ReportSelectionChangedCommand() { }


	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
	 */
	@Override
	protected void execute() throws Exception
	{
		
		// Both views must exist before anything is read or changed; a missing view throws
		// IllegalStateException.
		final ReportListView listView = (ReportListView)AppUtil.findView("WrtyAnl.ReportListView");
		if (listView == null)
		{
			throw new IllegalStateException("View not found: WrtyAnl.ReportListView");
		}
		
		final ReportDetailsView detailsView = (ReportDetailsView)AppUtil.findView("WrtyAnl.ReportDetailsView");
		if (detailsView == null)
		{
			throw new IllegalStateException("View not found: WrtyAnl.ReportDetailsView");
		}
		
		// The selection is stored in a field because the anonymous Runnable cannot assign a local
		// variable of execute.
		AppUtil.runSyncSWT(new Runnable() 
		{
			public void run()
			{
				_selReportDesc = listView.getSelectedReport();
			}
		});
		
		// With no selection, no lookup is made and the details view is given the current value of
		// _reportHolder.
		if (_selReportDesc != null)
		{
			ID reportId = _selReportDesc.getId();
			_reportHolder = getReportHolder(reportId);
		}

		AppUtil.runSyncSWT(new Runnable()
		{
			public void run()
			{
				// The details view gets the holder even when it is null, but the list view's
				// access flags change only when a holder with a panel exists.
				detailsView.setReportHolder(_reportHolder);
				if (_reportHolder != null)
				{
				    ReportPanel panel = _reportHolder.getReportPanel();
				    if (panel != null)
				    {
				    	listView.setAccessible(panel.isAnalysisAccessible(), panel.isDataFilterAccessible());
				    }
				}
			}
		});
	}
	

	/**
	 * Retrieve the <code>ReportHolder</code> from cache if the holder is in cache,
	 * otherwise get it from the report workspace service.
	 * 
	 * @param reportId		ID of the <code>ReportHolder</code> to retrieve
	 * @return				<code>ReportHolder</code>
	 * @throws Exception
	 */
	private ReportHolder getReportHolder(ID reportId)
		throws Exception
	{
		ICache cache = ApplicationCacheFactory.getInstance().getCache();
		// The cache is keyed by ID, so a report already shown is served without a workspace call.
		ReportHolder reportHolder = (ReportHolder)cache.get(reportId);
		if (reportHolder == null)
		{
			ReportWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getReportWorkspace();
			// On a cache miss the report, its filter components and its input fields all arrive in
			// one populated holder.
			PopulatedReportHolder populatedReportHolder = proxy.getReportHolder(reportId);
			Report report = populatedReportHolder.getReport();
			Collection dataFilterComponents = populatedReportHolder.getDataFilterComponents();
			Collection dataFilterComponentIds = new ArrayList(dataFilterComponents.size());
			Iterator iter = dataFilterComponents.iterator();
			// Each filter is cached under its own ID while only the IDs go into the ReportHolder;
			// filters with IDs A and B give cache entries A and B and an ID list [A, B].
			while (iter.hasNext())
			{
			    DataFilter filter = (DataFilter)iter.next();
			    ID filterId = filter.getId();
			    dataFilterComponentIds.add(filterId);
			    cache.put(filterId, filter);
			}
			InputFieldHolder fieldHolder = populatedReportHolder.getInputFieldHolder();
			// The input field holder is cached under the report's analysis ID, not the report ID.
			cache.put(report.getAnalysisId(), fieldHolder);
			reportHolder = new ReportHolder(report, dataFilterComponentIds);
			// Caching the new holder lets the next selection of this report skip the workspace
			// call.
			cache.put(reportId, reportHolder);
		}
		
		return reportHolder;
	}

}
