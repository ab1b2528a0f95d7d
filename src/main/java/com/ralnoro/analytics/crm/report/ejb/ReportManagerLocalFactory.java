package com.ralnoro.analytics.crm.report.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import javax.ejb.CreateException;

/**
 * Provides access to the local report manager while satisfying the needs 
 * of both production code and junit.
 */
public class ReportManagerLocalFactory
{
   public static MAReportManagerLocal getMAReportManager() throws ApplicationException
   {
      MAReportManagerLocal rm = null;
      
      // use a test implementation when in test mode
      String prop = System.getProperty("ReportManagerFactory");
      // Setting the system property ReportManagerFactory to "test", in any letter case, swaps in
      // MAReportManagerLocalTest with no EJB lookup. Any other value uses the container bean, and
      // a CreateException is wrapped in an ApplicationException.
      if (prop != null && prop.equalsIgnoreCase("test"))
         rm = new MAReportManagerLocalTest();
      else
      {
         try
         {
            MAReportManagerLocalHome home = (MAReportManagerLocalHome)EJBUtil.getEJB(MAReportManagerLocalHome.class);
            rm = home.create();
         }
         catch (CreateException ce)
         {
            throw new ApplicationException("Error getting local Report Manager.", ce);
         }
      }
      return rm;
   }
}
