package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisDataList;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.ReportRowData;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.DefaultTableModel;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class defines the execute method to process the PDF download request
 * submitted for the display public reports panel of the UI.
 */

public class LoadPublicReportsPdfAction extends DisplayPublicReportsGraphAction {

	/**
	 * Handles the PDF request for the public reports. This traps any exceptions
	 * thrown because of problems with the report being loaded and redirects
	 * the user to the error panel.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// super.execute already catches its own load failures. This try also catches what escapes
		// after that try, such as an exception from hasDrillDownPrivilege.
		try {
			return super.execute(mapping, actionForm, request, response);

		} catch (Exception e) {
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}
	}

	/**
	 * This method loads the report using the reports workspace acquired from
	 * the execute method and the reportId associated with the report requested
	 * by the user, preparing its data for the PDF output.
	 * 
	 * @param reportWorkspaceProxy
	 *            ,a ReportWorkspaceProxy object
	 * @param request
	 * @param reportId
	 * @throws Exception
	 */
	@Override
	protected void loadPublicReports(
			ReportWorkspaceProxy reportWorkspaceProxy,
			HttpServletRequest request, String reportId) throws Exception {
		/* PDF Display */
		loadPublicReportsForPDFDisplay(reportWorkspaceProxy, request, reportId);
	}

	/**
	 * This method loads the report, taking it from the session if it is cached
	 * there, and stores its analysis data and the data of its row of the
	 * reports table in the servlet context for the PDF output.
	 * 
	 * 
	 * @param reportWorkspaceProxy
	 *            ,a ReportWorkspaceProxy object
	 * @param request
	 * @param reportId
	 * @throws Exception
	 */
	private void loadPublicReportsForPDFDisplay(
			ReportWorkspaceProxy reportWorkspaceProxy,
			HttpServletRequest request, String reportId) throws Exception {
		// check if report object is in http user session
		HttpSession session = request.getSession();
		// If the parameter is absent, "null" becomes part of every key built from it.
		String graphCreatorRequestHashCode = request
				.getParameter("graphCreatorRequestHashCode");
		// session key of the report object for the incoming hashcode
		String reportObjectKey = "session.public.report.object."
				+ reportId + graphCreatorRequestHashCode;
		// Example key: report id "42" and hash code "17" give "session.public.report.object.4217".
		Report report = (Report) session.getAttribute(reportObjectKey);
		// A cached report is used only once. It is removed when taken, so a later request with the
		// same key loads the report from the workspace.
		if (report == null)
			// report object is not in session, load it from the workspace
			report = reportWorkspaceProxy.getReport(new ID(reportId));
		else
			// remove in use report object from http user session
			session.removeAttribute(reportObjectKey);
		Analysis analysis = report.getAnalysis();
		AnalysisResult analysisResult = analysis.getResult();
		// set report object in request for use in draw graph
		request.setAttribute("request.public.report.object", report);

		Locale locale = analysis.getLocale();
		// Tells later processing that the current request is the PDF action.
		request.setAttribute("isPublicReportsPdfAction", Boolean.TRUE);
		AnalysisDataList results = populateAnalysisDataList(request,
				analysisResult, locale);

		String category = getCategory(request);
		int rowNumber = WebUtil.getSelectedRowNumber(request);
		// Example: row 2, category "Claims" and hash code "17" give
		// "pdf.key.for.public.reports2Claims17". The row data key adds the report id, giving
		// "...Claims1742".
		String keyPrefix = getPDFKeyforPublicReports()
				+ rowNumber + category + graphCreatorRequestHashCode;
		// Uses the unfiltered model that PublicReportsClearFilterAction also restores from, not
		// the displayed "public_reports_table_model".
		DefaultTableModel reportListModel = (DefaultTableModel) request
				.getSession().getAttribute(
						"PublicReportsOriginalTableModel");
		String reportsKeyPrefix = keyPrefix + reportId;
		setRequest(request, "selectedPublicReportId", reportId);
		ReportRowData rowData = createReportRow(rowNumber, reportId,
				reportListModel);
		// The servlet context is shared by all sessions, so these entries are told apart only by
		// the row, category, hash code and report id in the key.
		setServletContext(request, reportsKeyPrefix, rowData);
		setServletContext(request, keyPrefix, results);
	}

	/**
	 * This method populates an object with the data of a particular row of the
	 * displayed public reports.
	 * 
	 * @param rowNumber
	 *            ,identifies the row at which the report is located.
	 * @param reportId
	 * @param reportListModel
	 *            ,the model of the public reports table displayed on the
	 *            screen.
	 * @return reportRowDataObject
	 */
	private ReportRowData createReportRow(int rowNumber, String reportId,
			DefaultTableModel reportListModel) {
		return new ReportRowData(rowNumber, reportId, reportListModel);
	}

	/**
	 * This method returns the prefix of the servlet context keys under which
	 * the PDF data of the public reports is stored.
	 * 
	 * @return the PDF key prefix for public reports
	 */
	protected String getPDFKeyforPublicReports() {
		return "pdf.key.for.public.reports";
	}

	/**
	 * This method returns a value of the public report categories that is
	 * acquired from the public reports panel.
	 */
	@Override
	protected String getCategory(HttpServletRequest request) {
		String publicReportCategory = request
				.getParameter("publicReportCategories");

		return publicReportCategory;
	}

}
