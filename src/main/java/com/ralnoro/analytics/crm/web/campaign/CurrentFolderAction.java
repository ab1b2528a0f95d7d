/*
 * Returns the folder named by "currentLocation" as a single XML file item. The folder is resolved
 * only through the session's "fullPathFolderMap", which ChildrenFoldersAction fills as folders are
 * browsed. Conversion and output use the inherited toFileItemDO and toXML.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CurrentFolderAction extends FolderAction {

	protected ActionForward executeImpl(String theName,
			ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");	
		
		CampaignViewForm campForm = (CampaignViewForm) form;
		campForm = new CampaignViewForm();
		
		getMAConfig(request);
		
		String fullPath = request.getParameter("currentLocation");
		Map pathMap = (Map)request.getSession().getAttribute("fullPathFolderMap");

		FolderDO currentFolder = (FolderDO)pathMap.get(fullPath);
		
		FileItemDO fileItemDO = toFileItemDO(currentFolder);
		
		toXML(response, fileItemDO);
		return null;
	}

		
}
