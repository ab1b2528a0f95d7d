/*
 * Contract for reading rule flows from the rule management service: a concise list, one full rule
 * flow by numeric id, and that flow's generated code as text; BRMServiceFactory chooses which
 * implementation is returned.
 */
package com.ralnoro.analytics.crm.brm.service;

import com.ralnoro.analytics.crm.brm.model.RuleFlow;
import com.ralnoro.analytics.crm.brm.model.RuleFlowConcise;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

public interface BRMService {
    // System properties that allow the user to set the REST endpoint (URL) and login credentials
    String BRM_WEB_SERVICE_OVERRIDE = "BRMWebServiceURL";
    /**
     * Read only when BRMWebServiceURL is set; the user and password are joined as user:password
     * for a Basic Authorization header.
     */
    String BRM_WEB_SERVICE_OVERRIDE_USER = "BRMWebServiceURLUser";
    String BRM_WEB_SERVICE_OVERRIDE_PW = "BRMWebServiceURLPW";
    
    List<RuleFlowConcise> getRuleFlowConciseList(SID sid) throws ApplicationException;
    RuleFlow getRuleFlow(SID sid, long id) throws ApplicationException;
    String getRuleDS2Code(SID sid, long id) throws ApplicationException;
}
