/*
 * Fetches the reports for the current session and shows them in the ListReportsPanel passed as
 * args. preExecute puts that panel into its waiting state and cleanup clears it. executeThreaded
 * asks the report manager for the list, and postExecute hands it to the panel, with the field
 * carrying the list between the two steps.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.lists.ListReportsPanel;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;

import java.util.List;

/**
 * Command to refresh the list of all reports.
 */
public class RefreshReportsCommand extends ThreadedCommand {

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#preExecute(java.lang.Object)
	 */
	protected void preExecute(Object args) {
		((ListReportsPanel)args).setWaitingState(true);
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
	 */
	protected void executeThreaded(Object args) throws Exception {
		ListReportsPanel reportsPanel = (ListReportsPanel)args;
		// The manager is looked up again on each run for the application's current user rather
		// than kept in a field.
		MAReportManagerInterface reportMgr = MAReportManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
		// Kept in a field instead of returned so postExecute can reach it, and passed on unsorted
		// in the order the manager gives.
		_reportList = reportMgr.getReports(getSID());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#postExecute(java.lang.Object)
	 */
	protected void postExecute(final Object args) {
		((ListReportsPanel)args).refreshData(_reportList);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#cleanup(java.lang.Object)
	 */
	protected void cleanup(final Object args) {
		((ListReportsPanel)args).setWaitingState(false);
	}

	/**
	 * Null until executeThreaded assigns it. On a later run of the same command it is overwritten.
	 */
	private List _reportList;
}
