/*
 * Returns the root folder as XML. It fetches the root from the MA configuration service on the
 * first call and caches it in the session as rootFolder for later calls.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RootFolderAction extends FolderAction {
	
	@Override
	protected ActionForward executeImpl(String action, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		CampaignViewForm campForm = (CampaignViewForm) form;
		campForm = new CampaignViewForm();
		
		MAConfigInterface maConfig = getMAConfig(request);
		
		FolderDO rootFolder = null;
		if (request.getSession().getAttribute("rootFolder")==null) {
			rootFolder = maConfig.getRootFolder(getSID(request));
		} else {
			rootFolder =(FolderDO) request.getSession().getAttribute("rootFolder");
		}
		// Stored again even when it came from the cache. Unlike FolderAction, this does not add
		// the root to fullPathFolderMap, so ParentFolderAction and NewFolderAction cannot resolve
		// it from this call alone.
		request.getSession().setAttribute("rootFolder", rootFolder);
		
		FileItemDO fileItemDO = this.toFileItemDO(rootFolder);

		toXML(response, fileItemDO);
		
		return null;
	}
}
