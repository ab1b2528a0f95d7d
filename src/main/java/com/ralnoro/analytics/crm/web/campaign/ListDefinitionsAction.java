/*
 * Returns, as XML, the campaign definitions whose flow type is maFlow, sorted. executeImpl fetches
 * concise definition info from the MA configuration service, then filters and sorts it. toXML
 * renames classes and fields for the client, sends the document and also leaves it on the request
 * as campaignDefList. An ApplicationException is logged and passed to the base class handler
 * instead of producing XML.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.bctx.client.MAVeryConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListDefinitionsAction extends CampaignBaseAction {

	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Set before anything reads the request. The text/html type stays in effect only on the
		// error path, because toXML switches to text/xml.
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");
		
		try {
			MAConfigInterface maConfig = getMAConfig(request);
		    List defList = maConfig.getCampaignDefinitionsConciseInfo(getSID(request));
		    List maList = new ArrayList();
		    for (int i = 0; i < defList.size(); i++) {
		    	CampaignDefinitionConciseInfoDO def = (CampaignDefinitionConciseInfoDO) defList.get(i);
		    	String type = def.getFlowType();
		    	// The comparison ignores case, so MAFLOW and maflow also pass.
		    	if (type.equalsIgnoreCase("maFlow"))
		    		maList.add(def);
		    }
			// Sorting uses the definitions' own natural ordering, so each kept element must be
			// Comparable.
			Collections.sort(maList);
			toXML(response, maList, request);		
			return null;
		} catch (ApplicationException e) {
			Log.getInstance(getClass()).error("error Loading campaign definitions" + e.getMessage());
			super.handleAppException(e, null, request, response);
			return null;
		}
	}

	private void toXML(HttpServletResponse response, List defList, HttpServletRequest request) throws IOException {
		// make the response stuff
		XStream xstream = WebUtil.getXStream();

		xstream.alias("definitions", List.class);
		xstream.alias("definition", CampaignDefinitionConciseInfoDO.class);
		xstream.alias("brief", CampaignBriefDO.class);
		
		// Each aliasField call renames an underscored Java field to the element name the client
		// reads, for example _isEditable becomes isCodeEditable.
		xstream.aliasField("isCodeEditable", CampaignBriefDO.class, "_isEditable");
		
		// These BaseDO fields are handed to WebUtil.omitFieldsFromClass. The aliases below name
		// fields declared on CampaignDefinitionConciseInfoDO, CIConciseInfoDO and
		// MAVeryConciseInfoDO.
		WebUtil.omitFieldsFromClass(xstream, BaseDO.class, new String[]{"_versionNumber","_needToPersist","_publishState", "_loading", "_persisting", "_publishStateHashMap"});
		
		xstream.aliasField("dateModified", CampaignDefinitionConciseInfoDO.class, "_dateModified");
		xstream.aliasField("modifiedUser", CampaignDefinitionConciseInfoDO.class, "_whoModified");
		xstream.aliasField("owner", CampaignDefinitionConciseInfoDO.class, "_owner");
		xstream.aliasField("flowType", CampaignDefinitionConciseInfoDO.class, "_flowType");
		xstream.aliasField("description", CIConciseInfoDO.class, "_description");
		xstream.aliasField("id", MAVeryConciseInfoDO.class, "_id");
		xstream.aliasField("name", MAVeryConciseInfoDO.class, "_name");
		xstream.aliasField("metadataType", MAVeryConciseInfoDO.class, "_type");
		String str = xstream.toXML(defList);

		// XStream output carries no XML declaration, so one is prefixed.
		str ="<?xml version=\"1.0\"?>" + str;
		
		request.setAttribute("campaignDefList", str);
		response.setContentType("text/xml");
		sendResponse(response, str);
	}

}
