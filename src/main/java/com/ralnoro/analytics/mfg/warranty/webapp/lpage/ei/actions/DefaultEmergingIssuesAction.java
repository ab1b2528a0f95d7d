package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.EICategoryResults;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Loads the emerging issues categories with their run groups and the alert filters into the session.</p>
 * 
 */
public class DefaultEmergingIssuesAction extends BaseAction {

	
	/**
	 * Used only as initial list capacity; getEITypes may return any number of categories.
	 */
	private static final int NO_OF_EI_CATEGORIES = 3;
		
	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		
		try{

			// get the logged in user manager	
			UserManager userManager = (UserManager)request.getSession().getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
			
			// get the WarrantyAnalysisApplication from the user manager
			WarrantyAnalysisApplication warrantyAnalysisApplication = userManager.getWarrantyAnalysisAplication();
			// A null application is reported as the server being unavailable.
			if(warrantyAnalysisApplication == null){
				throw new Exception(WebUtil.getStringResource("EmergingIssuesList.error.SWAServerDown.txt", request));
			}
			// The access check comes before the workspace lookup, so denied users are forwarded
			// without anything being loaded.
			if ( isDeniedEIAccess(warrantyAnalysisApplication) ){
				return mapping.findForward("EI_ACCESS_DENIED_ACTION");
			}
						
			// get the EIWorkspaceProxy from the application
			// this is then used in the code below
			EIWorkspaceProxy eiWorkspaceProxy = warrantyAnalysisApplication.getEIWorkspace();
			if (eiWorkspaceProxy == null) {
				throw new Exception(WebUtil.getStringResource("EmergingIssuesList.error.NoEIWorkspace.txt", request));
			}
								
			// Both session lists are read later by BaseEIAction ("ei_category_list" and
			// "ei_alert_filters"), so this action must run before those screens.
			loadEIRunGroups(eiWorkspaceProxy, request);
			loadEIAlertFilters(eiWorkspaceProxy, request);

		} catch(Exception e){
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}
		
		return mapping.findForward("FETCH_EI_DETAILS_ACTION");
	}
	
	/**
	 * 
	 * @param eiWorkspaceProxy
	 * @param request
	 */
	private void loadEIAlertFilters(EIWorkspaceProxy eiWorkspaceProxy, HttpServletRequest request){	
		List eiAlertFilters = EIAlertFilter.getAllEIAlertFilters();
		setSession(request, "ei_alert_filters", eiAlertFilters);
	}
	/**
	 * this functions gets the list of EICategoryResults. This list
	 * contains all the details of the run groups in all the categories
	 * @param eiWorkspaceProxy
	 * @param request
	 * @throws Exception
	 */
	private void loadEIRunGroups(EIWorkspaceProxy eiWorkspaceProxy, HttpServletRequest request)
	throws Exception{
		List eiCategoryResults = getEICategoryResults(eiWorkspaceProxy, request);
		setSession(request, "ei_category_list", eiCategoryResults);
	}
	
	
	/**
	 * gets the list of EICategoryResults
	 * @param eiWorkspaceProxy
	 * @param request
	 * @return List of EICategoryResults objects
	 * @throws Exception
	 */
	private List getEICategoryResults(
			EIWorkspaceProxy eiWorkspaceProxy, HttpServletRequest request)
	throws Exception {
			
		// The locale is taken from the "user.locale" request attribute, not from the request
		// headers.
		Locale locale = (Locale)request.getAttribute("user.locale");
		List eiCategoryResults = new ArrayList(NO_OF_EI_CATEGORIES);
		
						
		List eiCategoriesList = new ArrayList(NO_OF_EI_CATEGORIES);
		
		// The preallocated list is replaced by the list getEITypes returns.
		eiCategoriesList = eiWorkspaceProxy.getEITypes();
		
		
				
		Iterator eiCategories = eiCategoriesList.iterator();
		EIType eiType = null;
		List runGroupsList = null;
		
		EICategoryResults result = null;
		// for each category get all the run groups
		while(eiCategories.hasNext()){
			eiType = (EIType)eiCategories.next();
			// NEWMODEL run groups come from the new model proxy; all other types use the
			// workspace's alert organizers.
			if(EIType.NEWMODEL.equals(eiType)) {
				NewModelProxy newModelproxy = getApplication(request).getNewModel();
				runGroupsList = newModelproxy.getRunGroups();
			} else {
				runGroupsList = eiWorkspaceProxy.readAlertOrganizers(eiType);
			}
			// One entry per type, in getEITypes order; BaseEIAction lookups stop at the first
			// entry that matches.
			result = new EICategoryResults(eiType, runGroupsList, locale);
			eiCategoryResults.add(result);
		}
		
		return eiCategoryResults;
	}
		

}
