/*
 * Builds the table of reports for the category the user selected and keeps it in the session for
 * the reports page. The category value from the request picks the retrieval filter: AllReports
 * fetches shared reports, MyReports fetches the user's own. Each report descriptor becomes one row
 * of thirteen cells filled by getColumnValue. The resulting DefaultTableModel is wrapped in a
 * sortable adapter, and both are stored in the session. The forward is FILTER_ACTION when the
 * category-changed flag is true and STANDARD_DISPLAY otherwise, while any exception leads to
 * STANDARD_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.ReportsSortableTableModelAdapter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.Log;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.DefaultTableModel;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Loads the public reports of the selected category into a table model kept in the session.
 */
public class DisplayPublicReportsDetailsAction extends BaseAction
{   

    /* columns for the reports table */
    public static final int REPORT_NAME_COL = 2;
    /**
     * Each constant must equal the position of its label in getPublicReportColumnNames; indices 0
     * and 1, the ViewPDF and ViewHTML columns, have no constant and are handled together in
     * getColumnValue.
     */
    public static final int REPORT_ID_COL = 3;
    public static final int DESCRIPTION_COL = 4;
    public static final int CATEGORIES_COL = 5;
    public static final int DATA_SELECTION_NAME_COL = 6;
    public static final int ANALYSIS_TYPE_COL = 7;
    public static final int CREATED_DATE_COL = 8;
    public static final int OWNER_COL = 9;
    public static final int AUTO_UPDATE_COL = 10;
    public static final int STATUS_COL = 11;
    public static final int PUBLISHED_COL = 12;
    
    /* The delimiter for the different categories*/
    private static final String CATEGORY_DELIMITER = ", ";

