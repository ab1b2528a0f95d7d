/*
 * Serves the treatment list as XML under a treatmentUniverse root, with a flag saying whether an
 * open campaign's treatments are out of sync. For an open campaign it checks the campaign's
 * treatment universe and stores any updated treatments in the session as maUpdatedTreatments. It
 * then either answers with the updates only or falls through to a full reload. The full list comes
 * from the treatment service, as external treatments or as concise treatments expanded by
 * setCustomDetails. toXML builds the document and reads the updates back from the session.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.session.SessionManagement;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListTreatmentsAction extends CampaignBaseAction  {
		
	/**
	 * Request parameter names: id names an open campaign, and updatesOnly set to true asks for
	 * just the sync status and updates.
	 */
	protected static String CAMP_ID_REQ_PARAM = "id";
	protected static String UPDATES_REQ_PARAM = "updatesOnly";
	
	
	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");
		List treatmentList= null;
		try {
			String campId = request.getParameter(CAMP_ID_REQ_PARAM);
			String updatesOnly = request.getParameter(UPDATES_REQ_PARAM);
			// a missing parameter means the full list is wanted
			if (updatesOnly == null)
				updatesOnly = "false";
			TreatmentInterface ti = null;
			SID sid = null;
			sid = WebUtil.getSID(request);
			
			// check if there are any updates if open campaign
			CampaignInterface campaign= null;
			boolean outOfSync = false;
			if (campId != null)
				 campaign = SessionManagement.getCampaignOpenMap(request).get(campId);
			if (campaign != null) {
				treatmentList = (campaign.getCampRefData()).getTreatmentUniverse();
				if (treatmentList != null)
					outOfSync = campaign.areTreatmentsOutOfSync(treatmentList);
				else
					outOfSync = false;

				if (outOfSync) {
					// fetch updated treatments from BC
					List updatedTreatments = campaign.getUpdatedTreatmentsFromBC(treatmentList);
					// toXML reads this attribute only when outOfSync is true, and outOfSync is
					// true only after this line has run in the same request.
					request.getSession().setAttribute("maUpdatedTreatments", updatedTreatments);
				}
				// With updatesOnly true, the treatment universe is passed along but toXML does not
				// serialise it. Otherwise the list is cleared, so the full list is fetched below.
				if (updatesOnly.equalsIgnoreCase("true")) {
					toXML(response, treatmentList, request, outOfSync, updatesOnly);
					return null;
				}
				else
					treatmentList = null;	// for reload 
			}
			// get all if not open campaign
			if (treatmentList == null) {
				ti = WebUtil.getTreatmentService(request);
				// External treatments are also cached in the session as maExternalTreatments.
				if (WebUtil.useExternalTreatments (request)) {
					treatmentList = ti.getExternalTreatments(sid);
					if (treatmentList != null)
						request.getSession().setAttribute("maExternalTreatments", treatmentList);
					toXML(response, treatmentList, request, outOfSync, updatesOnly);
				}
				else {
					treatmentList = ti.getAllTreatmentConcise(sid);
					ArrayList treatmentDOList = null;
					// A null or empty concise list leaves treatmentDOList null, and that null is
					// what reaches toXML.
					if (treatmentList!= null && treatmentList.size() > 0) {
						treatmentDOList = setCustomDetails(request, response, treatmentList, ti, sid);
					}
					toXML(response, treatmentDOList, request, outOfSync, updatesOnly);
				}
			}
			return null;
		} catch (ApplicationException e) {
			Log.getInstance(getClass()).error("error Loading treatment universe" + e.getMessage());
			super.handleAppException(e, null, request, response);
			return null;
		}
	}

	/**
	 * Expands concise treatments into full TreatmentDO objects through the treatment service. It
	 * then replaces each one's custom detail list with the result of getExternalValues, keeping
	 * the service's order.
	 */
	private ArrayList setCustomDetails(HttpServletRequest request,
			HttpServletResponse response, List treatmentList,
			TreatmentInterface ti, SID sid) throws RemoteException,
			ApplicationException, Exception {
		ArrayList treatmentDOList = new ArrayList();
		List treatmentDOs = ti.getTreatmentDOFromConciseDO(sid, treatmentList);
		ListIterator it = treatmentDOs.listIterator();
		TreatmentDO treatment;
		while (it.hasNext()) {
			treatment = (TreatmentDO) it.next();
			treatment.setCustomDetailList(super.getExternalValues(treatment.getCustomDetailList(), request, response, false));
			treatmentDOList.add(treatment);
		}
		return treatmentDOList;
	}

	private void toXML(HttpServletResponse response, List defList, HttpServletRequest request,
			boolean outOfSync, String updatesOnly) throws IOException {
		// make the response stuff
		XStream xstream = WebUtil.getXStream();
		super.aliasForTransformation(xstream);
		xstream.alias("treatments", List.class);
		xstream.alias("treatment", TreatmentDO.class);
		WebUtil.omitFieldsFromClass(xstream, TreatmentDO.class, new String[]{"_codeNumber", "_surrogateKeyNbr",
																			"_sequenceNo", "_userVersion","_modifiedSinceLastExecution",
																			"_fromUserTable", "_contentDO", "_messageDO", "_copyNumber","_realVersionForPublish",
																			"_deletedForPublish", "_businessContextId"});
		// Example with no updates and updatesOnly false: the declaration, then treatmentUniverse
		// holding outOfSync false followed by the serialised list.
		String xml = "<treatmentUniverse><outOfSync>" + outOfSync + "</outOfSync>";
		String updates = null;
		if (outOfSync) {
			// include the updated treatments
			List updatedTreatments = (List) request.getSession().getAttribute("maUpdatedTreatments");
			if ((updatedTreatments) != null && updatedTreatments.size() > 0)
				updates = xstream.toXML(updatedTreatments);
		}
		if (updates != null)
			xml = xml + "<updates>" + updates + "</updates>";
		// in some action we just want the updated treatment list. dont overwrite
		if (updatesOnly.equalsIgnoreCase("false"))
			xml = xml + xstream.toXML(defList);
		xml = xml + "</treatmentUniverse>";
		String str = "<?xml version=\"1.0\"?>" + xml;
		response.setContentType("text/xml");
		sendResponse(response, str);
	}
}
