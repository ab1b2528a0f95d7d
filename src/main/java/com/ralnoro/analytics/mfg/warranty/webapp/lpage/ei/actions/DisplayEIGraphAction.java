/*
 * Handles a request to show the graphs for one alert of an emerging-issues run group. execute
 * reads the alert key, category and run group from the request and rejects the request when the
 * alert key or run group cannot be resolved. It then reaches the EI workspace through the
 * session's user manager, stores a run-group label for non-threshold categories, reads the alert's
 * analysis result, builds graphics from it and keeps them in the session. For threshold categories
 * it also stores graph tables. A WarrantyException raised inside the try block is stored as
 * standardException and forwarded to STANDARD_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultGraphicsAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.EICategoryResults;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.rmi.RemoteException;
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
 * Action to load the graph results after run group 
 * is seleccted from combo box.
 */
public class DisplayEIGraphAction extends DefaultGraphicsAction {
	/**
	 * Config key prefix for graph sizing: getGraphicsHeight reads alerts.graphics.height,
	 * getGraphicsWidth reads alerts.graphics.width, and getPrefix returns the same prefix.
	 */
	private static final String EI_GRAPH_PREFIX = "alerts.graphics.";
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
				  HttpServletResponse response) throws Exception {
		ID alertKey = getAlertKey(request);
       	String categoryId = getSelectedCategoryId(request);
       	// The category id string is parsed with -1 as the default. getRunGroupId returns null when
       	// no run-group descriptor matches, and the check below turns that into an error.
       	ID runGroupId = getRunGroupId(request,getInt(categoryId,-1));
		try {
			// Both values must resolve. A missing selectedAlertKey parameter or an unmatched run
			// group raises a WarrantyException with a localized message, which the catch turns
			// into the error forward.
			if ((alertKey == null) || (runGroupId == null)) {
				throw new WarrantyException(WebUtil.getStringResource(
						"DisplayEIGraphAction.invalid.request.txt", request));
			}
			
			// Expects the session to already hold the user manager under this attribute name. The
			// application object obtained from it supplies both the EI workspace and the
			// drill-down privilege check.
			UserManager userManager = (UserManager)(request.getSession()).getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
			WarrantyAnalysisApplication warrantyAnalysisApplication = 
				userManager.getWarrantyAnalysisAplication();
			
			EIWorkspaceProxy eiWorkspaceProxy = warrantyAnalysisApplication.getEIWorkspace();
			
			setAlertOrganizerLabel(eiWorkspaceProxy,categoryId, runGroupId, request);
			
			loadEmergingIssues(eiWorkspaceProxy, request, categoryId, runGroupId, alertKey);
			
			setAnalyzeInProjectPrivileges(request, warrantyAnalysisApplication);
			
		} catch (WarrantyException e) {
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}		
		return mapping.findForward("STANDARD_DISPLAY");		
	}

	/**
	 * Puts the name of the selected run group's alert organizer into the selectRunGroupLabel
	 * request attribute, and only for non-threshold categories. The organizer is looked up by the
	 * run group id's string form in the session's cached category results. The attribute stays
	 * unset when no results or no organizer match.
	 */
	protected void setAlertOrganizerLabel( EIWorkspaceProxy eiWorkspaceProxy,
											String categoryId,
											ID runGroupId,
										    HttpServletRequest request) throws RemoteException {
		
		if(!isSelectedCategoryOfTypeEIThreshold(request) ) {
							
			EICategoryResults categoryResults = getEICategoryResult( categoryId,request);
								
			if(categoryResults != null) {
				EIAlertOrganizer alertOrganizer = categoryResults.getEIAlertOrganizerDescriptor(runGroupId.toString());
		
				if(alertOrganizer != null) {
					request.setAttribute("selectRunGroupLabel",alertOrganizer.getName());
				}
			}
		}
	}
		
	/**
	 * Scans the session list ei_category_list and returns the first EICategoryResults entry that
	 * holds the EIType of the given category id. Returns null when the type or the list is
	 * missing, or when no entry matches.
	 */
	private EICategoryResults getEICategoryResult(String categoryId, HttpServletRequest request) {
		List eiCategoryResult = (List)request.getSession().getAttribute("ei_category_list");
		EICategoryResults eiCategoryResults = null;
		EIType eiType = getCategory(getInt(categoryId,-1),request);
		
		if(eiType != null && eiCategoryResult != null) {
			for(Iterator it = eiCategoryResult.iterator();it.hasNext();){
		    	 eiCategoryResults = (EICategoryResults) it.next();
		    	 if(eiCategoryResults.hasEIType(eiType)){
		    		 return eiCategoryResults;
		    	 }
			}
		}

		return null;
	}

	/**
	 * showAnalyzeInProjectLink always equals the drill-down privilege result from the base class,
	 * true or false.
	 */
	private void setAnalyzeInProjectPrivileges(HttpServletRequest request,
							  WarrantyAnalysisApplication warrantyAnalysisApplication) {
		boolean hasAnallyzeInProjectPrevileges = hasDrillDownPrivilege(warrantyAnalysisApplication);
		boolean showAnallyzeInProjectLink = false;
		if(hasAnallyzeInProjectPrevileges) {
			showAnallyzeInProjectLink = true;
		}
		setRequest(request, "showAnalyzeInProjectLink", new Boolean(showAnallyzeInProjectLink));
		
	}

	/**
	 * Resolves the run group from the selectedRunGroupId parameter and the category's EIType
	 * through getRunGroupDescriptor. Returns the descriptor's ID, or null when no descriptor is
	 * found.
	 */
	protected ID getRunGroupId(HttpServletRequest request,int categoryId) {
		ID runGroupId = null;
		String runGroupDescriptorId = request.getParameter("selectedRunGroupId");
	
		EIType type = getCategory(categoryId, request);
		
		EIAlertOrganizer descriptor = getRunGroupDescriptor(request,type,runGroupDescriptorId);
		
		if ( descriptor != null ) {
			runGroupId = descriptor.getId();
		}
		
		return runGroupId;
	}

	/**
	 * Protected entry point that delegates to the HTML display loader; being protected, it can be
	 * overridden to load results another way.
	 */
	protected void loadEmergingIssues( EIWorkspaceProxy eiWorkspaceProxy,
									   HttpServletRequest request,
									   String categoryId,
									   ID runGroupId,
									   Object alertKey) throws Exception {
		loadEmergingIssuesForHtmlDisplay(eiWorkspaceProxy,request,categoryId, runGroupId, alertKey);
	}
	
	/**
	 * Reads the analysis result for the alert, turns it into graphics mappings for the user's
	 * locale and stores them in the session. Graph tables are built and stored only for threshold
	 * categories. The showEIGraphTable flag is always recorded, so the page can tell whether those
	 * tables were stored.
	 */
	private void loadEmergingIssuesForHtmlDisplay(EIWorkspaceProxy eiWorkspaceProxy, 
												  HttpServletRequest request,
										          String categoryId,
										          ID runGroupId,
										          Object alertKey)
			throws RemoteException, WarrantyException, Exception{
		EIType eiCategoryType = getCategory(getInt(categoryId,-1),request);
		
		AnalysisResult analysisResult = getAnalysisResult( eiWorkspaceProxy, runGroupId, eiCategoryType, alertKey);
				
		Locale locale = getLocale(request);
		
		UserManager userMgr = getUserManager(request);
		
		List mappings = createGraphics(userMgr,analysisResult,locale);
		
		setGraphicsInSession(request, mappings);
		
		Boolean showGraphTable = getShowGraphTable(request);
		
		if(showGraphTable.booleanValue()){
			setEIgraphTableInSession(request, analysisResult, locale);
		}
		
		setRequest(request,"showEIGraphTable", showGraphTable );
	}
	
	/**
	 * Wraps the threshold check in a Boolean so it can be stored as a request attribute.
	 */
	private Boolean getShowGraphTable(HttpServletRequest request) {
		boolean isEIThreshold = isSelectedCategoryOfTypeEIThreshold(request);
		Boolean showGraphTable = new Boolean(isEIThreshold);
		return showGraphTable;
	}

	/**
	 * Requests graphics for a single alert by passing a one-element key list. Baseline inclusion
	 * comes from includeBaselineGraphics in the base class, and the last flag is passed as false.
	 * Only the first descriptor in the returned list is used.
	 */
	protected AnalysisResult getAnalysisResult(EIWorkspaceProxy eiWorkspaceProxy, 
											   ID runGroupId,
											   EIType eiCategoryType,
											   Object alertKey) throws RemoteException, WarrantyException {
		List keys = new ArrayList(1);
		keys.add(alertKey);
		
		boolean includeBaseLine = includeBaselineGraphics();
		
		List alertDesciptorList = eiWorkspaceProxy.readAlertGraphics( runGroupId,
																	  eiCategoryType,
																	  keys,
																	  includeBaseLine,
																	  false);
	
		EIAlertGraphicsDescriptor graphicsDescriptor = null;
		AnalysisResult analysisResult = null;
		
		graphicsDescriptor = (EIAlertGraphicsDescriptor)(alertDesciptorList.get(0));
		
		analysisResult = graphicsDescriptor.getAnalysisResult();
		
		return analysisResult;
	}
	
	/**
	 * Builds table models from the analysis result for the locale and stores them in the session
	 * through the inherited table helpers.
	 */
	private void setEIgraphTableInSession(HttpServletRequest request, AnalysisResult analysisResult, Locale locale) throws Exception {
		List eiGraphTableModels = getTableModels( analysisResult, request, locale );		
		setTablesInSession( request, eiGraphTableModels );
	}

	/**
	 * Decides THRESHOLD by comparing ordinal values rather than object identity. The category id
	 * is read again from the request, with -1 as the parse default.
	 */
	private boolean isSelectedCategoryOfTypeEIThreshold(HttpServletRequest request) {
		String categoryId = getSelectedCategoryId(request);
		EIType type = getCategory(getInt(categoryId,-1),request);
		
		boolean result;
		if( type.getOrdinalValue() == EIType.THRESHOLD.getOrdinalValue() ) {
			result = true;
		}
		else {
			result = false;
		}
		return result;
	}

	/**
	 * Wraps the selectedAlertKey parameter in an ID. Returns null when the parameter is absent, so
	 * execute can reject the request.
	 */
	protected ID getAlertKey(HttpServletRequest request) {
		ID result = null;
		String alertKey = request.getParameter("selectedAlertKey");		
		if (alertKey != null) {
			result = new ID(alertKey);
		}
		return result;
	}

	/**
	 * Returns the same prefix string as DisplayEIImageAction and DisplayEIPdfAction.
	 */
	@Override
	protected String getGraphKeyPrefix() {
		return "emergingIssuesGraphicsList";
	}
	
	/**
	 * Returns the raw selectedEICategoryName parameter, which is null when the request lacks it.
	 */
	@Override
	protected String getCategory(HttpServletRequest request) {
		
		String eiCategory = request
				.getParameter("selectedEICategoryName");
		
		return eiCategory;
	}
	/**
	 * The run group id serves as the optional key, paired with hasOptionalKey returning true, so
	 * graphics for different run groups of one category get different keys.
	 */
	@Override
	protected String getOptionalKey( HttpServletRequest request) {
				
		String runGroupDescriptorId = request.getParameter("selectedRunGroupId");
		return runGroupDescriptorId;
	}

	@Override
	protected boolean hasOptionalKey() {
		
		return true;
	}
	@Override
	protected String getTableKeyPrefix() {
		return "eiGraphTable";				
	}

	/**
	 * Reads alerts.graphics.height from Config and parses it, with the base class default height
	 * as the fallback value.
	 */
	@Override
	protected int getGraphicsHeight() {
		String height = Config.getInstance()
				.getParamValue(EI_GRAPH_PREFIX+ 
		"height");
		int componentHeight = getInt(height,getDefaultGraphicsHeight());
		return componentHeight;
	}

	/**
	 * Same parsing as the height: alerts.graphics.width, with the base class default width as the
	 * fallback.
	 */
	@Override
	protected int getGraphicsWidth() {
		String width = Config.getInstance().getParamValue(EI_GRAPH_PREFIX+"width");
		int componentWidth = getInt(width,getDefaultGraphicsWidth());
		return componentWidth;
	}

	@Override
	protected String getPrefix() {
		return EI_GRAPH_PREFIX;
	}

}
