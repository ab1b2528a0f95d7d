/*
 * Edits the name, description and sharing of the report selected in the report list view. execute
 * reads the selection and the full report list through AppUtil.runSyncSWT. It then loads the
 * report, the report categories and the read-access identities from the report and security
 * workspaces. All of these seed a ReportDetailsDialog, and on OK the description and the sharing
 * settings are saved in that order before the view is refreshed.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.SecurityManagerProxy;

import java.util.List;

/**
 * Command to edit report properties, both the description and the name.
 */
public class EditReportCommand extends ThreadedCommand
{
	/** The command  ID **/
	public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.EditReportCommand";
	
	/** The report descriptor of the currently selected report description **/
	private ReportDescriptor _selReportDesc;
	
	/** The existing  report list **/
	private List _existingReports;
	
	/**  The dialog to edit the report properties **/
	private ReportDetailsDialog _dialog;
	
	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
	 */
	protected void execute() throws Exception
	{
		final ReportListView view = (ReportListView)AppUtil.findView("WrtyAnl.ReportListView");
		
		// A missing view is an error, but a missing selection is not: that case simply ends the
		// command below.
		if (view == null)
			throw new IllegalStateException("view not found: WrtyAnl.ReportListView");

		AppUtil.runSyncSWT(new Runnable() {
			public void run()
			{
				// Both values are copied into fields so they can be used after runSyncSWT returns,
				// outside this runnable.
				_selReportDesc = view.getSelectedReport();				
				_existingReports = view.getReportList();
			}
		});
			
		// When nothing is selected or the selected descriptor has no ID, execute returns without
		// opening a dialog or saving anything.
		if (_selReportDesc != null) {
			ID reportId = _selReportDesc.getId();
			
			if (reportId != null) {
				final ReportWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getReportWorkspace();
				final Report report = proxy.getReport(reportId);
	
				final List reportCategories = proxy.getReportCategories();		
				final SecurityManagerProxy securityProxy = WarrantyAnalysisApplication.getInstance().getSecurityManager();

				// The permissions are fetched before the report null check, so this lookup runs
				// even for a report ID that then fails with IllegalStateException.
				final List _permissions = securityProxy.getIdentitiesAndReadAccessPrivsForAnalyticReport(reportId);
				
				if (report == null)
					throw new IllegalStateException("report not found: " + reportId);
	
				AppUtil.runSyncSWT(new Runnable() {
					public void run()
					{
						_dialog = new ReportDetailsDialog(AppUtil.getActiveShell(), 
														  report, 
														  _existingReports,
														  reportCategories,
														  _permissions);
															
						_dialog.open();
					}
				});
			
				if (_dialog.returnIsOK())
				{			
					// The description is saved before the sharing settings, so if shareReport
					// throws, the description change has already been stored.
					proxy.updateReportDescription(_dialog.getReport());
					securityProxy.shareReport(reportId,_dialog.getPermissions(),_dialog.getIsPublished());
					view.refresh();			
				}			
			}
		}
	}
}
