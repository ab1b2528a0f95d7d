/*
 * Moves the folder browser up one level. It resolves the currentLocation path through the session
 * fullPathFolderMap and asks FolderDO.createParentFolderDO for the parent, given the root folder.
 * It then registers that parent by full path and returns it as XML.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ParentFolderAction extends FolderAction {
	
	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");
		CampaignViewForm campForm = (CampaignViewForm) form;
		campForm = new CampaignViewForm();
		
		MAConfigInterface maConfig = getMAConfig(request);

		String fullPath = request.getParameter("currentLocation");
		
		Map pathMap = (Map) request.getSession().getAttribute("fullPathFolderMap");
		FolderDO lookInFolder = (FolderDO) pathMap.get (fullPath);
	
		FolderDO rootFolder = maConfig.getRootFolder(getSID(request));

		// get the parent folder
		if (lookInFolder != null) {
			FolderDO parentFolder = FolderDO.createParentFolderDO(rootFolder, lookInFolder);
			if (parentFolder != null) {
				pathMap.put(parentFolder. getFullPathName(), parentFolder);
				request.getSession().setAttribute("fullPathFolderMap", pathMap);				
				FileItemDO fileItemDO = this.toFileItemDO(parentFolder);
				toXML(response, fileItemDO);
			}
		}
		return null;
	}
}
