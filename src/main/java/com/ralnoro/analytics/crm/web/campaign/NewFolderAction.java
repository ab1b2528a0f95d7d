/*
 * Creates a subfolder under a folder the client names by its full path, then returns the new
 * folder as XML. The parent must already be in the session fullPathFolderMap, which the other
 * folder actions fill. A missing map or entry, or a name already used by a sibling, is reported
 * through handleCIWebException instead.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.web.CIWebException;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NewFolderAction extends FolderAction {
	
	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");
		CampaignViewForm campForm = (CampaignViewForm) form;
		campForm = new CampaignViewForm();
		
		MAConfigInterface maConfig = getMAConfig(request);
		getMAUser(request);
		
		String parentFullPath = request.getParameter("parentLocation");
		Map pathMap = (Map) request.getSession().getAttribute("fullPathFolderMap");
		FolderDO parentFolder = pathMap == null ? null : (FolderDO) pathMap.get (parentFullPath);
		if (parentFolder == null) {
			CIWebException ce = new CIWebException();
			ce.setResourceKey("errorPage.problemMessage.txt");
			ce.setParameters(new String[] {parentFullPath});
			super.handleCIWebException(ce, request, response);
			return null;
		}
		String newFolderName = request.getParameter("name");
		
		boolean isNameUnique = checkUniqueName(request, newFolderName, parentFolder, maConfig);
		if (!isNameUnique) {
			CIWebException ce = new CIWebException();
			ce.setResourceKey("folderNameAlreadyExists.txt");
			ce.setParameters(new String[] {newFolderName});
			super.handleCIWebException(ce, request, response);
			return null;
		}
		// The new folder is given the parent's stored full path, not the parentLocation string
		// from the request.
		FolderDO newFolderDO = new FolderDO(newFolderName, parentFolder.getFullPathName());
		maConfig.createFolder(getSID(request), parentFolder, newFolderDO);
		// Registering the new folder by full path lets later requests use it as a parent or
		// current location. The entry goes into the map object read from the session.
		pathMap.put(newFolderDO.getFullPathName(), newFolderDO);
		FileItemDO fileItemDO = this.toFileItemDO(newFolderDO);

		toXML(response, fileItemDO);
		
		return null;
	}

	/**
	 * Returns false on the first sibling whose name matches ignoring case, so Reports is refused
	 * when reports exists. A parent with no subfolders gives true.
	 */
	private boolean checkUniqueName(HttpServletRequest request, String name,
			FolderDO parentFolder, MAConfigInterface maConfig) throws Exception {
		boolean rval=true;
		Iterator iter = maConfig.getFolders(getSID(request), parentFolder).iterator();
		while (iter.hasNext()) {
			FolderDO folder = (FolderDO) iter.next();
			if (name.equalsIgnoreCase(folder.getName())) {
				rval = false;
				break;
			}
		}
		return rval;
	}
}
