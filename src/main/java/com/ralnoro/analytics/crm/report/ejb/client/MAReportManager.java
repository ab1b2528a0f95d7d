/*
 * Remote EJB component interface for reports. It joins EJBObject with the shared report-manager
 * operations and adds deletion by target and report update. Each added method also declares
 * RemoteException.
 */
package com.ralnoro.analytics.crm.report.ejb.client;

import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

/**
 * Clients get this interface from MAReportManagerHome.create.
 */
public interface MAReportManager extends javax.ejb.EJBObject, MAReportManagerInterface {

	/** Delete reports associated with the target */
	public void deleteReports(SID sid, String targetId, String targetType)
		throws com.ralnoro.analytics.crm.error.client.ApplicationException, java.rmi.RemoteException;

	/* Update report */
	public MAReportDO updateReport(SID sid, MAReportDO report, List resources, List usersAndGroups)
		throws com.ralnoro.analytics.crm.error.client.ApplicationException, java.rmi.RemoteException;
}
