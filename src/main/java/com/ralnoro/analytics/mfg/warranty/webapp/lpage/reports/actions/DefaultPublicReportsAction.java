/*
 * Builds the list of report categories offered on the public reports page, then forwards to the
 * action that loads the reports of a category. It takes the warranty application from the
 * session's user manager and checks that both the application and its report workspace exist,
 * throwing a localized exception for either gap that the catch turns into STANDARD_ERROR. The list
 * gets a My Reports entry only when hasDrillDownPrivilege is true, then always an All Reports
 * entry, and is stored in the session as public_report_categories.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Loads the public report categories into the session and forwards to
 * the public reports details action.
 */
public class DefaultPublicReportsAction extends BaseAction {
	/**
	 * Executed the action.
	 * 
	 * @param ActionMapping
	 *            // struts file.
	 * @param ActionForm
	 * @param HttpServletRequest
	 *            request.
	 * @param HttpServletResponse
	 *            response.
	 * 
	 * @exception exception
	 * @return ActionForward
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			// A missing user manager makes the next line throw NullPointerException, which the
			// catch below also routes to the error page.
			UserManager userManager = (UserManager) request
					.getSession()
					.getAttribute(
							"com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");

			WarrantyAnalysisApplication warrantyAnalysisApplication = userManager.getWarrantyAnalysisAplication();
			if (warrantyAnalysisApplication == null) {
				// A null application is reported with the server-down message rather than a
				// generic one.
				throw new Exception(WebUtil.getStringResource(
						"EmergingIssuesList.error.SWAServerDown.txt", request));
			}

			ReportWorkspaceProxy reportWorkspaceProxy = warrantyAnalysisApplication
					.getReportWorkspace();
			
			if (reportWorkspaceProxy == null) {
				throw new Exception(WebUtil.getStringResource(
						"PublicReportList.error.NoReportWorkspace.txt",
						request));
			}
			
			// The categories are placed in the session before the forward is chosen, so a failure
			// while building them goes to the error page instead.
			loadPublicReports(reportWorkspaceProxy, request, warrantyAnalysisApplication);
			return mapping.findForward("FETCH_PUBLIC_REPORTS_DETAILS_ACTION");

		} catch (Exception e) {
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}

	}
	
	/**
	 * Loads available public report categories and sets it to the session for later user
	 * @param reportWorkspaceProxy
	 * @param request
	 * @param warrantyAnalysisApplication
	 * @throws RemoteException
	 * @throws WarrantyException
	 */
	private void loadPublicReports( ReportWorkspaceProxy reportWorkspaceProxy, HttpServletRequest request, WarrantyAnalysisApplication warrantyAnalysisApplication)
			throws RemoteException, WarrantyException
	{
		
		// The list is built fresh on every call and replaces whatever list the session held
		// before.
		List publicReportCategories = loadPublicReportsCategories(reportWorkspaceProxy, request, warrantyAnalysisApplication);
		request.getSession().setAttribute("public_report_categories", publicReportCategories);
	}
	
	private List loadPublicReportsCategories( ReportWorkspaceProxy reportWorkspaceProxy, HttpServletRequest request, WarrantyAnalysisApplication warrantyAnalysisApplication)
			throws RemoteException, WarrantyException {

		List reportCategories = getReportCategories(request,warrantyAnalysisApplication);

		return reportCategories;

	}
	
	/**
	 * 
	 * Gets a list of categories objects
	 * 
	 * @param request
	 *            used to locate the necessary localized strings.
	 *                
	 * @return <code> List</code> containing of category objects.
	 */
	private List getReportCategories(HttpServletRequest request, WarrantyAnalysisApplication warrantyAnalysisApplication)
	{
		// The resulting order is My Reports then All Reports with the privilege, and All Reports
		// alone without it.
		List publicReportCategories = new ArrayList();
		
		/* Only users with the drill-down privilege get the "My Reports" category. */
		
		if ( hasDrillDownPrivilege( warrantyAnalysisApplication ) )
		{
			addMyReportsCategory(request, publicReportCategories );
		}
		
		addPublishedReports( request, publicReportCategories );
		return publicReportCategories;
	}
	
	private void addPublishedReports( HttpServletRequest request, List publicReportCategories )
	{      String label = WebUtil.getStringResource("PublicReportsList.category" + ".allReports.label.txt", request);
       // Label and description come from resource keys resolved for the current request, so they
       // follow the user's language.
       String desc = WebUtil.getStringResource("PublicReportsList.category" + ".allReports.desc.txt", request);

       ReportCategory category = new ReportCategory(label, desc);
       // This id text matches the AllReports value that DisplayPublicReportsDetailsAction compares
       // case-insensitively to pick the SHARED retrieval filter.
       ID id = new ID("AllReports");
       category.setId(id);
       publicReportCategories.add(category);
	}
	
	private void addMyReportsCategory( HttpServletRequest request, List publicReportCategories )
	{           String label = WebUtil.getStringResource("PublicReportsList.category" + ".myReports.label.txt", request);
            String desc = WebUtil.getStringResource("PublicReportsList.category" + ".myReports.desc.txt", request);

            ReportCategory category = new ReportCategory(label, desc);
            // This id text matches the MyReports value that DisplayPublicReportsDetailsAction maps
            // to the I_OWN retrieval filter.
            ID id = new ID("MyReports");
            category.setId(id);
            publicReportCategories.add(category);
	}
}
