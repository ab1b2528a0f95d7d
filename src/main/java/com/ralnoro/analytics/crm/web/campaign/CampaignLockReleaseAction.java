/*
 * Releases the edit lock on a campaign open in the session and answers with an XML document whose
 * unlocked element carries the result of unlockThisCampaignForEdit.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.session.SessionManagement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Release a campaign from lock
 */
public class CampaignLockReleaseAction extends CampaignBaseAction {
	private static String CAMP_ID_REQ_PARAM = "id";

	protected ActionForward executeImpl(String action, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CampaignInterface campaign = null;
		CampaignDO campDO = null;
		String campId = request.getParameter(CAMP_ID_REQ_PARAM);
		boolean unlocked = false;

		// Any failure here, such as no open campaign for the id, is only logged at debug level, so
		// unlocked stays false and the response is still sent.
		try {
			campaign = SessionManagement.getCampaignOpenMap(request).get(campId);
			campDO = campaign.getCampRefData();
			unlocked = campaign.unlockThisCampaignForEdit(campDO);
		} catch (Exception ex) {
			Log.getInstance(this.getClass()).debug("******* Error in CampaignLockReleaseAction *******");
			Log.getInstance(this.getClass()).debug(ex.getMessage());
			Log.getInstance(this.getClass()).debug(ex.toString());

		}

		// A successful release yields unlocked true; the content type is set to text/xml before
		// sending.
		String xml = "";
		xml += "<?xml version=\"1.0\"?>";
		xml += "<response>";
		xml += "  <unlocked>" + unlocked + "</unlocked>";
		xml += "</response>";

		response.setContentType("text/xml");
		sendResponse(response, xml);

		return null;
	}
}