    /**
     * Executed the action.
     *
     * @param ActionMapping // struts file.
     * @param ActionForm
     * @param HttpServletRequest request.
     * @param HttpServletResponse response.
     *
     * @exception exception
     *
     * @return ActionForward
     */
  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
                                    HttpServletResponse response) throws Exception {
        try 
        {
            /* Get selected category*/
            String selectedCategory = getSelectedCategory(request);
            Log logger = Log.getInstance(getClass().getName());
            logger.debug("selected Category ["+selectedCategory+"]");
            // The check comes after the debug line, so a missing category is still logged, as
            // [null].
            if (selectedCategory == null) 
            {
                throw new Exception(WebUtil.getStringResource("PublicReportsList.exception.noCategory.txt", request));
            }

            // A missing user manager causes a NullPointerException on the next line, which the
            // catch turns into the error page.
            UserManager userManager = (UserManager) request.getSession().getAttribute(
                    "com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
            WarrantyAnalysisApplication warrantyAnalysisApplication = userManager.getWarrantyAnalysisAplication();
            if (warrantyAnalysisApplication == null) 
            {
                throw new Exception(WebUtil.getStringResource("EmergingIssuesList.error.SWAServerDown.txt", request));
            }
           
            ReportWorkspaceProxy reportWorkspaceProxy = warrantyAnalysisApplication.getReportWorkspace();
            if (reportWorkspaceProxy == null) 
            {
                throw new Exception(WebUtil.getStringResource("PublicReportList.error.NoReportWorkspace.txt", request));
            }
            
            // Session state is written before the forward name is read, so both forwards see the
            // new table.
            loadPublicReportsDetails(reportWorkspaceProxy, request, selectedCategory);
            String forwardName = getForwardName(request);

            return mapping.findForward(forwardName);

        }
        catch (Exception e)
        {
            request.setAttribute("standardException", e);
            return mapping.findForward("STANDARD_ERROR");
        }
    } 
   
    private String getForwardName (HttpServletRequest request)
    {
        // Only the text true, in any letter case, selects FILTER_ACTION; a missing or other value
        // falls back to STANDARD_DISPLAY.
        String hasCategoryChanged = request.getParameter("publicReportsCategoryChangedFlag");
        String forwardName = null;
        if ( (hasCategoryChanged != null) && (hasCategoryChanged.equalsIgnoreCase("true"))) 
        {
            forwardName = "FILTER_ACTION";
        }
        else 
        {
            forwardName = "STANDARD_DISPLAY";
        }
        return forwardName;
    } 
    
    private void loadPublicReportsDetails( ReportWorkspaceProxy reportWorkspaceProxy, HttpServletRequest request, String selectedCategory)
               throws RemoteException, WarrantyException 
    {
        DefaultTableModel publicReportsTable = getPublicReportsTable(reportWorkspaceProxy, selectedCategory, request);
        setPublicReportsDetails(request, publicReportsTable);
    }
    
    private void setPublicReportsDetails( HttpServletRequest request, DefaultTableModel publicReportsTable )
    {
        
        // The sortable adapter uses the locale from getLocale, while the cell texts in
        // getColumnValue use the user.locale request attribute.
        Locale locale = getLocale(request);

        /* Creating the sortable table model adapter */
        SortableTableModelAdapter newSortableTabel = new ReportsSortableTableModelAdapter( publicReportsTable, locale);
        // Two session entries are written: the sortable adapter under one key and the same
        // unwrapped DefaultTableModel object under another.
        setSession(request, "public_reports_table_model", newSortableTabel);
        setSession(request, "PublicReportsOriginalTableModel", publicReportsTable);
    }
    
    /**
     * Creates a table model with the public reports of the selected category.
     * 
     * @param reportWorkspaceProxy
     *            Proxy use to get all the reports.
     * @param selectedCategory
     *            The selected report category
     * @param request
     *            The HTTP request to get parameters.
     */
    private DefaultTableModel getPublicReportsTable( ReportWorkspaceProxy reportWorkspaceProxy, String selectedCategory, HttpServletRequest request)
               throws RemoteException, WarrantyException 
    {

        
        String[] columnNames = getPublicReportColumnNames( request );
        // With the current label array this is 13, so each row has cells 0 to 12.
        int noOfColumns = columnNames.length;

        /* Prepare table data */
        Object[][] publicReportsData = getPublicReportsTableData(reportWorkspaceProxy, selectedCategory,
                noOfColumns, request);
    
        /* construct table model with column names and table data */
        DefaultTableModel publicReportTable = new DefaultTableModel(publicReportsData, columnNames);
      
        return publicReportTable;

    }
    
    /**
     * Creates an array of column names.
     * 
     * @return A <code>String</code> array with the names of the public reports
     *          table columns.
     */
    private String[] getPublicReportColumnNames ( final HttpServletRequest request )
    {
        // The array order defines the column indices used by the constants above; the first three
        // names are fixed strings, the rest are localized labels.
        String[] columnNames = 
        {
           "ViewPDF",
           "ViewHTML",     
           "ReportName",
           WebUtil.getStringResource("publicReportsTable.reportIdColumn.label.txt", request),
           WebUtil.getStringResource("publicReportsTable.descriptionColumn.label.txt", request),
           WebUtil.getStringResource("publicReportsTable.categoriesColumn.label.txt", request),
           WebUtil.getStringResource("publicReportsTable.dataSelectionNameColumn.label.txt", request),
           WebUtil.getStringResource("publicReportsTable.analysisTypeColumn.label.txt", request),
           WebUtil.getStringResource("publicReportsTable.createdDateColumn.label.txt", request),
           WebUtil.getStringResource("publicReportsTable.ownerColumn.label.txt", request),
           WebUtil.getStringResource("publicReportsTable.autoUpdateColumn.label.txt", request),
           WebUtil.getStringResource("publicReportsTable.statusColumn.label.txt", request),
           WebUtil.getStringResource("publicReportsTable.publishedColumn.label.txt", request)
        };
        
        return columnNames;
    }
    
    /**
     * Creates a two dimensional array with one row per report of the selected category.
     * 
     * @param reportWorkspaceProxy Proxy used to get the reports.
     * @param selectedCategory The selected report category.
     * @param noOfColumns The number of columns in the table
     * @param request The current request.
     * 
     * @return A two dimensional array of the report data, or null if there are no reports.
     */
    private Object[][] getPublicReportsTableData
                            ( ReportWorkspaceProxy reportWorkspaceProxy, String selectedCategory, int noOfColumns, HttpServletRequest request ) 
                               throws RemoteException, WarrantyException
    {    
        List publicReports = null;
        // The category is trimmed and compared ignoring case, so a value such as " allreports "
        // still selects shared reports.
        if (selectedCategory.trim().equalsIgnoreCase("AllReports")) {
        	publicReports = reportWorkspaceProxy.getReports(new RetrievalFilter(RetrievalFilterType.SHARED));
        }
        else if (selectedCategory.trim().equalsIgnoreCase("MyReports")) {
        	publicReports = reportWorkspaceProxy.getReports(new RetrievalFilter(RetrievalFilterType.I_OWN));
        }

        // Any other category leaves publicReports null, so this stays null and the caller builds a
        // model with headers and no rows.
        Object [][] publicReportsData = null;

        // An empty result is treated like no result: the array is left null instead of being
        // allocated with zero rows.
        if (publicReports != null && publicReports.size() > 0) 
        {
            /* get rows and colmns of the public reports table */
            publicReportsData = new Object [publicReports.size()][ noOfColumns ];
            Iterator publicReportsIterator = publicReports.iterator();
            int publicReportRowIndex = 0;
               while(publicReportsIterator.hasNext()) 
               {   
                   // Each element the workspace returns is cast to ReportDescriptor; any other
                   // type throws ClassCastException, which execute turns into the error page.
                   ReportDescriptor reportDescriptor = (ReportDescriptor)publicReportsIterator.next();
                
                   // Every cell of the row is filled by getColumnValue, so the row width always
                   // matches the number of column names.
                   for ( int publicReportColumnIndex = 0; publicReportColumnIndex < noOfColumns; publicReportColumnIndex++ )
                   {
                       publicReportsData[publicReportRowIndex][publicReportColumnIndex] = getColumnValue(reportDescriptor, publicReportColumnIndex, request );
                   }
                   
                   // The row index advances once per report, matching the array size allocated
                   // from publicReports.size().
                   publicReportRowIndex = publicReportRowIndex+1;
               }
           }
        
          return publicReportsData;
    }
    
    /**
     * Gets the value from the ReportDescriptor for the specified column.
     */
    public Object getColumnValue( Object obj, int colIndex, HttpServletRequest request )
    {
        Object rval = null;
        // The locale is read again on each cell call and only matters for the auto-update and
        // status columns; if the attribute is missing it is null.
        Locale locale = (Locale) request.getAttribute( "user.locale" );    
        ReportDescriptor report = (ReportDescriptor) obj;
        switch ( colIndex )
        {
            /* view PDF and view HTML columns */
            case 0:
            case 1:
                // Both link columns hold the same internal id value; the page can use it to build
                // the PDF and HTML links for the row.
                rval = report.getId().getInternalRep();
                break;
            case REPORT_NAME_COL:
                rval = report.getName();
                break;
            case REPORT_ID_COL:
                // This cell holds the ID object itself, not its internal form as in columns 0 and
                // 1.
                rval = report.getId();
                break;
            case DESCRIPTION_COL:
                rval = report.getDescription();
                break;
            case CATEGORIES_COL:
                // Categories are joined into one string, for example two categories A and B become
                // A, B.
                rval = WebUtil.concatenate( report.getReportCategories(), CATEGORY_DELIMITER );
                break;
            case DATA_SELECTION_NAME_COL:
                rval = report.getDataFilterName();
                break;
            case ANALYSIS_TYPE_COL:
                rval = report.getAnalysisType(); 
                break;
            case CREATED_DATE_COL:
                rval = report.getCreateDate();
                break;
            case OWNER_COL:
                // A report without an owner makes the next line throw NullPointerException, which
                // aborts the whole table build.
                UserIdentity uIden = report.getOwner();
                rval = uIden.getUserDisplayName();
                break;
            case AUTO_UPDATE_COL:
                rval = report.getAutoUpdateType().toString( locale );                 
                break;
            case STATUS_COL:
                rval = report.getStatus().toString( locale );
                break;
            case PUBLISHED_COL: 
                // The published text is the default and is replaced only when the report is not
                // shared.
                rval = WebUtil.getStringResource("publicReportsTable.published.txt", request);
                if (!(report.getIsShared())) 
                {
                    rval = WebUtil.getStringResource("publicReportsTable.notPublished.txt", request);
                }                                      
                break;    
        }
        // An index outside 0 to 12 matches no case, and the cell is left null.
        return rval;
    }
    
    /**
     * Gets the report category selected by the user.
     *
     * @param request The current request.
     * @return A <code>String</code> with the selected category.
     */
    private String getSelectedCategory ( final HttpServletRequest request )
    {
        // Reads the publicReportCategories value through getValue; a missing value yields the null
        // that execute rejects with the no-category message.
        String selectCategory = getValue(request, "publicReportCategories");
        return selectCategory;
    }
}
