/*
 * Builds the model for a page listing metadata objects by type and user. It takes the user manager
 * from the HTTP session, reads its session info, runs a lookup command with that info and puts the
 * resulting list in the model.
 */
package com.ralnoro.analytics.mfg.warranty.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queue.dcwebapp.controller.BaseNavigationController;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.queue.GetAllExistingMetadataObjectsByTypeAndUserCommand;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Lists all existing metadata objects by type and user.
 */
public  class ObjectOwnershipAcrossUsersController
	extends BaseNavigationController 
{
	
	protected String getViewTitleKey(){		
		return "jobStat.objectOwnershipAcrossUsers.txt";		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws QueuingException {
		
		try{	
	        // I.    Get the object list
		      
			   // I.c.  Get the current session info.
			    UserManager userManager = (UserManager)request.getSession().getAttribute( "com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager" );
			    SessionInfo sessionInfo = userManager.getWarrantyAnalysisAplication().getSessionInfo();

				GetAllExistingMetadataObjectsByTypeAndUserCommand cmd = new GetAllExistingMetadataObjectsByTypeAndUserCommand(sessionInfo);
				// The command's result is cast to a raw List, so a result that is not a List ends
				// in a ClassCastException that is wrapped the same way.
				List objs = (List)cmd.execute();
						        
	        	model.put("modattrObjects",objs);  
	      
		}catch(Exception e){			
			throw new QueuingException("Failed to initialize the model for " + this.getClass().getName(), e);
		}
	}		
}
