package com.ralnoro.analytics.crm.report.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * Marketing Automation REPORT MANAGER LOCAL interface.
 *
 */
public interface MAReportManagerLocal extends EJBLocalObject
{
   /**
    * @see com.ralnoro.analytics.crm.report.client.MAReportManagerInterface#deleteReports(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.lang.String)
    */
   public void deleteReports(SID sid, String targetId, String targetType)
      throws ApplicationException;

   /**
    * @see com.ralnoro.analytics.crm.report.client.MAReportManagerInterface#createReport(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.report.client.MAReportDO, java.util.List, java.util.List)
    */
   public MAReportDO createReport(SID sid, MAReportDO reportDO, List reportResourceDOs, List reportUserGroupDOs)
      throws ApplicationException;

   /**
    * @see com.ralnoro.analytics.crm.report.client.MAReportManagerInterface#updateReport(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.report.client.MAReportDO, java.util.List, java.util.List)
    */
   MAReportDO updateReport(SID sid, MAReportDO reportDO,
      List reportResourceDOs, List reportUserGroupDOs) throws ApplicationException;
}
