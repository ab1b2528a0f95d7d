/*
 * Answers a request for one folder's contents with an XML list of file items, sub-folders first
 * and then campaigns. The folder is resolved from the "currentLocation" parameter through the
 * session's "fullPathFolderMap", which maps full paths to FolderDO objects. Each sub-folder found
 * is added to that map, so a later request can name it by path; CurrentFolderAction and
 * DeleteItemAction read the same attribute.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChildrenFoldersAction extends CampaignViewAction {

	protected ActionForward executeImpl(String theName,
			ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");	
		
		CampaignViewForm campForm = (CampaignViewForm) form;
		campForm = new CampaignViewForm();
		
		MAConfigInterface maConfig = getMAConfig(request);
		
		String fullPath = request.getParameter("currentLocation");
		Map pathMap = (Map)request.getSession().getAttribute("fullPathFolderMap");

		// The folder is resolved only through the session map; this same folder object is passed
		// to both the folder and the campaign lookups below.
		FolderDO lookInFolder = (FolderDO)pathMap.get(fullPath);
		
		List items = new ArrayList();
		FileItemDO fileItemDO = null;
	
		// show all folders
		List folderList = 
			maConfig.getFolders(WebUtil.getSID(request), lookInFolder);
		for (int i = 0; i < folderList.size(); i++) {
			FolderDO item = (FolderDO) folderList.get(i);
			fileItemDO = new FileItemDO();
			fileItemDO.setDateModified(item.getDateModified());
			fileItemDO.setName(item.getName());
			fileItemDO.setType("Folder");
			fileItemDO.setOwner(item.getOwner());
			fileItemDO.setFullPathName(item.getFullPathName());
			fileItemDO.setParentFolder(item.getParentFolder());
			items.add(fileItemDO);
			// Registering each child under its full path lets the next browse into it resolve
			// through the map; an entry with the same path is replaced.
			pathMap.put(item.getFullPathName(), item);
		}
		
		request.getSession().setAttribute("fullPathFolderMap", pathMap);
		
		// show all marketing campaigns
		CampaignManagerInterface campMgr = 
			getCampaignManager(request, response);
		List campList = 
			campMgr.getCampaignsConciseInfo(getSID(request), lookInFolder, new String(""));
		
		for (int i = 0; i < campList.size(); i++) {
			CampaignConciseInfoDO item = (CampaignConciseInfoDO) campList.get(i);
			// Only campaigns with flow type "maFlow" are listed; all others are skipped.
			if ( item.getFlowType().equals("maFlow") ) {
				fileItemDO = new FileItemDO();
				fileItemDO.setDateModified(item.getDateModified());
				fileItemDO.setName(item.getName());
				fileItemDO.setType("Campaign");
				fileItemDO.setOwner(item.getOwner());
				// A campaign has no path, so its id goes in the fullPathName slot;
				// DeleteItemAction later reads this value back from its "id" parameter.
				fileItemDO.setFullPathName(item.getId());
				fileItemDO.setParentFolder(item.getFolderDO().getFullPathName());
				items.add(fileItemDO);
			}
		}
		

		
		FolderDO saveFolder = null; 
		toXML(response, items);
		
		return null;
	}
	
	/**
	 * Convert a file/folder list to XML. 
	 * @param response
	 * @param items
	 * @throws IOException
	 */
	protected void toXML(final HttpServletResponse response, List items)
			throws IOException {
		// Each item is written as a "fileItemDO" element, an XML declaration is prepended, and the
		// content type is reset to text/xml.
		XStream xstream = WebUtil.getXStream();
		xstream.alias("fileItemDO", FileItemDO.class);
		String xml = xstream.toXML(items);

		String output = "<?xml version=\"1.0\"?>"; 
		output += xml;

		response.setContentType("text/xml");
		sendResponse(response, output);
	}
	
	
	/**
	 * Returns the first direct child of parent whose name matches exactly, fetching parent's
	 * folders on each call; null if either argument is null or nothing matches.
	 */
	private FolderDO getFolderByName(String name, FolderDO parent, HttpServletRequest request, MAConfigInterface maConfig)
		throws Exception {
		
		if ( name == null || parent == null) {
			return null;
		}
	
	
		List folderList = 
			maConfig.getFolders(getSID(request), parent);
		for (int i = 0; i < folderList.size(); i++) {
			FolderDO item = (FolderDO) folderList.get(i);
			if ( name.equals(item.getName()) ) {
				return item;
			}
		}
		return null;
		
		
		
	}
		
}
