/*
 * Builds a table of reports for the category chosen in the request, stores it in the session, and
 * forwards to a list view. execute gets the category, then gets the report workspace through the
 * user manager held in the session. loadPublicReportsDetails builds the rows by calling
 * getColumnValue for every cell, wraps the model in a sortable adapter and saves both objects in
 * the session. Any exception raised in execute sends the request to the STANDARD_ERROR forward,
 * with the exception passed as a request attribute. The order of the column names in
 * getPublicReportColumnNames must match the case indexes in getColumnValue's switch.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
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
 * This action class is responsible for retrieving the public reports details.
 *  
 */
public class DisplayPublicReportsDetailsAction extends BaseAction {
	

	/**
	 * Separator placed between category names in column 4, so categories A and B become "A, B".
	 */
	private final static String CATEGORY_DELIMITER = ", ";
	/**
	 * This method retrieves the public reports details from the server and
	 * display them in the list.
	 */
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm actionForm,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// Every failure below is caught here, including the explicit checks and server errors from
		// loading the reports, so none of them propagates out of execute.
		try {
			
			//get the category 
			String selectedCategory = getSelectedCategory(request);
			
			Log logger = Log.getInstance(getClass().getName());
			logger.debug("selected Category [" + selectedCategory + "]");
			
			// A missing category stops the request with a localized message, which the catch block
			// turns into the error forward.
			if (selectedCategory == null) {
				throw new Exception(WebUtil.getStringResource("PublicReportsList.exception.noCategory.txt", request));
			}
			
			//get server info
			UserManager userManager = (UserManager) request.getSession()
					.getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");

			// checks if the Warranty Analysis Client is connected to the server
			// or not
			WarrantyAnalysisApplication warrantyAnalysisApplication = userManager
					.getWarrantyAnalysisAplication();

			// A null application means the client has no connection to the server; the message
			// comes from the emerging-issues resource key.
			if (warrantyAnalysisApplication == null) {
				throw new Exception(
						WebUtil.getStringResource("EmergingIssuesList.error.SWAServerDown.txt", request));
			}

			ReportWorkspaceProxy reportWorkspaceProxy = warrantyAnalysisApplication
					.getReportWorkspace();

			// Without a report workspace there is nothing to query, so the request ends on the
			// error page.
			if (reportWorkspaceProxy == null) {
				throw new Exception(
						WebUtil.getStringResource("PublicReportList.error.NoReportWorkspace.txt", request));
			}

			//load the public reports
			loadPublicReportsDetails(reportWorkspaceProxy,request, selectedCategory);

			//forward to list table
			String forwardName = getForwardName(request);
			// Which forward is used depends on the category-changed flag checked in
			// getForwardName.
			return mapping.findForward(forwardName);

		} catch (Exception e) {

			// The error view reads the exception from the "standardException" request attribute.
			request.setAttribute("standardException", e);

			return mapping.findForward("STANDARD_ERROR");
		}

	}

	/**
	 * A flag equal to "true" in any letter case selects FILTER_ACTION; any other value, or no flag
	 * at all, selects STANDARD_DISPLAY.
	 */
	private String getForwardName(HttpServletRequest request) {
		String hasCategoryChanged = request.getParameter("publicReportsCategoryChangedFlag");
		String forwardName = null;
		if(hasCategoryChanged != null && hasCategoryChanged.equalsIgnoreCase("true")) {
			forwardName = "FILTER_ACTION";
		} else{
			forwardName = "STANDARD_DISPLAY";
		}

		return forwardName;
	}
	
	/**
	 * WarrantyException from the server is not handled here, so execute's catch block deals with
	 * it.
	 */
	private void loadPublicReportsDetails(ReportWorkspaceProxy reportWorkspaceProxy,HttpServletRequest request, String selectedCategory) throws WarrantyException {
		DefaultTableModel publicReportsTable = getPublicReportsTable(reportWorkspaceProxy,selectedCategory,request);
		setPublicReportsDetails(request,publicReportsTable);
	}
	
	/**
	 * Two session entries are written, the sortable adapter under "public_reports_table_model" and
	 * the plain model under "PublicReportsOriginalTableModel", and each replaces whatever that key
	 * held before.
	 */
	private void setPublicReportsDetails(HttpServletRequest request, DefaultTableModel publicReportsTable) {

		//get the locale used by the sortable table.
		Locale locale = getLocale(request);

		SortableTableModelAdapter newSortableTabel = new ReportsSortableTableModelAdapter(publicReportsTable, locale);
		setSession(request, "public_reports_table_model", newSortableTabel);
		setSession(request, "PublicReportsOriginalTableModel", publicReportsTable);
		
	}

	private DefaultTableModel getPublicReportsTable(ReportWorkspaceProxy reportWorkspaceProxy, String selectedCategory, HttpServletRequest request)
			throws WarrantyException {

		//get the column names
		String[] columnNames = getPublicReportColumnNames(request);
		
		// Taking the column count from the header array keeps the width of every data row equal to
		// the number of headers, which is 12.
		int noOfColumns = columnNames.length;
		
		//get the data
		Object[][] publicReportsData = getPublicReportsTableData(reportWorkspaceProxy,selectedCategory,noOfColumns,request);

		// If no reports were found, the data array is null, and DefaultTableModel then gives a
		// table that has the headers but no rows.
		DefaultTableModel publicReportTable = new DefaultTableModel(
				publicReportsData, columnNames);

		return publicReportTable;
	}
	
	private String[] getPublicReportColumnNames(HttpServletRequest request) {
		// The first two names are not localized: index 0 comes from configuration and index 1 is
		// the literal "ReportName". Both are the hidden columns that getColumnValue fills.
		String[] columnNames = {
				Configuration.VIEW_EXPORT_COLUMN_NAME_KEY.getValue(),
				"ReportName",
				WebUtil.getStringResource("publicReportsTable.reportIdColumn.label.txt", request),
				WebUtil.getStringResource("publicReportsTable.descriptionColumn.label.txt", request),
				WebUtil.getStringResource("publicReportsTable.categoriesColumn.label.txt", request),
				WebUtil.getStringResource("publicReportsTable.dataSelectionNameColumn.label.txt", request),
				WebUtil.getStringResource("publicReportsTable.analysisTypeColumn.label.txt", request),
				WebUtil.getStringResource("publicReportsTable.lastUpdatedDateColumn.label.txt", request),
				WebUtil.getStringResource("publicReportsTable.ownerColumn.label.txt", request),
				WebUtil.getStringResource("publicReportsTable.autoUpdateColumn.label.txt", request),
				WebUtil.getStringResource("publicReportsTable.statusColumn.label.txt", request),
				// column to identify the published reports 
				WebUtil.getStringResource("publicReportsTable.publishedColumn.label.txt", request)
				};
	
		return columnNames;
	}
	
	private Object[][] getPublicReportsTableData(
			ReportWorkspaceProxy reportWorkspaceProxy, String selectedCategory,
			int noOfColumns, HttpServletRequest request) throws com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException {
		//get the public reports from the server
		List publicReports = null;
		// The category is trimmed and compared without regard to case, so " allreports " matches
		// and fetches shared reports, while "MyReports" fetches the reports the user owns. Any
		// other category leaves the list null.
		if(selectedCategory.trim().equalsIgnoreCase("AllReports")) {
			publicReports = reportWorkspaceProxy.getReports(new RetrievalFilter(RetrievalFilterType.SHARED));
		} else if(selectedCategory.trim().equalsIgnoreCase("MyReports")){
			publicReports = reportWorkspaceProxy.getReports(new RetrievalFilter(RetrievalFilterType.I_OWN));
		}

		Object[][] publicReportsData = null;

		// if the size is greater than zero, then there are public reports on the server
		if (publicReports != null && publicReports.size() > 0) {
			// The array has one row per report and one column per header. Every cell is filled by
			// getColumnValue, using column indexes 0 through noOfColumns minus 1.
			publicReportsData = new Object[publicReports.size()][noOfColumns];

			Iterator publicReportsIterator = publicReports.iterator();

			int publicReportRowIndex = 0;
			while (publicReportsIterator.hasNext()) {
				ReportDescriptor reportDescriptor = (ReportDescriptor) publicReportsIterator
						.next();

				for (int publicReportColumnIndex = 0; publicReportColumnIndex < noOfColumns; publicReportColumnIndex++) {
					publicReportsData[publicReportRowIndex][publicReportColumnIndex] = getColumnValue(
							reportDescriptor, publicReportColumnIndex, request);
				}

				// The row index moves forward only after a descriptor has been written, so row i
				// holds the i-th report in iteration order.
				++publicReportRowIndex;
			}		
		}
		
		// The result is null both when the category matched neither filter and when the server
		// returned no reports.
		return publicReportsData;
	}

	/**
	 * Gets the public report column value.
	 * 
	 * @param obj the report descriptor
	 * @param colIndex
	 * @param request
	 * @return Object containing the column data.
	 */
	public Object getColumnValue(Object obj, int colIndex, HttpServletRequest request) {
		
		// A column index outside 0 to 11 matches no case, so it returns null.
		Object rval = null;
		// The locale is read from the "user.locale" request attribute, and only cases 9 and 10 use
		// it.
		Locale locale = (Locale)request.getAttribute("user.locale");
		
		ReportDescriptor report = (ReportDescriptor) obj;
		
		switch (colIndex) {
		
		// hidden column for export
		case 0: 
			// Column 0 holds the internal form of the report ID, while column 2 holds the ID
			// object itself.
			rval = report.getId().getInternalRep();
			break;
		// another hidden column to save the report name
		case 1:
			rval = report.getName();
			break;
			
		// Column 0. Report Id
		case 2: 
			rval = report.getId();
			break;

		// Column 1. Description
		case 3:
			rval = report.getDescription();
			break;

		// Column 2. Categories
		case 4:
			// The report's categories are joined into a single string using CATEGORY_DELIMITER.
			rval =  WebUtil.concatenate(report.getReportCategories(), CATEGORY_DELIMITER);
			break;

		// Column 3. Data Selection Name
		case 5:
			rval = report.getDataFilterName();
			break;

		// Column 4. Analysis Type
		case 6:
			rval = report.getAnalysisType();
			break;

		// Column 5. Last Updated Time
		case 7:
			rval = report.getWarehouseRefreshDate();
			break;

		// Column 6. Owner
		case 8:
			// The owner is shown by display name rather than by identity object.
			UserIdentity uIden = report.getOwner();
	        rval = uIden.getUserDisplayName();
			break;

		// Column 7. Auto Update
		case 9:
			// The auto-update type is turned into text using the request locale read above.
			rval = report.getAutoUpdateType().toString(locale);
			break;

		// Column 8. Status
		case 10:
			rval = report.getStatus().toString(locale);
			break;

		// Column 9. Published
		case 11:
			// The published label is the default, and it is replaced by the not-published label
			// when the report is not shared.
			rval = WebUtil.getStringResource("publicReportsTable.published.txt", request);
			if(!report.getIsShared()) {
				rval = WebUtil.getStringResource("publicReportsTable.notPublished.txt", request);
			}			
			break;
		} // switch(colIndex)
		
		return rval;

	}
	
	private String getSelectedCategory(HttpServletRequest request) {
		// The category comes from the "publicReportCategories" value, which execute checks for
		// null.
		String selectCategory = getValue(request, "publicReportCategories");
		return selectCategory;
	}

}
