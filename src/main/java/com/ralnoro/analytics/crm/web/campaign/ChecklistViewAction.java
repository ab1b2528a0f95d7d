/*
 * Returns the checklist of a campaign as XML. executeImpl takes the campaign from the session's
 * open-campaign map, or loads it read-only through CampaignCommon.retrieveCampaign and stores it
 * in that map. getBasicChecklist then turns each checklist item of the campaign definition into a
 * ChecklistBasicDO, with external values resolved for its user-defined fields. The list is put on
 * the form and serialised by toXML, errors go to the base class handlers, and the action never
 * returns a forward.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.session.SessionManagement;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.TreeMarshaller;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChecklistViewAction extends CampaignBaseAction{
	private static String CAMP_ID_REQ_PARAM = "id";

	protected ActionForward executeImpl(
            String action,
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception{
		
		CampaignInterface campaign = null;
		try {
			String campId = request.getParameter(CAMP_ID_REQ_PARAM);
			// Passed to retrieveCampaign when the campaign has to be loaded, so a campaign opened
			// by this action is read-only.
			boolean readOnly = true; // assume we are just doing readonly

			boolean newLoad = true;

			CampaignManagerInterface campMgr = getSessionCampaignManager(request, response);
			campaign = SessionManagement.getCampaignOpenMap(request).get(campId);
			if (campaign != null) {
				newLoad = false;
			}
			if (newLoad) { // Campaign not already loaded into this user's session
				Log.getInstance(this.getClass()).debug("Loading campaign with id:" + campId);
				try {
					// An application error gets the campaign id as a message parameter, whereas
					// the outer catches further down pass null parameters.
					campaign = CampaignCommon.retrieveCampaign(campId, false, request, campMgr, readOnly);
				} catch (ApplicationException ae) {
					String params[] = new String[] { campId };
					super.handleAppException(ae, params, request, response);
					return null;

				} catch (Exception e) {
					String params[] = new String[] { campId };
					super.handleException(e, params, request, response);
					return null;
				}

				// add the newly opened campaign to the open campaigns map in the session
				SessionManagement.getCampaignOpenMap(request).put(campId, campaign);
			}

			// Fill out the form and put it in view xml format in the response
			CampaignViewForm campForm = (CampaignViewForm) form;
			List checkList = campForm.getCheckList();			
			try {
				// The list is rebuilt from the campaign definition on every call, and populateForm
				// replaces the form's previous checklist with it.
				checkList = getBasicChecklist(campaign, request);
				populateForm(campForm, checkList);
			} catch (ApplicationException ae) {
				String params[] = new String[] { campId };
				super.handleAppException(ae, params, request, response);
				return null;

			} catch (Exception e) {
				String params[] = new String[] { campId };	
				super.handleException(e, params, request, response);
				return null;
			}

			toXML(response, checkList);
			return null;
		} catch (java.rmi.RemoteException re) {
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
	
	private List getBasicChecklist(CampaignInterface campaign, HttpServletRequest request) throws Exception{

		List checkList = new ArrayList();
		// A definition with no checklist items yields an empty list rather than null.
		List checklistItemsList = campaign.getCampRefData().getDefinition().getCheckListItems();
		if (checklistItemsList != null) {
			Iterator itr = checklistItemsList.iterator();
			while (itr.hasNext()) {
				CheckListItemDO item = (CheckListItemDO) itr.next();
				ChecklistBasicDO itemDO = new ChecklistBasicDO();
				itemDO.setLabel(item.getLabel());
				itemDO.setDescription(item.getDescription());
				itemDO.setPosition(item.getPosition());
				itemDO.setStatus(item.getStatus());
				itemDO.setItemType(item.getItemType());
				itemDO.setId(item.getId());
				itemDO.setCustomDetails(item.getUserDefinedFields());
				// Get external values for any UDFs
				List udfList = itemDO.getCustomDetails();
				// Edit rights are checked for each item and passed to getExternalValues along with
				// that item's user-defined fields.
				Boolean canEdit = userCanEdit(campaign, request);
				itemDO.setCustomDetails(super.getExternalValues(udfList, request, null, canEdit));
       
				//the position is 1-based; use it as the index in the list
				int index = new Double(itemDO.getPosition()-1).intValue();
								
				// Items are placed by position, e.g. position 3 goes to index 2. add with an index
				// requires the index not to exceed the current size, so each item's position must
				// be at most one more than the number of items already placed. Otherwise add
				// throws and the caller's handleException path runs. Inserting at a lower index
				// shifts the later items along.
				checkList.add(index, itemDO);
			}
		}
		return checkList;
	}
	private void toXML(HttpServletResponse response, List checkList) throws IOException {
		XStream xstream = WebUtil.getXStream();
		xstream.alias("checklist", ChecklistBasicDO.class);
		WebUtil.aliasUDFFields(xstream);
		// The checklist alias and the UDF aliases from WebUtil set the element names used for the
		// list entries and their custom fields.
		String xml = xstream.toXML(checkList);

		String str = "<?xml version=\"1.0\"?>"; // Normally the first line of the xml doc
		str += xml;

		response.setContentType("text/xml");
		sendResponse(response, str);
	}
	
	private void populateForm(CampaignViewForm form, List checkList) {
		form.setCheckList(checkList);
	}
}
