package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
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
 * This is the Action class that handles requests to display graphs for an
 * individual public report. It is instantiated and invoked by the struts servlet.
 */

public class DisplayPublicReportsGraphAction extends DefaultGraphicsAction 
{
	
	/**
	 * This method executes the action, retrieving and storing the graphs for the 
	 * selected report id.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
								 HttpServletRequest request,
								 HttpServletResponse response) throws Exception
	{
		// These are declared outside the try block because the drill-down checks after the catch
		// still need them.
		String reportId = null; 		
		WarrantyAnalysisApplication warrantyAnalysisApplication = null; 
		Report report = null;
	
       	try
    	{   
    		// A missing or empty report id becomes a WarrantyException, which is sent to the
    		// STANDARD_ERROR forward.
    		reportId = getReportId(request);

    		// check for report id
	        if(QueueClientUtil.isEmpty(reportId))
	        {
	            String message = WebUtil.getStringResource("PublicReports.invalid.report.id.txt", request);
	            
	            throw new WarrantyException(message);
	        }

    		
			UserManager userManager = (UserManager) request.getSession()
					.getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
			warrantyAnalysisApplication = userManager
					.getWarrantyAnalysisAplication();
			ReportWorkspaceProxy reportWorkspaceProxy = warrantyAnalysisApplication
					.getReportWorkspace();
						
			// Loading also stores the graphs and tables in the session. With information map
			// security on, it returns early, before storing anything, when the report is not
			// accessible.
			report = loadPublicReports(reportWorkspaceProxy, request, reportId);
			
			// accessible
			if (!report.isAccessible())
			{
				// Access denial returns before the drill-down and selected-id attributes are set.
				return mapping.findForward("REPORT_ACCESS_DENIED");
			}

    	}//try 
        catch (Exception e)
        {
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}

		// drill down is only allowed when the data selection is accessible
		boolean hasAccessToDS = true;
		// Drill-down access defaults to allowed when there is no analysis to check.
		if (report != null)
		{
			Analysis analysis = report.getAnalysis();
			if (analysis != null)
			{
				hasAccessToDS = analysis.isDataSelectionAccessible();			
			}
		}
		// Drill-down needs both the privilege and access to the data selection. The result is
		// stored as the string "true" or "false".
		boolean hasPrivilege = hasDrillDownPrivilege(warrantyAnalysisApplication) && hasAccessToDS;
  		request.setAttribute("hasDrillDownPrivilege", Boolean.toString(hasPrivilege));
				
		request.setAttribute("selectedPublicReportId", reportId);

		return mapping.findForward("STANDARD_DISPLAY");
	}
	
    /**
     * Template method for loading reports for display.  This
     * implementation populates the graphics and tables setting them
     * in the session.
     */
    protected Report loadPublicReports( ReportWorkspaceProxy reportWorkspaceProxy,
                                          HttpServletRequest request,
                                          String publicReportId) throws Exception {
                                          
        Report report = loadPublicReportsForHtmlDisplay(reportWorkspaceProxy, request, publicReportId);
        
        return report;
    }

    /**
     * Check to see if the graph was just refreshed.
     */
    protected boolean isGraphReloaded()
    {
        // Always false here, so the tables are always stored. An override that returns true skips
        // storing them.
        return false;
    }
    
    private Report loadPublicReportsForHtmlDisplay(ReportWorkspaceProxy reportWorkspaceProxy, HttpServletRequest request, String publicReportId)
    throws Exception
	{
		//get the public report
		Report report = reportWorkspaceProxy.getReport(new ID(publicReportId));
		
		//load the report information			
		Locale locale = report.getAnalysis().getLocale();
		
		// The data-selection access flag is only updated when information map security is enabled.
		if (AppCon.getQueueConfig().isInfoMapSecurityEnabled())
		{
			// Adjust for report and analysis information map security
			Analysis analysis = report.getAnalysis();
			if (analysis != null)
			{
				// Access is checked only for an accessible analysis that has a data filter.
				// Otherwise the flag keeps its existing value.
				if (analysis.isAccessible() && analysis.getDataFilterId() != null)
				{
					boolean hasAccess = reportWorkspaceProxy.isDataFilterAccessible(analysis.getDataFilterId());
					analysis.setDataSelectionAccessible(hasAccess);
				}
				
				if (!report.isAccessible())
					return report;
			}
		}
		
		request.setAttribute("ReportName", report.getName());
		// The key joins the selected row number and the category so that locales for different
		// rows and categories do not overwrite each other. For example, row 3 with category
		// MyReports gives "analysis.locale3MyReports".
		setSession(request, "analysis.locale" + 
				   WebUtil.getSelectedRowNumber(request) + getCategory(request), locale);

        // Get the table models and create the graphs, then save them to
        // the session.
        List sortableTables = getReportTables(report, request, locale);
       
        // get a user manager
        UserManager userMgr = getUserManager(request);
        List mappings = createGraphics(userMgr, report, locale);
        setGraphicsInSession(request, mappings);

        //if the graph was reloaded, the tables are not set in the session
        if (!isGraphReloaded())
        {
            setTablesInSession(request, sortableTables);
        }
		
        return report;
    }

    /**
     * Template method that returns the key prefix string to use for
     * sessions and request objects.
     */
    protected String getTableKeyPrefix()
    {
        return "graphTableData";
    }

    /**
     * Method that gets the list of GraphTableAssociation objects for
     * a particular report.
     */
    private List createGraphics(UserManager userMgr, Report report, Locale locale)
            throws WarrantyException, SAXException, IOException
    {
        List result = null;
		Analysis analysis = report.getAnalysis();
        AnalysisResult analysisResult = analysis.getResult();

        result = createGraphics(
				 	userMgr, analysisResult, analysis.getAnalysisType().getInternalRepresentation(), locale);
        return result;
    }

    /**
     * Method that gets a list of SortableTableModelAdapter objects for
     * a particular report.
     */
    private List getReportTables(Report report, HttpServletRequest request, Locale locale) throws Exception
    {
		Analysis analysis = report.getAnalysis();
		AnalysisResult analysisResult = analysis.getResult();
        return getTableModels(analysisResult, request, locale);
    }
    
    private String getReportId(HttpServletRequest request)
	{
		String reportId = request.getParameter("selectedReportId");
		return reportId;
	}
    
    protected String getGraphKeyPrefix(){
    	return("publicReportsGraphicsList");
    }
    
    protected String getCategory(HttpServletRequest request) {
    	String publicReportCategory = request.getParameter("publicReportCategories");
    	return publicReportCategory;
    }
    
}
