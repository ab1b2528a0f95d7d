/*
 * Answers a folder-browser request with XML describing one folder, and records that folder in the
 * HTTP session. executeImpl picks the folder and stores it as lookInFolder and in
 * fullPathFolderMap, keyed by its full path. It then converts the folder with toFileItemDO and
 * writes it with toXML. NewFolderAction, ParentFolderAction and RootFolderAction extend this class
 * and reuse those two helpers, and NewFolderAction and ParentFolderAction read the same
 * fullPathFolderMap to resolve paths the client sends back.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.web.BaseAction;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.session.SessionManagement;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FolderAction extends BaseAction {
	
	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		CampaignViewForm campForm = (CampaignViewForm) form;
		campForm = new CampaignViewForm();
		
		MAConfigInterface maConfig = getMAConfig(request);
		
		String campId = request.getParameter("id");
		FolderDO lookinFolder = null;
		
		// The folder comes from the first of three sources that yields one: the session folderMap
		// keyed by campaign id, then the folder of the open campaign with that id, then the root
		// folder. For example, id 42 absent from folderMap but open as a campaign yields that
		// campaign's folder. A missing folderMap skips both lookups and falls to the root.
		if (campId != null && !"".equals(campId)) {
			Map map = (Map) request.getSession().getAttribute("folderMap");
			if (map!=null) {
				lookinFolder = (FolderDO) map.get (campId);
				if (lookinFolder == null) {
					// find the campaign
					CampaignInterface theCampaign = SessionManagement.getCampaignOpenMap(request).get(campId);
					if (theCampaign != null) {
						lookinFolder = theCampaign.getCampRefData().getFolder();
					}
				}
			}
		} else {
			lookinFolder = maConfig.getRootFolder(getSID(request));
		}

		if (lookinFolder ==null) {
			lookinFolder = maConfig.getRootFolder(getSID(request));
		}
		request.getSession().setAttribute("lookInFolder", lookinFolder);
		Map pathMap = (Map)request.getSession().getAttribute("fullPathFolderMap");
		// The map is created on first use and stored back below, so entries build up over the
		// session.
		if (pathMap==null)
			pathMap = new HashMap();
		pathMap.put(lookinFolder.getFullPathName(), lookinFolder);
		request.getSession().setAttribute("fullPathFolderMap", pathMap);
		
		FileItemDO fileItemDO = this.toFileItemDO(lookinFolder);
		
		toXML(response, fileItemDO);
		
		return null;
	}

	protected void toXML(HttpServletResponse response, FileItemDO fileItemDO)
			throws IOException {
		// make the response stuff
		XStream xstream = WebUtil.getXStream();
		xstream.alias("fileItemDO", FileItemDO.class);
		String xml = xstream.toXML(fileItemDO);
		String str ="<?xml version=\"1.0\"?>" ; 
		str = str + xml;
		response.setContentType("text/xml");
		sendResponse(response, str);
	}
	
	protected FileItemDO toFileItemDO(FolderDO folderDO) {
		FileItemDO fileItemDO = new FileItemDO();
		fileItemDO.setDateModified(folderDO.getDateModified());
		fileItemDO.setName(folderDO.getName());
		// The type is always Folder here, whatever the source folder.
		fileItemDO.setType("Folder");
		fileItemDO.setOwner(folderDO.getOwner());
		fileItemDO.setFullPathName(folderDO.getFullPathName());
		fileItemDO.setParentFolder(folderDO.getParentFolder());
		return fileItemDO;
	}

}
