/*
 * Discards the session's open copy of a campaign and reloads it to send the stored approval state
 * back as XML. executeImpl closes and removes any open instance for the id request parameter, then
 * retrieves the campaign again as editable and puts it back into the open-campaign map.
 * populateForm copies approval history, the matching status, changeability and id into a
 * CampaignApprovalReturnDO, which toXML serializes. Errors go to the base-class handlers, and
 * every path returns null because the reply is written directly to the response.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.session.SessionManagement;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.TreeMarshaller;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CampaignApprovalRestoreAction extends CampaignBaseAction {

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
        String campId = request.getParameter(CAMP_ID_REQ_PARAM);

        CampaignInterface campaign = null;
        try {
            // Unlike the approval action, the reload here asks for an editable campaign.
            boolean readOnly = false;
            CampaignManagerInterface campMgr =
                getSessionCampaignManager(request, response);

            campaign =
                SessionManagement
                    .getCampaignOpenMap(request)
                    .get(
                    campId);

            // Close the campaign if it is already open.
            if (campaign != null) {
                // The open instance is closed and removed before reloading, so the reply is built
                // from the newly retrieved campaign rather than the one held in the session.
                campaign.closeCampaign();
                SessionManagement.getCampaignOpenMap(request).remove(campId);
            }

            // Load it by invoking CampaignManager...
            try {
                campaign =
                    CampaignCommon.retrieveCampaign(
                        campId,
                        false,
                        request,
                        campMgr,
                        readOnly);
            } catch (ApplicationException ae) {
                // If the reload fails, the old instance has already been closed and removed, so
                // the session is left with no open campaign for this id.
                String[] params = { campId };
                super.handleAppException(ae, params, request, response);
                return null;
            } catch (Exception e) {
                String[] params = { campId };
                super.handleException(e, params, request, response);
                return null;
            } 
            // put stores the reloaded campaign under the same id as the closed entry.
            SessionManagement.getCampaignOpenMap(request).put(
                campId,
                campaign);

           
            CampaignDO campDO = null;
            campDO = campaign.getCampRefData();
            
            // Now create an approvalForm to rebuild the original form.
            CampaignApprovalReturnDO appRetDO = new CampaignApprovalReturnDO();
            // Unlike the approval reply, dateModified, lastModifiedBy, statusCode and
            // approvalNotification keep their defaults here.
            populateForm(appRetDO, campDO);

             // Now create one and send it to the browser
            toXML(response, appRetDO);
                    
            return null;
        } catch (RemoteException re) {
            super.handleException(re, null, request, response);
            return null;
        } catch (TreeMarshaller.CircularReferenceException x) { 
            super.handleException(x, null, request, response);
            return null;
        } catch (Exception e) { 
            super.handleException(e, null, request, response);
            return null;
        }
    }
    /**
     * populateForm.
     * @param appRetDO
     * @param campDO
     */
    private void populateForm (
            com.ralnoro.analytics.crm.web.campaign.CampaignApprovalReturnDO appRetDO,
            CampaignDO campDO) 
    {
        // A missing approval step sends a null history. Status is looked up through
        // CampaignDataHelper.findStatusById, and when the definition has no status list it stays
        // null.
        if (campDO.getApprovalStep() != null) {
            appRetDO.setApprovalHistory(campDO.getApprovalStep().getApprovalHistory());
        }
        else {
            appRetDO.setApprovalHistory(null);
        }
        // Get the status or apply the status id found.
        // Assume that we already have it
        String statusId = campDO.getStatusId();
        // Now find the final status list
        List statusList = campDO.getDefinition().getStatusList();
        if (null != statusList) {
            appRetDO.setStatus(CampaignDataHelper.findStatusById(statusId, statusList));
        }
        appRetDO.setStatusChangeable(CampaignDataHelper.isCampaignStatusChangeable(campDO));
        appRetDO.setId(campDO.getId());
    }
    
    // transfer data into xml
    private void toXML(HttpServletResponse response, CampaignApprovalReturnDO appRetDO) throws IOException
    {
        // Uses the same aliases and omitted fields as the approval action's reply, except the
        // notification and user-group aliases; this reply's approvalNotification stays null, and
        // XStream leaves null fields out.
        XStream xstream = WebUtil.getXStream();
        
        xstream.alias("approvalReturn", CampaignApprovalReturnDO.class);
        WebUtil.omitFieldsFromClass(xstream, BaseDO.class, new String[]{"_versionNumber", "_needToPersist", "_publishState", "_loading", "_persisting", "_publishStateHashMap"});
        
        xstream.alias("approvalEntry", ApprovalEntryDO.class);
        WebUtil.omitFieldsFromClass(xstream, LockableDO.class, new String[]{"_readOnly", "_lockedBy", "_forced", "_objectType", "_metadataType"});
        
        WebUtil.omitFieldsFromClass(xstream, ApprovalEntryDO.class, new String[]{"__entryIndex" });
        xstream.aliasField("approverUserId", ApprovalEntryDO.class, "_approverUserId");
        xstream.aliasField("status", ApprovalEntryDO.class, "_status");
        xstream.aliasField("description", ApprovalEntryDO.class, "_description");
        xstream.aliasField("dateStatusChanged", ApprovalEntryDO.class, "_dateStatusChanged");

        xstream.aliasField("id", LockableDO.class, "_id");
        xstream.aliasField("name", LockableDO.class, "_name");

        String xml = xstream.toXML(appRetDO);
               
        String str = "<?xml version=\"1.0\"?>";
        str = str + xml;

        response.setContentType("text/xml");
        sendResponse(response, str);

    }
    
}
