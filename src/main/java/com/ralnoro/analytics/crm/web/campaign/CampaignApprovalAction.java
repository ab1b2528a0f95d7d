/*
 * Applies an approve or deny decision to a campaign and returns the campaign's updated approval
 * state as XML. executeImpl parses the requestCampaignApprovalForm parameter into a
 * CampaignApprovalDO. It takes the campaign from the session's open-campaign map, or loads it
 * read-only and stores it there, optionally applies a notification event change through
 * handleNotificationUpdate, then records the decision with ApprovalHelper. A read-only campaign is
 * locked, saved and unlocked in a finally block; an editable one is only updated through
 * updateCampRefData. populateForm copies id, modification data, history, the matching status and
 * the Approval notification into a CampaignApprovalReturnDO, and toXML writes it.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.web.CIWebException;
import com.ralnoro.analytics.crm.web.Log;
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

public class CampaignApprovalAction extends CampaignBaseAction {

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
        // Read the approval form and the notification update parameters
        String param = request.getParameter("requestCampaignApprovalForm");
        // Optional; when it is absent or empty the notification step below is skipped.
        String notifParam = request.getParameter("notificationEventUpdate");

        CampaignInterface campaign = null;
        com.ralnoro.analytics.crm.web.campaign.CampaignApprovalDO appDO = null;
        try {
            // Default security is applied and then only CampaignApprovalDO is allowed, with the
            // campaignApproval root element aliased to it. A missing parameter makes param.trim()
            // throw, which is caught below like any parse failure.
            XStream xstream = WebUtil.getXStream();
            xstream.alias("campaignApproval", CampaignApprovalDO.class);
            XStream.setupDefaultSecurity(xstream);
            xstream.allowTypes(new Class[] { CampaignApprovalDO.class });
            appDO = (com.ralnoro.analytics.crm.web.campaign.CampaignApprovalDO) xstream.fromXML(param.trim());

        } catch (Exception e) {
            // A parse failure is logged at debug level and reported through handleException with
            // no parameters, before any campaign is loaded or changed.
            Log.getInstance(this.getClass()).debug(
                "Failed to parse request param: " + param);
            super.handleException(e, null, request, response);
            return null;
        }
        try {
            String campId = appDO.id;
            // Campaigns loaded here are requested read-only; cdo.isReadOnly() below then decides
            // whether the change must be locked and saved.
            boolean readOnly = true;  // start with Read-Only campaign
            boolean newLoad = true;
            CampaignManagerInterface campMgr =
                getSessionCampaignManager(request, response);

            // Reusing the open instance means the decision is applied to the same object that
            // other actions in this session reach through the open-campaign map.
            campaign =
                SessionManagement
                    .getCampaignOpenMap(request)
                    .get(
                    campId);

            // Only load the campaign if it is not already open.
            if (campaign != null)
                newLoad = false;

            if (newLoad) {

                Log.getInstance(this.getClass()).debug(
                    "Loading campaign with id:" + campId);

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
                    // Load failures pass the campaign id as the message parameter and return
                    // before anything is stored in the open map.
                    String[] params = { campId };
                    super.handleAppException(ae, params, request, response);
                    return null;
                } catch (Exception e) {
                    String[] params = { campId };
                    super.handleException(e, params, request, response);
                    return null;
                }
                // Registered before any change is applied, so a later failure still leaves the
                // loaded campaign open in the session.
                SessionManagement.getCampaignOpenMap(request).put(
                    campId,
                    campaign);
            } 
            
            // Check if Notification event also needs to be updated
            if (notifParam != null && ! new String("").equals(notifParam)) {
                // transfer notif param to a notification event vo, 
                // check if the event is changed, update into notification vo 
                handleNotificationUpdate(request, campaign, notifParam);
                // do not persist until later
            }

            // Check if the approvalHistory needs to be updated here.
            boolean lock = false;
            CampaignDO cdo = null;
            try {
                cdo = campaign.getCampRefData();
                
                // Now update the status or the approval history
                // as necessary.
                if (appDO.status.equals("App"))  {
                    // Only the exact strings "App" and "Deny" record a decision; any other status
                    // skips both calls, and the campaign data is still written back below.
                    ApprovalHelper.completeApproval(cdo, WebUtil.getMAUser(request).getUserName(), appDO.desc);
                }
                if (appDO.status.equals("Deny"))  {
                    ApprovalHelper.rejectApproval(cdo, WebUtil.getMAUser(request).getUserName(), appDO.desc);
                }
                

                
                // Persist the update and lock.
                if ( cdo.isReadOnly() ) {
                    // A read-only campaign has to be locked before saving. If the lock is refused,
                    // the CIWebException names the current holder when lockedBy is non-blank and
                    // uses the generic message otherwise; it is then thrown to the handler below.
                    lock = campaign.lockThisCampaignForEdit(cdo);
                    if (!lock) {
                        
                        CIWebException ce = new CIWebException();
                        if(cdo.lockedBy() !=null && cdo.lockedBy().trim().length()>0)
                        {
                          ce.setResourceKey("campaign.lockedBy.fmt.txt");
                          String[] s = {cdo.lockedBy()};
                          ce.setParameters(s);
                        }
                        else 
                        {
                          ce.setResourceKey("campaign.lockedBy.txt");
                        }
                        throw ce;
                    } 
                    // Cleared before updateCampRefData and saveCampaign; the finally block sets it
                    // back to true after unlocking.
                    cdo.setReadOnly(false);
                    campaign.updateCampRefData(cdo);
                    campaign.saveCampaign();
                } else {
                    // do not lock campaign. Just update.
                    campaign.updateCampRefData(cdo);
                }
         
 
            } catch (ApplicationException ae) {
                String[] params = { campId };
                super.handleAppException(ae, params, request, response);
                return null;
            } catch (CIWebException ce) {

                super.handleCIWebException(ce,request, response);
                return null;
            } catch (Exception e) {
                String[] params = { campId };
                super.handleException(e, params, request, response);
                return null;
            }
            finally {
                // Runs after success and failure alike, but only when a lock was actually taken;
                // it releases the lock and restores the read-only flag, and an unlock error is
                // only logged and does not change the response.
                if (cdo != null && lock) {
                    try {
                        campaign.unlockThisCampaignForEdit(cdo);
                        cdo.setReadOnly(true);
                    } catch (Exception e) {
                        Log.getInstance(this.getClass()).error(
                            "unlockThisCampaignForEdit Exception caught: "
                                + e.getMessage());
                    }
                }
            }
            
            // Read again from the campaign after the update so the reply is built from the data
            // the campaign now returns.
            cdo = campaign.getCampRefData();
            
            // Now create a the approvalReturnDO with all the data we need.
            com.ralnoro.analytics.crm.web.campaign.CampaignApprovalReturnDO appRetDO = new com.ralnoro.analytics.crm.web.campaign.CampaignApprovalReturnDO();
            // Set here because populateForm does not touch this flag.
            appRetDO.setStatusChangeable(CampaignDataHelper.isCampaignStatusChangeable(cdo));
            populateForm(appRetDO, cdo, campaign);
            toXML(response, appRetDO);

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

        // The data has been displayed in the browser so simply return null.
        return null;
    } 
    
    /**
     * Fills the reply from the campaign data. A missing approval step sends a null history. A
     * status id with no match in the definition's list leaves status null. statusCode keeps its
     * default "invalid" unless the matched id is "_15".
     */
    private void populateForm(
            com.ralnoro.analytics.crm.web.campaign.CampaignApprovalReturnDO appRetDO,
            CampaignDO cdo, CampaignInterface campaign) throws Exception
    {
        appRetDO.setId(cdo.getId());

        appRetDO.setDateModified(cdo.getDateModified());
        appRetDO.setLastModifiedBy(cdo.getModifiedUser());
        if (cdo.getApprovalStep() != null) {
            appRetDO.setApprovalHistory(cdo.getApprovalStep().getApprovalHistory());
        }
        else {
            appRetDO.setApprovalHistory(null);
        }
        
        // Get the status or apply the status id found.
        // Assume that we already have it
        String statusId = cdo.getStatusId();
        // Now find the final status list
        List statusList = cdo.getDefinition().getStatusList();
        if (null != statusList) {
            for (int i = 0; i < statusList.size(); i++) {
                StatusDO status = (StatusDO) statusList.get(i);
                // The loop stops at the first status whose id matches, so later entries with the
                // same id are ignored.
                if (statusId.equals(status.getId()))
                {
                    appRetDO.setStatus(status);
                    if (statusId.equals("_15")) {
                        appRetDO.setStatusCode("approvalRequested");
                    }
                    break;
                }
            }
        }

        // Get notification params
        NotificationDO notDO = campaign.getFlow().getNotification("Approval");
        // The flow's Approval notification is sent as fetched, including any change
        // handleNotificationUpdate applied earlier in this request.
        appRetDO.setApprovalNotification(notDO);
    }
    
    // -------------------------- transfer data into xml string
    
    private void toXML(HttpServletResponse response, CampaignApprovalReturnDO appRetDO) throws IOException
    {
        // The inherited helpers register the notification and user-group aliases. The listed
        // fields of BaseDO and LockableDO are omitted, and underscore-prefixed fields get plain
        // names, so each history entry appears as approvalEntry with approverUserId, status,
        // description and dateStatusChanged.
        XStream xstream = WebUtil.getXStream();
        
        aliasNotifications(xstream);
        aliasUserGroup(xstream);
        aliasNotificationDO(xstream);
        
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

        // The content type is set before sendResponse so the header is in place when the body is
        // written.
        response.setContentType("text/xml");
        sendResponse(response, str);

    }
    
    /**
     * update notification event change
     * @param request: http request
     * @param campaign: campaign whose approval notification is updated
     * @param eventVOStr: xml of the new notification event
     * @throws Exception
     */
    private void handleNotificationUpdate(HttpServletRequest request, CampaignInterface campaign, 
            String eventVOStr) throws Exception{
        
        // Deserialization is limited to types under com.ralnoro.analytics.crm. On a parse failure it
        // logs and returns without touching the notification.
        NotificationEventDO newEventItem = null;
        try {
            XStream xstream = WebUtil.getXStream();
            aliasNotifications(xstream);
            aliasUserGroup(xstream);
            XStream.setupDefaultSecurity(xstream);
            xstream.allowTypesByWildcard(new String[] { "com.ralnoro.analytics.crm.**" });
            newEventItem = (NotificationEventDO) xstream.fromXML(eventVOStr.trim());

        } catch (Exception e) {
            Log.getInstance(this.getClass()).debug(
                "Failed to parse request eventVOStr: " + eventVOStr);
            return;
        } 
        
        // applyNotificationEventChange edits the existing Approval notification object, which is
        // then handed back to the flow through updateNotification.
        NotificationDO oldNotifItem = campaign.getFlow().getNotification("Approval");
        applyNotificationEventChange(request, oldNotifItem, newEventItem);

        campaign.getFlow().updateNotification(oldNotifItem);
       
    }

}
