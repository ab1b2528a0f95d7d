package com.ralnoro.analytics.crm.report.ejb;

import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.persistence.MAReportBundleDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ReportPersistenceManager;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Report Manager EJB. Provides support for persisting, retrieving and manipulating 
 * <code>MAReportDO</code>s.
 */
public class MAReportManagerBean extends AbstractSessionBean implements MAReportManagerInterface
{
   private static final long serialVersionUID = 2L;

   public MAReportManagerBean()
   {
      super();
   }

   /**
    * @see com.ralnoro.analytics.crm.report.client.MAReportManagerInterface#getReports(com.ralnoro.analytics.crm.security.client.SID)
    */
   public List getReports(SID sid) throws ApplicationException 
   {
      try
      {
         // omrLoad with a null target loads every report, and sortReports reorders that list in
         // place with the newest report first.
         List lst = sortReports(omrLoad(sid, null));
         getLog(sid).debug("Returning " + lst.size() + " reports.");
         return lst;
      }
      catch (Exception ex)
      {
         SystemCheck.handleExceptionForEJB("Error getting reports.", ex);
         // null reaches the caller only if handleExceptionForEJB returns normally instead of
         // throwing.
         return null;
      }
   }

   /**
    * @see com.ralnoro.analytics.crm.report.client.MAReportManagerInterface#getReports(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.lang.String)
    */
   public List getReports(SID sid, String targetId, String targetType) 
      throws ApplicationException
   {
      try
      {
         // Both values are needed to build the target reference. The CodingException is caught
         // below like any other failure.
         if (targetId == null || targetType == null)
            throw new CodingException("targetId or targetType param was null.");
         
         List lst = sortReports(omrLoad(sid, getTargetReference(targetId, targetType)));
         getLog(sid).debug("Returning " + lst.size() + " reports for " + targetType + " with id " + targetId + ".");
         return lst;
      }
      catch (Exception ex)
      {
         SystemCheck.handleExceptionForEJB("Error getting reports for given object.", ex);
         return null;
      }
   }
   
   
   /**
    * @see com.ralnoro.analytics.crm.report.client.MAReportManagerInterface#deleteReport(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.report.client.MAReportDO)
    */
   public void deleteReport(SID sid, MAReportDO reportDO) throws ApplicationException
   {
      try
      {
         omrDelete(sid, reportDO);
         getLog(sid).debug("Report " + reportDO.getName() + "(" + reportDO.getId() + ") deleted.");
      }
      catch (Exception ex)
      {
         SystemCheck.handleExceptionForEJB("Error getting reports for given object.", ex);
      }
   }

   /**
    * @see com.ralnoro.analytics.crm.report.client.MAReportManagerInterface#deleteReports(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.lang.String)
    */
   public void deleteReports(SID sid, String targetId, String targetType)
      throws ApplicationException
   {
      try
      {
         // Null or unknown target values are rejected inside getReports. Each delete still checks
         // read-only, so a read-only report stops the loop, and reports deleted before it stay
         // deleted.
         List lst = getReports(sid, targetId, targetType);
         // The size is taken before the loop because the loop only walks the list and never
         // changes it.
         int n = lst.size();
         for (Iterator iter = lst.iterator(); iter.hasNext();)
            omrDelete(sid, (MAReportDO)iter.next());
         getLog(sid).debug(n + " reports for " + targetType + " with id " + targetId + " deleted.");
      }
      catch (Exception ex)
      {
         SystemCheck.handleExceptionForEJB("Error deleting reports for given object.", ex);
      }
   }

   /**
    * @see com.ralnoro.analytics.crm.report.client.MAReportManagerInterface#createReport(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.report.client.MAReportDO, java.util.List, java.util.List)
    */
   public MAReportDO createReport(SID sid, MAReportDO reportDO, List reportResourceDOs, List reportUserGroupDOs)
      throws ApplicationException
   {
      try
      {
         MAReportDO ret = omrSave(sid, reportDO, reportResourceDOs, reportUserGroupDOs);
         getLog(sid).debug("Report " + reportDO.getName() + "(" + reportDO.getId() + ") saved.");
         return ret;
      }
      catch (Exception ex)
      {
         SystemCheck.handleExceptionForEJB("Error creating report.", ex);
         return null;
      }
   }

