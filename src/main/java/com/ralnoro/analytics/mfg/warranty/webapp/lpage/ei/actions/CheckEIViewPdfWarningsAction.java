/*
 * Prepares one emerging issues alert for PDF viewing. It reads the alert key, category and run
 * group from the request, fetches that alert's analysis result through the EI workspace and stores
 * it in the session. It then checks the result for PDF warnings. Any WarrantyException raised
 * inside the try block sends the request to STANDARD_ERROR; otherwise STANDARD_DISPLAY is
 * returned.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.CheckViewPdfWarningsAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Checks the PDF warnings for an emerging issues alert
 * and stores its analysis result in the session.</p>
 * 
 */
public class CheckEIViewPdfWarningsAction extends DisplayEIGraphAction{
		
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		// These lookups run before the try block, so any exception they raise leaves execute
		// directly instead of reaching the STANDARD_ERROR forward.
		ID alertKey = getAlertKey(request);
		String categoryId = getSelectedCategoryId(request);
		ID runGroupId = getRunGroupId(request, getInt(categoryId, -1));
		
		
		try {
		
			if(alertKey == null || runGroupId == null) 
				throw new WarrantyException(WebUtil.getStringResource("DisplayEIGraphAction.invalid.request.txt", request));
			
			// getCategory scans the ei_category_list session list, so DefaultEmergingIssuesAction
			// must have run earlier in the session; an id matching no category yields null.
			EIType eiCategoryType = getCategory(getInt(categoryId, -1), request);
			
			UserManager userManager = (UserManager)request.getSession().getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
			WarrantyAnalysisApplication warrantyAnalysisApplication = userManager.getWarrantyAnalysisAplication(); 
			EIWorkspaceProxy eiWorkspaceProxy = warrantyAnalysisApplication.getEIWorkspace();
		
			AnalysisResult analysisResult = null;
			
			analysisResult = getAnalysisResult(eiWorkspaceProxy, runGroupId, eiCategoryType, alertKey);
			// A number unique to this call is passed on as a string attribute.
			String graphCreatorRequestHashCode = nextGraphCreatorId()+"";
			request.setAttribute("graphCreatorRequestHashCode", graphCreatorRequestHashCode);
			// The session key joins the run group id and the alert key, so results for different
			// alerts in one session are kept under separate keys.
			setSession(request, "session.ei.object."+runGroupId+alertKey,analysisResult);
			
			// this call throws exception if there are warnings or errors in WebFSG request
			CheckViewPdfWarningsAction.checkPDFWarnings(request, analysisResult);
			
		} catch (WarrantyException e) {
			// Only WarrantyException is caught, including the one thrown above for a missing alert
			// key or run group; other exception types propagate to the caller.
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}
	
		
		return mapping.findForward("STANDARD_DISPLAY");
	}
	
}
