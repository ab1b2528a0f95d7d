/*
 * Implements the report-manager interface in memory, over one static map that is seeded with two
 * reports keyed by id. The map is shared by every instance. Listing returns a copy of all reports.
 * Filtering by target builds a reference from the id and type and drops every report whose target
 * differs. Deletion removes a report by its id.
 */
package com.ralnoro.analytics.crm.report.test;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MAReportManagerTest implements MAReportManagerInterface {
	/**
	 * Static, so a deletion through one instance is seen by all the others.
	 */
	private static Map _reportMap = new HashMap();

	static {
		// The counter gives the seeded reports the ids 1 and 2.
		int nextId = 1;
		
		MAReportDO r1 = new MAReportDO(Integer.toString(nextId++));
		r1.setReportName("test report1");
		r1.setOwner("Alice Sample");
		r1.setReportType("cellSizing");
		r1.setReportUrl("http://www.reports.example");
		_reportMap.put(r1.getId(), r1);

		MAReportDO r2 = new MAReportDO(Integer.toString(nextId++));
		r2.setReportName("test report2");
		r2.setOwner("Carl Example");
		r2.setReportType("cellSizing");
		r2.setReportUrl("http://www.reports.example");
		_reportMap.put(r2.getId(), r2);
	}

	public MAReportManagerTest() {
	}

	public List getReports(SID sid) {
		// A new list is returned so that callers, including the target filter below, can remove
		// entries without touching the map.
		List rval = new ArrayList();
		rval.addAll(_reportMap.values());
		return rval;
	}

	public List getReports(SID sid, String targetId, String targetType) {
		List rval = getReports(sid);
		// An unknown type throws here, before any report is examined.
		CIReferenceDO target  = getTargetReference(targetId, targetType);
		Iterator iter = rval.iterator();
		while (iter.hasNext()) {
			MAReportDO report = (MAReportDO)iter.next();
			// Equality is decided by CIReferenceDO.equals against the reference built above.
			if (!target.equals(report.getTarget())) {
				iter.remove();
			}
		}
		return rval;
	}

	public void deleteReport(SID sid, MAReportDO report) {
		// Removing an id that is not present leaves the map unchanged.
		_reportMap.remove(report.getId());
	}

	private CIReferenceDO getTargetReference(String targetId, String targetType) {
		CIReferenceDO target;
		// The comparison is case-sensitive, and a null type throws NullPointerException.
		if (targetType.equals("campaign")) {
			target = new CIReferenceDO(targetId, "campaign", "");
		} else if (targetType.equals("flow")) {
			target = new CIReferenceDO(targetId, "flow", "");
		} else {
			throw new IllegalArgumentException("Unknown report target type: " + targetType);
		}
		return target;
	}

	public MAReportDO updateReport(SID sid, MAReportDO report, List resources, List usersAndGroups)
		throws ApplicationException {
			return null;
		}
	
	/** The reports of this test store are already of this release: none is migrated. */
	public List migrateReportsForCampaign(SID sid, List reports, String campId, boolean test, boolean force) {
		return new ArrayList();
	}
}
