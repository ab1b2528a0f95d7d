package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultGraphicsAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.xml.sax.SAXException;

/**
 * This class defines the execute method to process the request submitted for
 * the 'display public reports' panel.
 */

public class DisplayPublicReportsGraphAction extends DefaultGraphicsAction {

	/**
	 * Loads the tables and graphs of the report whose id is given in the
	 * request and forwards to the display page, or to the error page if the
	 * report cannot be loaded.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Both are declared outside the try because they are used after it. Once the try
		// completes, the application is non-null, since a null one would already have failed on
		// getReportWorkspace().
		String reportId = null;
		WarrantyAnalysisApplication warrantyAnalysisApplication = null;
		try {
			reportId = getReportId(request);
			// A missing selectedReportId parameter becomes a WarrantyException so that it takes
			// the same error forward as any failure to load. An empty string is not null and
			// passes this check.
			if (reportId == null) {
				String message = WebUtil.getStringResource(
						"PublicReports.invalid.report.id.txt", request);
				throw new WarrantyException(message);
			}

			// If the session has no user manager, the next call throws a NullPointerException. The
			// catch below turns it into the error forward.
			UserManager userManager = (UserManager) request.getSession()
					.getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
			warrantyAnalysisApplication = userManager
					.getWarrantyAnalysisAplication();
			ReportWorkspaceProxy reportWorkspaceProxy = warrantyAnalysisApplication
					.getReportWorkspace();
			loadPublicReports(reportWorkspaceProxy, request, reportId);

		} catch (Exception e) {
			// Any exception from the lookup or the load is kept in the request for the error page
			// instead of propagating. The code after the try runs only on success.
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}
		// This call sits outside the try, so an exception here propagates out of execute rather
		// than reaching STANDARD_ERROR.
		boolean hasPrivilege = hasDrillDownPrivilege(warrantyAnalysisApplication);
		// The flag is stored as the string "true" or "false", not as a Boolean.
		request.setAttribute("hasDrillDownPrivilege", Boolean
				.toString(hasPrivilege));
		request.setAttribute("selectedPublicReportId", reportId);

		return mapping.findForward("STANDARD_DISPLAY");
	}

	/**
	 * This method loads the report using the reports workspace acquired from
	 * the execute method and the reportId associated with the report requested
	 * by the user.
	 * 
	 * @param reportWorkspaceProxy
	 *            ,a ReportWorkspaceProxy object
	 * @param request
	 * @param reportId
	 * @throws Exception
	 */
	protected void loadPublicReports(
			ReportWorkspaceProxy reportWorkspaceProxy,
			HttpServletRequest request, String reportId) throws Exception {
		/* load data to be displayed in html */
		loadPublicReportsForHtmlDisplay(reportWorkspaceProxy, request, reportId);
	}

	/**
	 * Tells whether the graphs are being reloaded; the tables are put into the
	 * session only when this returns false.
	 * 
	 * @return always false
	 */
	protected boolean isGraphReloaded() {
		// Subclasses may override this. Here it is always false, so the tables are always stored.
		return false;
	}

	/**
	 * This method initializes and populates the session variables with data
	 * that is to be used to display the reports on the screen. The session
	 * variables with its respective values are passed on after they are loaded
	 * with data from the report object.
	 * 
	 * @param reportWorkspaceProxy
	 *            ,a ReportWorkspaceProxy object
	 * @param request
	 * @param reportId
	 * @throws Exception
	 */
	private void loadPublicReportsForHtmlDisplay(
			ReportWorkspaceProxy reportWorkspaceProxy,
			HttpServletRequest request, String reportId) throws Exception {

		Report report = reportWorkspaceProxy.getReport(new ID(reportId));

		Locale locale = report.getAnalysis().getLocale();

		request.setAttribute("ReportName", report.getName());
		// Example key: row 3 and category "Claims" give "analysis.locale3Claims". If the category
		// parameter is absent, the concatenation gives "analysis.locale3null".
		setSession(request, "analysis.locale"
				+ WebUtil.getSelectedRowNumber(request) + getCategory(request),
				locale);

		// The tables are built before the graphics but stored only after the graphics are stored.
		// If graphics creation throws, no tables reach the session.
		List sortableTables = getReportTables(report, request, locale);

		UserManager userMgr = getUserManager(request);
		List mappings = createGraphics(userMgr, report, locale);
		setGraphicsInSession(request, mappings);

		if (!isGraphReloaded()) {
			setTablesInSession(request, sortableTables);
		}
	}

	/**
	 * This method sets the value of the session variable indicating the name of
	 * the session variable for storage of the tables inside the session
	 * created, to handle the displaying of the tabs of the tables for each
	 * report using the same session variable.
	 */
	@Override
	protected String getTableKeyPrefix() {
		return "graphTableData";
	}

	/**
	 * This method creates the graphics for the analysis result associated with
	 * the given report.
	 * 
	 * @param userMgr
	 * @param report
	 * @param locale
	 * @return list of graphics
	 * @throws WarrantyException
	 * @throws SAXException
	 * @throws IOException
	 */
	private List createGraphics(UserManager userMgr, Report report,
			Locale locale) throws WarrantyException, SAXException, IOException {
		List result = null;

		Analysis analysis = report.getAnalysis();
		AnalysisResult analysisResult = analysis.getResult();
		result = createGraphics(userMgr, analysisResult, locale);
		return result;
	}

	/**
	 * This method initiates the acquisition of the analysis result associated
	 * with each of the reports, so as to continue processing to return the list
	 * of table models associated with each of the reports.
	 * 
	 * @param report
	 * @param request
	 * @param locale
	 * @return list of table models of each of the tables associated with one
	 *         report
	 * @throws Exception
	 */
	private List getReportTables(Report report, HttpServletRequest request,
			Locale locale) throws Exception {

		Analysis analysis = report.getAnalysis();
		AnalysisResult analysisResult = analysis.getResult();
		return getTableModels(analysisResult, request, locale);

	}

	/**
	 * This method returns the report id associated with the report selected,
	 * out of all the rows, in the displayed table of the public reports UI
	 * panel.
	 * 
	 * @param request
	 * @return reportId
	 */
	private String getReportId(HttpServletRequest request) {
		// Returns null when the parameter is absent, which execute turns into an error.
		String reportId = request.getParameter("selectedReportId");

		return reportId;
	}

	/**
	 * This method returns a String value that is a key used to uniquely
	 * identify the 'Graphics' of each of the reports displayed.
	 */
	@Override
	protected String getGraphKeyPrefix() {
		// DisplayPublicReportsGraphDetailsAction and DisplayPublicReportsImageAction return this
		// same prefix, so all three build their graph keys alike.
		return "publicReportsGraphicsList";
	}

	/**
	 * This method returns a the value of the public report categories that is
	 * acquired from the public reports panel, to be used to create a unique key
	 * to associate with the graphs of each of the reports displayed as tabs.
	 */
	@Override
	protected String getCategory(HttpServletRequest request) {
		// Returns null when the parameter is absent.
		String publicReportCategory = request
				.getParameter("publicReportCategories");

		return publicReportCategory;
	}

}
