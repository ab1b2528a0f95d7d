package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.session.SessionManagement;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An Action that is used for intialising a new campaign.
 * This action will
 * - create an in memory campaign based on the definition passed in from the caller
 * - add this campaign to the session open map so that we can retrieve it from one web call to the
 * next without going back to the database each time
 */
public class CampaignInitiateAction extends CampaignViewAction {

    /**
     * Builds an unsaved campaign from the definition id in the request and names it uniquely
     * within the root folder. It is registered in the session open map under its own id, and the
     * form is returned as XML.
     */
    protected ActionForward executeImpl(
       final String action,
       final ActionMapping mapping,
       final ActionForm form,
       final HttpServletRequest request,
       final HttpServletResponse response) throws Exception {
    	    	    	    	    
        CampaignViewForm campForm = new CampaignViewForm();
    	String param = request.getParameter("campaignDefId");
    	Log.getInstance(this.getClass()).debug("Form from Flex content:" + param);
    	if (campForm.getDefinition() == null || campForm.getDefinition() ==""){
    		//no definition on the form yet, so take the one from the request
    		campForm.setDefinition(param);
    	}
  
        CampaignManagerInterface campMgr = getSessionCampaignManager(request, response);
        MAConfigInterface maConfig = getMAConfig(request);
        MAUser maUser = getMAUser(request);
        String selectedDefId = campForm.getDefinition();
        Log.getInstance(this.getClass()).debug("Loading campaign definition with id:"+selectedDefId);
                
        CampaignDefinitionDO campDef = null;
        try{
            campDef = maConfig.loadCampaignDefinition(getSID(request), selectedDefId, true);
            campForm.setCodeEditable(campDef.getBriefData().isEditable());
        }catch(ApplicationException e){
	      	Log.getInstance(this.getClass()).error("error Loading campaign definition with id:"+selectedDefId+e.getMessage());
        	String params[] = new String[]{selectedDefId};
        	// A definition that fails to load stops the action here, and nothing is created or put
        	// in the open map.
        	super.handleAppException(e, params, request, response);
        	return null;
        }
        
        CampaignInterface theCampaign = null;
        
        String campId=request.getParameter(CAMP_ID_REQ_PARAM); 
        
        //create empty campaign (which is NOT created in database)
        theCampaign = campMgr.createCampaign(getSID(request), campDef);
        
        CampaignDO refData = theCampaign.getCampRefData();
        
        campForm.setName(refData.getName());
        campForm.setCode(refData.getCode());
        campForm.setUDFList(campDef.getBriefData().getUserDefinedFields());
        campForm.setCampDefName(campDef.getName());
        campForm.setDefinition(campDef.getId());
        if(campDef.getBriefData().isRequired() && !campDef.getBriefData().getEditable()){
        }
        if (refData.getDefinition().isApprovalRequired() && refData.isApprovalProcessUsed()) {
        	Log.getInstance(this.getClass()).debug("Approval required");
        }
        // Without a user, the owner keeps its value from creation and no userName attribute is
        // stored.
        if (maUser != null) {
        	refData.setOwner(maUser.getUserName());
        	request.getSession().setAttribute("userName",maUser.getUserName());
        }
        refData.setIsShared(true);
        refData.setHasCellRefs(false);
        refData.setHasAudience(false);
        
		FolderDO rootFolder = maConfig.getRootFolder(getSID(request));

        // This must be set before the name check below, which lists campaigns in refData's folder.
        refData.setFolder(rootFolder);
        
        campForm.setFolder(rootFolder);
        
        //create unique name for the campaign
        List campList = campMgr.getCampaignsConciseInfo(WebUtil.getSID( request ), refData.getFolder(), new String(""));
        boolean nameFound;
        int copyCount = 1; 
        String newName;
        // Appends _2, _3 and so on until no campaign in the root folder has the name; the match is
        // exact and case-sensitive. For example, with "Promo" and "Promo_2" taken, it tries
        // "Promo", then "Promo_2", and settles on "Promo_3".
        do{
        	newName = refData.getName();
        	nameFound = false;
        	//add a numeric suffix to the new name
        	if(copyCount > 1 ){
        		newName += "_" + Integer.toString(copyCount);
        	}
        	for(int j=0; j < campList.size(); j++){
        		CampaignConciseInfoDO info = (CampaignConciseInfoDO)campList.get(j);
        		if(newName.equals(info.getName())){
        			//we have found a name that already exists so we must iterate again
        			nameFound = true;
        			break;
        		}
        	}
        	copyCount++;
        }while(nameFound);
        refData.setName(newName);
        
                
        ApprovalHelper.allowEditForApprovalUsers(refData, theCampaign.getFlow().getFlowDO().getUserRoles());

        theCampaign.updateCampRefData(refData);
        Log.getInstance(this.getClass()).debug("persistStatus in init: " + refData.isSaved());

        // The open map key is the id the new campaign was given, not the request parameter. Later
        // actions must send this id.
        campId = refData.getId();
        
        //populate the form
        super.polulateFormWithCampData(request, response, campForm, campMgr, theCampaign, refData, campId);
		// Runs after the form is populated, so it works on the dates that step filled in.
		campForm.setEndDate(adjustEndDate(campForm.getStartDate(), campForm.getEndDate()));

        campForm.setICanEdit(true);
        campForm.setIOwn(true);
        
        //add the newly opened campaign to the open campaigns map in the session
        SessionManagement.getCampaignOpenMap(request).put(campId, theCampaign);
        
        super.toXML(response,campForm);
        
        return null;
        
        
    }
    
    //make the end date at least one day after the start date
	private Date adjustEndDate(Date startDate, Date endDate)
	{
		  // If either date is null, the end date is returned unchanged.
		  if(startDate != null && endDate != null)
		  {
			  Calendar startCal = Calendar.getInstance();
			  startCal.setTime(startDate);
			  
			  Calendar endCal= Calendar.getInstance();
			  endCal.setTime(endDate);
			 
			  long startMillis = startCal.getTimeInMillis();
			  long endMillis = endCal.getTimeInMillis();
			  
			  long diff = endMillis - startMillis;
			  
			  // Integer division truncates to whole days. A start at 09:00 and an end at 08:00 the
			  // next day differ by 23 hours and give 0, so the end moves one day later.
			  long diffDays = diff / ( 24 * 60 * 60 * 1000);
			  
			  while( diffDays < 1)
			  {
				  endCal.add(Calendar.DATE, 1);
				  endDate = endCal.getTime();
				  diffDays = (endCal.getTimeInMillis() - startMillis) / ( 24 * 60 * 60 * 1000);
			  }
		  }
			  
		return endDate;
	}
}
