/*
 * Tries to lock a session-open campaign for editing and reports the outcome as XML with locked,
 * newerVersionExists and lockedBy elements. When the lock is not obtained, the campaign is loaded
 * again through the session campaign manager so the current lock holder can be reported. That
 * reload uses a folder from the session's folderMap when one is stored for the id.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.session.SessionManagement;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lock a campaign for editing
 */
public class CampaignLockAction extends CampaignBaseAction {
	private static String CAMP_ID_REQ_PARAM = "id";

	protected ActionForward executeImpl(String action, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CampaignInterface campaign = null;
		CampaignDO campDO = null;
		String campId = request.getParameter(CAMP_ID_REQ_PARAM);
		boolean locked = false;
		boolean newerVersionExists = false;
		String lockedBy = "";
		try {
			campaign = SessionManagement.getCampaignOpenMap(request).get(campId);
			campDO = campaign.getCampRefData();
			// The result of lockThisCampaignForEdit becomes the locked flag; any exception before
			// this point leaves it false.
			locked = campaign.lockThisCampaignForEdit(campDO);
		} catch (UserException uex) {
			// A newer stored version is reported to the client as newerVersionExists, with locked
			// still false; any other UserException propagates out of the action.
			if (uex.getErrorCode().equals(ErrorCode.NEWER_CAMPAIGN_EXISTS)) {
				newerVersionExists = true;
			} else {
				throw uex;
			}
		} catch (Exception ex) {
			Log.getInstance(this.getClass()).debug("******* Error in CampaignLockAction *******");
			Log.getInstance(this.getClass()).debug(ex.getMessage());
			Log.getInstance(this.getClass()).debug(ex.toString());
		}
		if (!locked) {
			//Not locked: reload the campaign to find out who holds the lock
			CampaignManagerInterface campMgr = getSessionCampaignManager(request, response);
			// Use the session's folder map, if any, to decide where this campaign resides
			FolderDO folder = null;
			@SuppressWarnings("unchecked")
			Map<String, FolderDO> folderMap = (Map<String, FolderDO>) request.getSession().getAttribute("folderMap");
			if (folderMap != null) {
				folder = folderMap.get(campId);
			}
			if (folder != null) {
				campaign = campMgr.loadCampaign(WebUtil.getSID(request), campId, folder, false);
			} else {
				campaign = campMgr.loadCampaign(WebUtil.getSID(request), campId, null, false);
			}
			campDO = campaign.getCampRefData();
			// lockedBy stays empty when the reloaded data names no holder, so the client can
			// receive locked false together with an empty lockedBy.
			if (campDO != null && campDO.lockedBy() != null) {
				lockedBy = campDO.lockedBy();
			}
		}

		String xml = "";
		xml += "<?xml version=\"1.0\"?>";
		xml += "<response>";
		xml += "  <locked>" + locked + "</locked>";
		xml += "  <newerVersionExists>" + newerVersionExists + "</newerVersionExists>";
		xml += "  <lockedBy>" + lockedBy + "</lockedBy>";
		xml += "</response>";

		Log.getInstance(this.getClass()).debug("CampaignLockAction: " + xml);
		response.setContentType("text/xml");
		sendResponse(response, xml);

		return null;
	}
}
