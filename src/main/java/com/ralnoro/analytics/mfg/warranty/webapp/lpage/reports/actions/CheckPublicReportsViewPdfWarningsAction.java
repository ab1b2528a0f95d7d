/*
 * Handles a request to view one report as PDF. It reads the selectedReportId parameter and loads
 * that report through the report workspace of the session's user manager. It exposes the report
 * name and a per-call number as request attributes, places the report in the session under a key
 * built from the id plus that number, and then passes the analysis result to the shared PDF
 * warning check. Any exception along the way, including the one raised for a missing id, is stored
 * as standardException and forwards to STANDARD_ERROR; otherwise STANDARD_DISPLAY is returned.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.CheckViewPdfWarningsAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts Action class that will determine whether the user can view the PDF summary report.
 *
 */
public class CheckPublicReportsViewPdfWarningsAction extends BaseAction
{
    
    
    /**
     *@see com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction
     */
    @Override
    public ActionForward execute ( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
        throws Exception
    {
        String reportId = null;
        WarrantyAnalysisApplication warrantyAnalysisApplication = null;
        
        try
        {
            reportId = getReportId(request);
            // Only an absent parameter is rejected here; an empty or unknown id is passed
            // unchanged to the workspace lookup below.
            if (reportId == null)
            {
                String message = WebUtil.getStringResource(
                "PublicReports.invalid.report.id.txt", request);
                // Thrown inside the try, so it ends up in the catch below and reaches the user
                // through the standard error page with the localized message.
                throw new WarrantyException(message);
            }

            // If no user manager is stored in the session, the next line throws
            // NullPointerException, which the catch below also turns into the error page.
            UserManager userManager = (UserManager) request.getSession().getAttribute(
                "com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");

            warrantyAnalysisApplication = userManager.getWarrantyAnalysisAplication();
            ReportWorkspaceProxy reportWorkspaceProxy = warrantyAnalysisApplication.getReportWorkspace();
            
            Report report = reportWorkspaceProxy.getReport(new ID(reportId));

            request.setAttribute("ReportName", report.getName());
            Analysis analysis = report.getAnalysis();
            AnalysisResult analysisResult = analysis.getResult();

            // A number unique to this call goes to the page and also into the session key below. The
            // page can then look up the report stored for this request.
            String graphCreatorRequestHashCode = "" + nextGraphCreatorId();

            request.setAttribute("graphCreatorRequestHashCode", graphCreatorRequestHashCode);
            /* Keep the report in the session under a key unique to this request */
            setSession(
                request,
                "session.public.report.object." + reportId + graphCreatorRequestHashCode,
                report);

            // Runs after the report has been stored in the session, so a failure here leaves that
            // session entry in place while the error page is shown.
            CheckViewPdfWarningsAction.checkPDFWarnings(request, analysisResult );
        }
        catch ( Exception e )
        {
            // Catches every Exception, remote and workspace failures included, so this method only
            // returns one of the two forwards.
            request.setAttribute("standardException", e);
            return mapping.findForward("STANDARD_ERROR");
        }

        return mapping.findForward("STANDARD_DISPLAY");
    }

    
    private String getReportId( HttpServletRequest request)
    {
        String reportId = request.getParameter("selectedReportId");
        return reportId;
    }
}