   /**
    * @see com.ralnoro.analytics.crm.report.client.MAReportManagerInterface#updateReport(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.report.client.MAReportDO, java.util.List, java.util.List)
    */
   public MAReportDO updateReport(SID sid, MAReportDO reportDO, List reportResourceDOs, List reportUserGroupDOs)
      throws ApplicationException
   {
      try
      {
         // Deleting first means a read-only report is refused with DOCUMENT_PERMISSION_DENIED
         // before anything is saved. The report is then saved again under the same DO with a new
         // timestamp.
         omrDelete(sid, reportDO);
         MAReportDO ret = omrSave(sid, reportDO, reportResourceDOs, reportUserGroupDOs);
         getLog(sid).debug("Report " + reportDO.getName() + "(" + reportDO.getId() + ") updated.");
         return ret;
      }
      catch (Exception ex)
      {
         SystemCheck.handleExceptionForEJB("Error updating report.", ex);
         return null;
      }
   }


   /**
    * Used when calling omrLoad(). Creates a target reference from the 
    * input targetId and targetType.
    * 
    * @param targetId
    * @param targetType
    * @return reference to the target CI.
    */
   private CIReferenceDO getTargetReference(String targetId, String targetType)
   {
      CIReferenceDO targetRef;
      // The match is exact and case-sensitive: only "campaign" and "flow" are accepted. The
      // IllegalArgumentException ends up in the caller's catch block.
      if (targetType.equals("campaign"))
         targetRef = new CIReferenceDO(targetId, "campaign", "");
      else if (targetType.equals("flow"))
         targetRef = new CIReferenceDO(targetId, "flow", "");
      else
         throw new IllegalArgumentException("Unknown report target type: " + targetType);
      return targetRef;
   }
   
   /**
    * omrSave timestamps the report and stores it together with its
    * resources and users/groups.
    */
   private MAReportDO omrSave(SID sid, MAReportDO report,List reportResources, List reportUserGroups)
      throws ApplicationException
   {
      // date must be timestamped as the saved time of the report
      report.setDateGenerated(new Date());
      
      // get the persistence session from the sid
      PersistenceSessionDO session =
         MASessionHelper.getMASession(sid).getPersistenceSessionDO();
   
      ReportPersistenceManager mgr = new ReportPersistenceManager(session);

      // save the report
      return mgr.saveReport(new MAReportBundleDO(report, reportResources, reportUserGroups));
   }
   
   /**
    * Delete the given report.
    */
   private void omrDelete(SID sid, MAReportDO report) throws ApplicationException
   {
      // Read-only reports are never deleted. This check also guards updateReport, which deletes
      // before it saves.
      if (report.isReadOnly())
         throw new UserException(ErrorCode.DOCUMENT_PERMISSION_DENIED);
      
      // get the persistence session from the sid
      PersistenceSessionDO session = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
   
      ReportPersistenceManager mgr = new ReportPersistenceManager(session);

      // delete the report
      mgr.deleteObject(report.getId());
   }
   
    /**
     * Load reports. If target is not null, the returned reports will be 
     * specific to the given target object; otherwise all reports are returned.
     * 
     * @param target
     *          Null or target object
     * @return
     *          List of the matching reports
     */
    private List omrLoad(SID sid, CIReferenceDO target) throws ApplicationException
    {
             // get the persistence session from the sid
       PersistenceSessionDO session =
          MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    
       ReportPersistenceManager mgr = new ReportPersistenceManager(session);
   
       // A null target means no filter, so every report visible to the session is loaded.
       if (target != null)
          return mgr.loadReports(target);
       return mgr.loadReports();
    }
    
   /**
    * Sort the list (by date -- most recent first).
    * Returns the same list that was passed in.
    * 
    * @param reportDOs
    * @return the sorted list
    */
   private List sortReports(List reportDOs)
   {
      // Collections.sort sorts in place, so the list must be modifiable. It returns the same
      // instance.
      Collections.sort(reportDOs, new ReportComparator());
      return reportDOs;
   }
   
   /**
    * Orders reports newest first by dateGenerated. Every report must have a non-null
    * dateGenerated, or compare throws. omrSave always sets this date when saving.
    */
   private class ReportComparator implements Comparator
   { 
      public int compare(Object o1, Object o2)
      {
         MAReportDO report1 = (MAReportDO)o1;
         MAReportDO report2 = (MAReportDO)o2;
    
         // return date-desc order
         return report2.getDateGenerated().compareTo(report1.getDateGenerated());
      } 
   }
}
