package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformationAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class handles the request for all attribute values of a public reports
 * subset selection attribute and puts them into the request. Returns the
 * result page of the UI.
 * 
 */
public class GetPublicReportsAttributeValueAction extends BaseAction {

	public GetPublicReportsAttributeValueAction() {
		super();
	}

	/**
	 * Looks up all values of the requested attribute and forwards to the
	 * display page, or to the error page if anything required is missing.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Every failure below, including a NullPointerException when the session holds no user
		// manager, is routed to STANDARD_ERROR.
		try {
			// Get the application of the user in session
			UserManager userManager = (UserManager) request.getSession()
					.getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
			WarrantyAnalysisApplication warrantyAnalysisApplication = userManager
					.getWarrantyAnalysisAplication();
			// A null application is reported with the server-down message before any other check.
			if (warrantyAnalysisApplication == null) {
				throw new Exception(WebUtil.getStringResource(
						"EmergingIssuesList.error.SWAServerDown.txt", request));
			}
			// Get Filter Workspace
			FilterWorkspaceProxy filterWorkspaceProxy = warrantyAnalysisApplication
					.getFilterWorkspace();
			// Get request parameters
			String subsettingFilterId = request
					.getParameter("publicReportsSubsetSelectionFilterId");
			String attributeId = request
					.getParameter("publicReportsSubsetSelectionAttributeId");
			String attributeLabel = request
					.getParameter("publicReportsSubsetSelectionAttributeLabel");

			// Checked only after the parameters are read. A missing workspace gets its own
			// message.
			if (filterWorkspaceProxy == null) {
				throw new Exception(WebUtil.getStringResource(
						"PublicReportList.error.NoReportWorkspace.txt",
						request));
			}
			// All three parameters are required. Empty strings pass this check, and null values
			// appear as "null" in the message.
			if (subsettingFilterId == null || attributeId == null
					|| attributeLabel == null) {
				throw new Exception(WebUtil.getStringResource(
						"Required Parameter(s) are not found:FilterId ["
								+ subsettingFilterId + "] " + "AttrributeId ["
								+ attributeId + "] Label [" + attributeLabel
								+ "]", request));
			}
			// Get Subsetting Filter Attribute, the attribute name is the
			// attributeId, stored in session
			DrillInformationAttribute attribute = (DrillInformationAttribute) request
					.getSession().getAttribute(attributeId);
			// The attribute must already be stored in the session under attributeId, or the
			// request fails.
			if (attribute == null) {
				throw new Exception(WebUtil.getStringResource(
						"Data selection attribute for FilterId ["
								+ subsettingFilterId + "] "
								+ "AttrributeId [" + attributeId
								+ "not found in session", request));
			}
			// Get all attribute values of the target subsetting attribute
			String allValues = filterWorkspaceProxy.getAttributeValueString(
					new ID(subsettingFilterId), attribute);
			// All values come back as one string and are stored in the request for the display
			// page.
			setRequest(request, "publicReportsSubsetSelectionAttributeAllValues", allValues);
			return mapping.findForward("STANDARD_DISPLAY");

		} catch (Exception e) {
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}

	}

}
