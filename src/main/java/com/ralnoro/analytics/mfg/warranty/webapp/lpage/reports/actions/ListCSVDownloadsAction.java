/*
 * Prepares the list of a public report's tables that can be downloaded as CSV. execute reads the
 * report id, loads the report through the user's report workspace and forwards to
 * REPORT_ACCESS_DENIED, STANDARD_ERROR or STANDARD_DISPLAY. Loading checks access to the data
 * filter when InfoMap security is on and gives a name to each table of the analysis result. It
 * builds a two-column table model of those names and stores the model, the name mappings, the
 * report and the PFS session parameters in the session. The filter action and the CSV export
 * action read those entries later. Table mappings come from getTableModels, and session writes go
 * through setSession, both inherited from DefaultGraphicsAction.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultGraphicsAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.NameTableMapping;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.ReportsSortableTableModelAdapter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.DefaultTableModel;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListCSVDownloadsAction extends DefaultGraphicsAction
{
    @Override
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
        String reportId = null;
        WarrantyAnalysisApplication warrantyAnalysisApplication = null;
        Report report = null;

        try
        {
            reportId = getReportId(request);

            // A missing or empty selectedReportId stops before any lookup; the localized message
            // travels in a WarrantyException to the error forward below.
            if (QueueClientUtil.isEmpty(reportId))
            {
                String message = WebUtil.getStringResource("PublicReports.invalid.report.id.txt",
                                                           request);
                throw new WarrantyException(message);
            }

            UserManager userManager = (UserManager) request.getSession()
                                                           .getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");

            warrantyAnalysisApplication = userManager.getWarrantyAnalysisAplication();

            ReportWorkspaceProxy reportWorkspaceProxy = warrantyAnalysisApplication.getReportWorkspace();

            report = loadPublicReportAvailableTables(reportWorkspaceProxy,
                                                     request,
                                                     reportId);

            // When InfoMap security is on, an inaccessible report comes back before any session
            // attribute is set. Otherwise the session entries are already written by the time this
            // forward is taken.
            if (!report.isAccessible())
            {
                return mapping.findForward("REPORT_ACCESS_DENIED");
            }
        }
        catch (Exception e)
        {
            // Every exception, including the empty id case, is handed to the error view as the
            // standardException attribute.
            request.setAttribute("standardException",
                                 e);

            return mapping.findForward("STANDARD_ERROR");
        }

        // These two attributes are set only on the success path, after access has been checked.
        request.setAttribute("warrantyAppBaseUrl",
                             AppCon.getWarrantyApplicationBaseUrl());
        request.setAttribute("selectedPublicReportId",
                             reportId);

        return mapping.findForward("STANDARD_DISPLAY");
    }

    private String getReportId(HttpServletRequest request)
    {
        String reportId = request.getParameter("selectedReportId");
        return reportId;
    }

    private Report loadPublicReportAvailableTables(ReportWorkspaceProxy reportWorkspaceProxy,
                                                   HttpServletRequest request,
                                                   String reportId) throws Exception
    {
        Report report = reportWorkspaceProxy.getReport(new ID(reportId));

        // The analysis locale is used for the session locale entry, for naming the table mappings
        // and for the sortable adapter.
        Locale locale = report.getAnalysis().getLocale();

        /*
         * The following code checks for the right to access the analysis and the report below. The first if statement will check for the condition; whether or not
         * the analysis is accessible based on its data filter. If the analysis is accessible then the second if statement will check for the right to access the
         * report. If there is any problem accessing the analysis the report will be not accessible. This is only done when InfoMap security is enabled.
         */
        if (AppCon.getQueueConfig()
                  .isInfoMapSecurityEnabled())
        {
            Analysis analysis = report.getAnalysis();

            if (analysis != null)
            {
                if (analysis.isAccessible())
                {
                    /*
                     * if we are in enforcing mode and the analysis has a data filter then make sure we can see the data filter otherwise the analysis cannot be
                     * shown
                     */
                    if (analysis.getDataFilterId() != null)
                    {
                        // Whether the data filter can be seen is recorded on the analysis before
                        // the report's own accessibility is checked.
                        boolean hasAccess = reportWorkspaceProxy.isDataFilterAccessible(analysis.getDataFilterId());

                        analysis.setDataSelectionAccessible(hasAccess);
                    }
                }

                // This early return skips every session write below, so a denied report leaves the
                // previous report's session attributes in place.
                if (!report.isAccessible())
                {
                    // analysis is not accessible, so report cannot be shown
                    return report;
                }
            }
        }

        // ReportName is a request attribute, so it lasts only for the view of this request.
        request.setAttribute("ReportName",
                             report.getName());

        // Store the analysis locale so that dates, etc. are rendered correctly
        setSession(request,
                   "analysis.locale" + WebUtil.getSelectedRowNumber(request) + getCategory(request),
                   locale);

        List<NameTableMapping> namesToTableModels = getReportTableModels(report,
                                                                         request,
                                                                         locale);

        String[] modelColumnNames = getModelColumnNames(request);
        // The column count is taken from the header array, so the rows always match the two
        // columns declared for the model.
        Object[][] modelData = getModelTableData(modelColumnNames.length,
                                                 namesToTableModels,
                                                 request);
        DefaultTableModel tableModel = new DefaultTableModel(modelData,
                                                             modelColumnNames);

        // create a sortable table model
        SortableTableModelAdapter sortableTableModel = new ReportsSortableTableModelAdapter(tableModel,
                                                                                            locale);

        // The sortable adapter is the model the filter action reads and replaces. The plain model
        // is kept separately under PublicReportsOriginalTableModel and is not touched by
        // filtering.
        setSession(request,
                   "public_reports_table_model",
                   sortableTableModel);

        setSession(request,
                   "PublicReportsOriginalTableModel",
                   tableModel);

        // The export action looks tables up by name in this list and can write a Meta XML ID back
        // into its entries.
        setSession(request,
                   "publicReportTableModelList",
                   namesToTableModels);

        // The export action needs this entry; without it the export action redirects to the
        // application base URL.
        setSession(request,
                   "selectedReportObject",
                   report);

        // Get the Session ID and Session Request
        String sessionId = request.getParameter("saspfs_sessionid");
        // The value is copied from the request parameter as it is, so a request without the
        // parameter stores null.
        setSession(request,
                   "saspfs_sessionid",
                   sessionId);

        String sessionRequest = request.getParameter("saspfs_sessionrequest");
        setSession(request,
                   "saspfs_sessionrequest",
                   sessionRequest);

        return report;
    }

    /**
     * Get the Category
     * 
     * @param request
     * @return
     */
    @Override
    protected String getCategory(HttpServletRequest request)
    {
        String publicReportCategory = request.getParameter("publicReportCategories");
        return publicReportCategory;
    }

    /**
     * Picks the default name for tables that have none. The detail, text analysis and multivariate
     * types each use their own primary table key; any other type uses the generic default key. For
     * FAILREL analyses, any table whose Meta XML ID contains DETAIL, in any letter case, is
     * renamed to the details table name even if it already has a name.
     */
    private List<NameTableMapping> getReportTableModels(Report report,
                                                        HttpServletRequest request,
                                                        Locale locale) throws Exception
    {
        String tableNameKey = "TabsView.ReportTablesPicker.PrimaryTable.DefaultTableName.txt";

        // Default analysis types that support paged tables, therefore
        // require special default table naming
        String[] pagedAnalysisTypes = new String[]
        { Configuration.ANAL_TYPE_NAME_DETAIL.getValue(), Configuration.ANAL_TYPE_NAME_TEXTANALYSIS.getValue(), Configuration.ANAL_TYPE_NAME_MULTIVARIATE.getValue(), };

        String[] primaryTableKeysForAnalysisTypes = new String[]
        { "TabsView.ReportTablesPicker.PrimaryTable.DetailsTableName.txt", "TabsView.ReportTablesPicker.PrimaryTable.TextAnalysisTableName.txt", "TabsView.ReportTablesPicker.PrimaryTable.MultiVariateTableName.txt", };

        AnalysisType at = report.getAnalysis().getAnalysisType();

        // The type array and the key array are parallel: a match at index i selects key i, so both
        // must keep the same length and order.
        for (int i = 0; i < pagedAnalysisTypes.length; i++)
        {
            String analysisType = pagedAnalysisTypes[i];

            if (at.getInternalRepresentation()
                  .equalsIgnoreCase(analysisType))
            {
                tableNameKey = primaryTableKeysForAnalysisTypes[i];
                break;
            }
        }

        Analysis analysis = report.getAnalysis();
        AnalysisResult analysisResult = analysis.getResult();

        List<NameTableMapping> nameTableMappings = getTableModels(analysisResult,
                                                                  request,
                                                                  locale);

        /*
         * In a FAILREL analysis, tables whose Meta XML ID contains DETAIL always get the details table name; other tables without a name get the default one
         */
        for (NameTableMapping ntm : nameTableMappings)
        {
            if (at.getInternalRepresentation()
                  .equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_FAILREL.getValue()) && ntm.getMetaXMLIdName()
                                                                                           .toUpperCase()
                                                                                           .indexOf("DETAIL") != -1)
            {
                ntm.setName(WebUtil.getStringResource("TabsView.ReportTablesPicker.PrimaryTable.DetailsTableName.txt",
                                                      request));
            }
            else
            {
                // Names that are already set are kept; only empty or missing ones get the default
                // for the analysis type.
                if (QueueClientUtil.isEmpty(ntm.getName()))
                {
                    ntm.setName(WebUtil.getStringResource(tableNameKey,
                                                          request));
                }
            }
        }

        return nameTableMappings;
    }

    /**
     * Get the Column Names
     * 
     * @param request
     * @return
     */
    private String[] getModelColumnNames(HttpServletRequest request)
    {
        // The first header is the configured key value and the second is the literal ReportName;
        // getModelTableData fills both columns of each row.
        String[] columnNames = new String[]
        { Configuration.VIEW_EXPORT_COLUMN_NAME_KEY.getValue(), "ReportName" };

        return columnNames;
    }

    private Object[][] getModelTableData(int noOfColumns,
                                         List<NameTableMapping> namesToTableModels,
                                         HttpServletRequest request) throws WarrantyException
    {
        // Both columns hold the same table name. noOfColumns must be at least 2, because indices 0
        // and 1 are written, and an empty list gives a model with no rows.
        int noOfRows = namesToTableModels.size();
        /*
         * 1. Set value for each Name column 2. Set the value for each ReportName column 3. Generate the data for this row
         */
        Object[][] publicReportsData = new Object[namesToTableModels.size()][noOfColumns];

        for (int rowIdx = 0; rowIdx < noOfRows; rowIdx++)
        {
            NameTableMapping ntm = namesToTableModels.get(rowIdx);
            publicReportsData[rowIdx][0] = ntm.getName();
            publicReportsData[rowIdx][1] = ntm.getName();
        }
        return publicReportsData;
    }

    /**
     * Used for sessions keys, keys need to use the same prefix
     * 
     * @return
     */
    @Override
    protected String getTableKeyPrefix()
    {
        // Session keys for the table data are built with this prefix, so anything that reads them
        // has to use the same prefix.
        return "graphTableData";
    }

    @Override
    protected String getGraphKeyPrefix()
    {
        return "publicReportsGraphicsList";
    }
}
