/*
 * Deletes a folder or a campaign named by request parameters and writes no response body.
 * "locationToDelete" is the full path of the containing folder, and "type" chooses what to delete.
 * "id" holds a folder's full path or a campaign id, matching what ChildrenFoldersAction puts in
 * fullPathName.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteItemAction extends FolderAction {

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
		getMAUser(request);
		String parentFullPath = request.getParameter("locationToDelete");
		Map pathMap = (Map)request.getSession().getAttribute("fullPathFolderMap");
		FolderDO parentFolder = (FolderDO)pathMap.get(parentFullPath);
		// Any type other than exactly "Folder", including a missing one, takes the campaign
		// branch.
		if ( "Folder".equals(request.getParameter("type")) ) {
				
	       String folderFullPath = request.getParameter("id");
	       FolderDO folder = (FolderDO)pathMap.get(folderFullPath);
 
			// A folder path that is absent from the session map deletes nothing. Deletion is
			// requested by parent path plus folder name, not by the folder's own full path.
			if (folder != null ) {
				String folderName = folder.getName();
				maConfig.deleteFolder(this.getSID(request), parentFullPath, folderName);
			}
		}
		else {
			String campId = request.getParameter("id");
			CampaignManagerInterface campMgr = 
				getCampaignManager(request, response);
			
			campMgr.deleteCampaign(getSID(request), campId, parentFolder);
		}
		
		
		
		return null;
		
		
	}

		
}
