/*
 * Answers MAReportManagerLocal calls from one MAReportManagerTest owned by each instance. Deletion
 * and update go through that test manager, while creation never touches it. Of the EJB local
 * object methods, two throw EJBException, remove does nothing, and isIdentical compares by
 * identity.
 */
package com.ralnoro.analytics.crm.report.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.test.MAReportManagerTest;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;

/**
 * The report manager without a container (system property ReportManagerFactory "test"): the reports of
 * the map-backed test manager. A created report is answered as given.
 */
public class MAReportManagerLocalTest implements MAReportManagerLocal {

	private final MAReportManagerTest reports = new MAReportManagerTest();

	public void deleteReports(SID sid, String targetId, String targetType) throws ApplicationException {
		// Each report that the test manager lists for the target is deleted one at a time, so an
		// empty list deletes nothing.
		Iterator iter = reports.getReports(sid, targetId, targetType).iterator();
		while (iter.hasNext()) {
			reports.deleteReport(sid, (MAReportDO) iter.next());
		}
	}

	public MAReportDO createReport(SID sid, MAReportDO reportDO, List reportResourceDOs, List reportUserGroupDOs)
			throws ApplicationException {
		// The resource and user group lists are ignored.
		return reportDO;
	}

	public MAReportDO updateReport(SID sid, MAReportDO reportDO, List reportResourceDOs, List reportUserGroupDOs)
			throws ApplicationException {
		return reports.updateReport(sid, reportDO, reportResourceDOs, reportUserGroupDOs);
	}

	public EJBLocalHome getEJBLocalHome() throws EJBException {
		throw new EJBException("No container holds the test report manager");
	}

	public Object getPrimaryKey() throws EJBException {
		throw new EJBException("A session object has no primary key");
	}

	/**
	 * Does nothing, so the object stays usable afterwards.
	 */
	public void remove() throws EJBException {
	}

	public boolean isIdentical(EJBLocalObject obj) throws EJBException {
		// Only this same instance counts as identical.
		return this == obj;
	}
}
