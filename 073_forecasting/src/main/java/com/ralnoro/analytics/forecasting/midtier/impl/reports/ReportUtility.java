package com.ralnoro.analytics.forecasting.midtier.impl.reports;

import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Helper methods for report-related operations.
 */
public abstract class ReportUtility {

	/**
	 * Creates a {@link ReportDescription}. If the keywords do not mark it as a report, returns null.
	 * 
	 * @param name
	 * @param desc
	 * @param created
	 * @param server
	 * @param keywords
	 * @return
	 */
	public static ReportDescription toReportDescription(String name, String desc, Date created, String server,
			List<String> keywords) {
		// Keywords are trimmed and upper-cased, so " fs_report " counts as FS_REPORT. A null list
		// or a null element throws NullPointerException.
		HashSet<String> keys = new HashSet<String>();
		for (String keyword : keywords) {
			keys.add(keyword.trim().toUpperCase());
		}
		// FS_REPORT is mandatory. FS_SAMPLE only sets the sample flag.
		if (!keys.contains("FS_REPORT".toUpperCase())) {
			return null;
		}
		final boolean sample = keys.contains("FS_SAMPLE".toUpperCase());
		return new ReportDescription(name, desc, server, created, sample);
	}

	/**
	 * Creates a {@link ReportDescription} from a V1 or V2 {@link StoredProcessInterface}.
	 * 
	 * @param stp
	 * @param execServer
	 * @return null if the report is not accessible given the execution server context
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public static ReportDescription toReportDescription(StoredProcessInterface stp,
			LogicalWorkspaceServerDescription execServer) throws RemoteException, ServiceException {
		// Only major versions 1 and 2 can be accepted. Any other version leaves accept false and
		// yields null.
		int ver = stp.getUsageVersion().getMajorVersion();
		boolean accept = false;
		switch (ver) {
		case 1:
			// A V1 report must be bound to a server whose name equals execServer.name.
			accept = stp.getServer().getName().equals(execServer.name);
			break;
		case 2:
			// A V2 report bound to a stored process server is always rejected. Otherwise it needs
			// other server contexts allowed, or a context named execServer.serverName (not
			// execServer.name).
			accept = stp.getLogicalServerType() != StoredProcessInterface.LogicalServerType.STORED_PROCESS
					&& (stp.isOtherServerContextAllowed() || stp.getServerContext().getName()
							.equals(execServer.serverName));
			break;
		}

		ReportDescription desc = null;
		if (accept) {
			// The description records execServer.name as its server, not the stored process's own
			// server.
			desc = ReportUtility.toReportDescription(stp.getName(), stp.getDescription(), stp.getCreateDate(),
					execServer.name, stp.getKeywords());
		}
		return desc;
	}
}
