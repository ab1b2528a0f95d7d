/*
 * A report element of type "header" whose data the UI renders as HTML; it has no settings of its
 * own, so saving and loading properties leave the Properties untouched.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Properties;

public class ReportHeaderDO extends BaseDO implements ReportInterface
{
        private static final long serialVersionUID = 1L;

      public String getReportType()
      {
         return "header";
      }

      public String getDataType()
      {
         return "html";   //tells the UI to create html to display
      }


      public void saveProperties(Properties props)
      {

      }

      public void loadProperties(Properties props)
      {

      }

}
