/*
 * Serves, as XML, the user and group roles of a campaign that is already open in the session.
 * executeImpl finds the campaign by the id request parameter in the session's open-campaign map
 * and asks it for its roles. toXML then writes the list with friendlier element names through
 * sendResponse. Lookup failures go to the base class error handlers, and no forward is returned,
 * so the response body is the only output.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.session.SessionManagement;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CampaignGetUserRolesAction extends CampaignBaseAction {
	private static String CAMP_ID_REQ_PARAM = "id";

	protected ActionForward executeImpl(String action, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String campId = request.getParameter(CAMP_ID_REQ_PARAM);
		CampaignInterface campaign = null;
		List<UserAndGroupDO> userRoles = null;
		try {
			// If the id is missing or no campaign with that id is open, get returns null and the
			// next line throws, which lands in the generic Exception handler below.
			campaign = SessionManagement.getCampaignOpenMap(request).get(campId);
			userRoles = campaign.getUserRoles();
		} catch (ApplicationException ae) {
			String params[] = new String[] { campId };
			super.handleAppException(ae, params, request, response);
			return null;
		} catch (Exception ae) {
			String params[] = new String[] { campId };
			super.handleException(ae, params, request, response);
			return null;
		}

		toXML(response, userRoles);
		return null;
	}


	private void toXML(HttpServletResponse response, List<UserAndGroupDO> userRoles) throws IOException {
		XStream xstream = WebUtil.getXStream();
		// Each list entry becomes a userGroup element, and each leading underscore is dropped from
		// field names, e.g. _canBeEdited is written as canBeEdited.
		xstream.alias("userGroup", UserAndGroupDO.class);
		xstream.aliasField("canBeEdited",UserAndGroupDO.class,"_canBeEdited");
		xstream.aliasField("edit",UserAndGroupDO.class,"_edit");
		xstream.aliasField("id",UserAndGroupDO.class,"_id");
		xstream.aliasField("isInherited",UserAndGroupDO.class,"_isInherited");
		xstream.aliasField("isAGroup",UserAndGroupDO.class,"_isAGroup");
		xstream.aliasField("members",UserAndGroupDO.class,"_members");
		xstream.aliasField("memberOfCurrentBC",UserAndGroupDO.class,"_memberOfCurrentBC");
		xstream.aliasField("name",UserAndGroupDO.class,"_name");
		xstream.aliasField("read",UserAndGroupDO.class,"_read");
		xstream.aliasField("viewInPortal",UserAndGroupDO.class,"_viewInPortal");
		String xml = "";
		xml += "<?xml version=\"1.0\"?>"; 
		xml += xstream.toXML(userRoles);

		sendResponse(response, xml);
	}
	

}
