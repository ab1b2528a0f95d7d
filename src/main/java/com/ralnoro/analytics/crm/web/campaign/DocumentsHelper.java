/*
 * Fetches a campaign's reports from the report manager and wraps each one in a DocumentsDO, in the
 * manager's order. Reports that hold only audit logs are left out, so the result can be shorter
 * than the report list.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import com.ralnoro.analytics.crm.web.WebUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DocumentsHelper {

   /**
    * Return a list of DocumentsDO objects for the campaign's reports,
    * leaving out those that hold only an audit log.
    * 
    * @param request
    * @param campaignDO
    * @return
    */
   public static List getDocuments(HttpServletRequest request, CampaignDO campaignDO)
            throws Exception {
      MAReportManagerInterface reportMgr = WebUtil.getReportManager(request);

      String campId = campaignDO.getId();

      
      // Reports are selected by campaign id with the "campaign" scope; an empty result gives an
      // empty list.
      List repList = reportMgr.getReports(WebUtil.getSID(request), campId, "campaign");
      List docList = new ArrayList();
      
      Iterator itr = repList.iterator();
      
      while (itr.hasNext()) {
    	  
         DocumentsDO docDO = new DocumentsDO();      
         // setMaReportDO must run before hasAuditLogOnly is checked, because it is what computes
         // that flag.
         docDO.setMaReportDO((MAReportDO)itr.next());  

         if (!docDO.hasAuditLogOnly()) {
             docList.add(docDO);
         }
      }
      

      return docList;
   }
}
