/*
 * Serves the campaign list as XML for the campaign view. executeImpl first switches the session's
 * business context if the "id" parameter names a different one. It then maps the form's filter to
 * a filter name and fetches concise campaign info, keeping only flows of type "maFlow". It stores
 * lookup maps and user details in the session, and decorates each campaign with its folder path
 * relative to the business context's root data folder and an edit flag. toXML writes the list, the
 * business context and a launch-permission flag straight to the response, so every path returns
 * null.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewCampaignsAction extends CampaignBaseAction 
{
	protected ActionForward executeImpl(String action, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
		// This only affects parameters read after it, such as "id" in switchBusinessContext.
		request.setCharacterEncoding("UTF-8");
		
		// Runs first, so the "maBusinessContext" session attribute read in
		// populateCampaignListData and toXML already holds the requested context.
		this.switchBusinessContext(request);
		
		String filter = "";
		
		try 
		{
            CampaignManagerInterface campMgr = getCampaignManager(request, response);
            ManageCampaignForm campForm = (ManageCampaignForm) form;
            
            // "all", "mine" and "approvals" map to CannedFilter1, CannedFilter2 and CannedFilter6;
            // any other value leaves filter as the empty string, which is passed on unchanged.
            if (campForm.getFilter().equals("all"))
			{
            	filter = "CannedFilter1";
            }
            else if (campForm.getFilter().equals("mine"))
            {
            	filter = "CannedFilter2";
            }
            else if (campForm.getFilter().equals("approvals"))
            {
            	filter = "CannedFilter6";
            }
            
    		FolderDO folderDO = new FolderDO("");
    		
    		List campList=null;
    		try {
    			// On failure the error goes to the base class handlers and the method returns null
    			// without writing any XML.
    			campList = campMgr.getCampaignsConciseInfo(getSID(request),folderDO,filter);
    		} catch(ApplicationException ae) {
    			super.handleAppException(ae, null, request, response);
    			return null;
    		} catch(Exception e) {
    			super.handleException(e, null, request, response);
    			return null;
    		}
    		
            // Only flows of the maFlow type are kept.
    		if(campList!=null) {
    			// Removing through the iterator is what allows deleting entries while the list is
    			// being walked.
    			Iterator it = campList.iterator();
    			while(it.hasNext()) {
    				CampaignConciseInfoDO ent = (CampaignConciseInfoDO)it.next();
    				String type = ent.getFlowType();  
    				if(!type.equals("maFlow")) {
    					it.remove();
    				}
    			}
    		}
    				
    		// A null result becomes an empty list, so the maps, session attributes and XML are
    		// still built, with no campaigns.
    		if(campList==null) {
    			campList = new ArrayList();
    		}
    		// All three maps are keyed by campaign id; if two entries share an id, the later one
    		// wins.
    		Map folderMap = new HashMap(campList.size());
			Map nameMap = new HashMap(campList.size());
			Map campMap = new HashMap(campList.size());
			for (int i=0; i<campList.size(); i++) {
				CampaignConciseInfoDO campaign = (CampaignConciseInfoDO)campList.get(i);
				folderMap.put(campaign.getId(), campaign.getFolderDO());
				campaign.getFolderDO().getFullPathName();
				nameMap.put(campaign.getId(), campaign.getName());
				campMap.put(campaign.getId(), campaign);
			}
			
			// Clears any campaign selection left on the form.
			campForm.setCampaignIds(new String[0]);
    		request.getSession().setAttribute("folderMap", folderMap);
			request.getSession().setAttribute("nameMap", nameMap);
			request.getSession().setAttribute("concampMap", campMap);
			request.getSession().setAttribute("userName", this.getMAUser(request).getUserName());
			request.getSession().setAttribute("userId", this.getMAUser(request).getUserId());
			request.getSession().removeAttribute("updateApprovals");
			request.setAttribute("campaignList",campList);
			
			List<CampaignConciseInfoDODecorator> decCampList = populateCampaignListData( campList, request, campMgr );
			toXML(response, decCampList, request);
			return null;
        } catch(RemoteException re) {
        	super.handleException(re, null, request, response);
        } catch(Exception e) {
        	super.handleException(e, null, request, response);
        }
        return null;
		
    }
	
	/**
	 * Requires "maBusinessContext" in the session, since its root data folder is read unguarded.
	 * If isCampaignEditable fails for one campaign, that campaign's edit flag is set to false and
	 * the error is logged, so one failure does not drop the rest of the list.
	 */
	private List<CampaignConciseInfoDODecorator> populateCampaignListData( List campList, HttpServletRequest request, CampaignManagerInterface campMgr) 
	{
		BusinessContextDO bcdo = (BusinessContextDO)request.getSession().getAttribute("maBusinessContext");
		FolderDO rootDataFolder = bcdo.getRootDataFolder();
		
		List<CampaignConciseInfoDODecorator> list = new ArrayList<CampaignConciseInfoDODecorator>();
		
		for( Object c : campList )
		{
			CampaignConciseInfoDODecorator obj = new CampaignConciseInfoDODecorator();
			CampaignConciseInfoDO cc = (CampaignConciseInfoDO) c;
			obj.setCcInfoDO(cc);
			String folderPath = CampaignDataHelper.getRelativeFolderPath(rootDataFolder, cc.getFolderDO());
			obj.setRelativeFolderPath(folderPath);
			
			try 
			{
				obj.setICanEdit(campMgr.isCampaignEditable(this.getSID(request), cc.getId()));
			}
			catch( RemoteException  re)
			{
				obj.setICanEdit(false);
				Log.getInstance(this.getClass()).error( re );
			}
			catch(ApplicationException ae )
			{
				obj.setICanEdit(false);
				Log.getInstance(this.getClass()).error( ae );
			}
			
			list.add( obj );
		}
		
		return list;		
	}
		
	/**
     * Writes the campaign list and the business context as XML to the response.
     */
     private void toXML(HttpServletResponse response, List<CampaignConciseInfoDODecorator> campList, HttpServletRequest request) throws IOException 
     {
        
         // The response is an XML declaration and a campaignData element holding, in order, the
         // campaign list, the business context XML and an isCISLaunchAllowed element with "true"
         // or "false".
         XStream xstream = WebUtil.getXStream();
         super.aliasForTransformation(xstream);
         // Renames the list root to "campaigns", each decorator to "campaign" and its ccInfoDO
         // field to "conciseInfo".
         xstream.alias("campaigns", List.class);
         xstream.alias("campaign",  CampaignConciseInfoDODecorator.class);
         xstream.aliasField("conciseInfo", CampaignConciseInfoDODecorator.class, "ccInfoDO");
         xstream.aliasField("iCanEdit", CampaignConciseInfoDODecorator.class, "iCanEdit");
         String xml = xstream.toXML(campList);
         String str =  "<?xml version=\"1.0\"?>" +
         	"<campaignData>";
         
         //Add the business context information
    	BusinessContextDO bizContext = (BusinessContextDO)(request.getSession().getAttribute("maBusinessContext"));
    	boolean isCISLaunchAllowed = this.getMAUser(request).allowAction("MAAllowCWSLaunchMenu");
         
         str = str + xml + this.bizContext2XML(this.bizContextDO2BizContextBasicDO(bizContext), null);
         str = str + "<isCISLaunchAllowed>"+isCISLaunchAllowed+"</isCISLaunchAllowed>";
         str = str + "</campaignData>";
         
         this.sendResponse(response, str);
     }

 	/**
	 * Switches the business context to the one given by the "id" request parameter.
	 */
	protected void switchBusinessContext(HttpServletRequest request) throws ApplicationException, RemoteException {
		// When the id parameter is absent, nothing changes; when it equals the session's current
		// context id, no remote call is made.
		String bizContextId = request.getParameter("id");
		BusinessContextDO bizContext = (BusinessContextDO)(request.getSession().getAttribute("maBusinessContext"));

		// Make the switch only if the session's current BC is not the BC that we want to switch to
		if(bizContextId != null && (bizContext == null || !bizContextId.equals(bizContext.getId()))) {
			// The switched user's business context replaces both session attributes together, so
			// its name and object stay in step, and the subjects for that context are loaded
			// afterwards.
			SecurityManagerInterface secMgr = WebUtil.getSecurityManager();
			MAUser maUser = secMgr.switchBusinessContext(
					WebUtil.getSID(request), bizContextId);
			request.getSession().setAttribute("maBusinessContextName", maUser.getBusinessContext().getName());
			request.getSession().setAttribute("maBusinessContext", maUser.getBusinessContext());		

			//Set the list of concise records, for all the subjects, in the BusinessContext
			WebUtil.setAllSubjectsForBusinessContext(maUser);
		}
	}
}
