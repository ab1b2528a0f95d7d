package com.ralnoro.analytics.crm.web.businesscontext;

import com.ralnoro.analytics.crm.web.campaign.ViewCampaignsAction;
import com.ralnoro.analytics.crm.web.session.SessionManagement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Update business context information for current session
 */
public class UpdateBusinessContextAction extends ViewCampaignsAction {

    /**
     * @see ViewCampaignsAction#executeImpl(String, ActionMapping, ActionForm,
     *      HttpServletRequest, HttpServletResponse)
     */
    protected ActionForward executeImpl(String action, ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // set session business context from parameter
        switchBusinessContext(request);
        // close all open campaigns
        SessionManagement.getCampaignOpenMap(request).cleanUp();
        // view campaigns after business context updated
        super.executeImpl(action, mapping, form, request, response);
        // return null bcoz view campaigns has set response
        return null;
    }
   
 
}
