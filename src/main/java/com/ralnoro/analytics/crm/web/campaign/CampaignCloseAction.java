/*
 * Closes one open campaign for the session and answers with a fixed success XML document.
 * executeImpl removes the campaign named by the id parameter from the open-campaign map before
 * closing it, so the entry is gone even when closeCampaign fails. A failed close is logged and
 * passed to the base-class handlers instead of sending the success reply.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.session.SessionManagement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CampaignCloseAction extends CampaignBaseAction {

    /**
     * The name of the request parameter that should contain the campaign id.
     */
    private static String CAMP_ID_REQ_PARAM = "id";
  
    /**
     * @see CampaignBaseAction
     */
    protected ActionForward executeImpl(
        String action,
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
        System.out.println("request params got:" + request.getParameter("id") );
        String campId = request.getParameter(CAMP_ID_REQ_PARAM);


        // remove both looks up and unregisters the campaign; when it returns null, the close step
        // is skipped.
        CampaignInterface campaign =
            SessionManagement.getCampaignOpenMap(request).remove(campId);
        // Is it alive?
        if (campaign != null) {
            try {
                campaign.closeCampaign();
                Log.getInstance(this.getClass()).debug(
                    "Campaign " + campId + " was closed.");
                campaign = null;
            } catch (ApplicationException ae) {
                Log.getInstance(this.getClass()).error(
                    "Could NOT close campaign " + campId);
                String[] params = { campId };
                super.handleAppException(ae, params, request, response);
                campaign = null;
                return null;
            } catch (Exception ae) {
                Log.getInstance(this.getClass()).error(
                    "Could NOT close campaign " + campId);
                String[] params = { campId };
                super.handleException(ae, params, request, response);
                campaign = null;
                return null;
            }
            finally {
                campaign = null;
            }
            
        }  
        // Sent whether or not an open campaign was found; only a failed close replaces it with the
        // handler's error response.
        String str = "<?xml version=\"1.0\"?>";
        String xml = "<return><success/></return>";
        str = str + xml;
        response.setContentType("text/xml");
        sendResponse(response, str);



        // The reply is already written, so no Struts forward is returned.
        return null;
    }
}
