/*
 * Builds the PDF export for an emerging-issues alert on top of the inherited PDF action.
 * getPdfContent starts a root content item and adds run-group and alert details from a
 * servlet-context object keyed by the request's graphCreatorRequestHashCode. It then adds a page
 * break and a header, followed by analysis results from another servlet-context entry whose key
 * joins the row number, category, optional key and hash code. The report header names the alert
 * type when the category id matches a known EIType, and all labels come from localized string
 * resources.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.ContentItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultPDFDisplayAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisData;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisDataList;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.EIAlertRowInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Displays all the components on a request 
 * need to be combined in a PDF format.
 */
public class DisplayEIPdfAction extends DefaultPDFDisplayAction {
	@Override
	protected String getGraphKeyPrefix() {
		return "emergingIssuesGraphicsList";		
	}
	@Override
	protected String getCategory(HttpServletRequest request) {
		
		String eiCategory = request
				.getParameter("selectedEICategoryName");
		
		return eiCategory;
	}
	
	@Override
	protected ContentItem getPdfContent(HttpServletRequest request) throws WarrantyException {
		// Root of the content tree; each header, line and result added below is attached to it.
		ContentItem rootItem = new ContentItem( 0 );
		int rowNumber = WebUtil.getSelectedRowNumber(request);
				
		String graphCreatorRequestHashCode = request.getParameter("graphCreatorRequestHashCode");
		
		String optionalKey = getOptionalKey(request);
		String category = getCategory(request);
		
		// Built by plain concatenation. For example, row 3, category "2", optional key "17" and
		// hash code "abc" give pdf.key.for.ei3217abc, and a missing parameter appears as the text
		// null.
		String keySuffix = getPDFKeyforEI()+rowNumber+category+optionalKey+graphCreatorRequestHashCode;
		
		AnalysisDataList results = (AnalysisDataList)getServletContext(request, keySuffix);
		
		addAlertDetails(request, rootItem);
		
		addPageBreakContent(rootItem);
		
		String headerLabel = getStringResource("DisplayEIPdfAction.PDF.AlertGraphHeader.label.txt",request);
		
		addHeaderContent(rootItem, headerLabel,1);
		
		addAnalysisResultContents(request, rootItem, results);

		return rootItem;		
	}
	
	private String getPDFKeyforEI() {
		return "pdf.key.for.ei";
	}


	/**
	 * Alternative layout that adds the same alert details and page break but renders graph
	 * mappings directly, passing the threshold flag on to addGraphContent.
	 */
	protected void addPdfContent(List mappings, HttpServletRequest request, ContentItem rootItem, boolean isThreshold) throws WarrantyException {
		
		addAlertDetails(request, rootItem);
		
		addPageBreakContent(rootItem);
		
		String headerLabel = getStringResource("DisplayEIPdfAction.PDF.AlertGraphHeader.label.txt",request);
		
		addGraphContent(mappings,rootItem,1,isThreshold,headerLabel);			
	}
	
	/**
	 * Adds the run-group header, then details from the EIAlertRowInfo stored in the servlet
	 * context under ei.alert.row.info plus the request's hash code. When no row is stored, only
	 * the header is written.
	 */
	private void addAlertDetails(HttpServletRequest request,ContentItem rootItem ) throws WarrantyException {
		String runGroupDetailLabel = getStringResource("DisplayEIPdfAction.PDF.RunGroupDetailHeader.label.txt",request);
		
		addHeaderContent(rootItem,runGroupDetailLabel,1);
		EIAlertRowInfo row;
	
		String graphCreatorRequestHashCode = request.getParameter("graphCreatorRequestHashCode");
		
		String keySuffix = "ei.alert.row.info"+graphCreatorRequestHashCode;
		
		row =(EIAlertRowInfo)getServletContext(request, keySuffix);

		if(row != null) {
			addRunGroupDetail(request, rootItem, row);
			addAlertDetail(request, rootItem, row);
		}
	}

	private void addAlertDetail(HttpServletRequest request, ContentItem rootItem, EIAlertRowInfo row)
			throws WarrantyException {
		String alertDetailLabel = getStringResource("DisplayEIPdfAction.PDF.AlertDetailHeader.label.txt",request);
		
		addHeaderContent(rootItem,alertDetailLabel,1);
		// Starts at column 2, so the row's first two columns are left out. Each remaining column
		// becomes one label/value line formatted through the AlertDetailContent resource.
		int i = 2;
		
		Object[] contents = null;
		
		for(;i<row.getColumnCount();i++) {
		
			contents = new Object[] {row.getColumLabel(i),row.getColumnValue(i)};
			String detailContent = getStringResource("EmergingIssuesList.AlertDetailContent.fmt",contents,request);
			addLine(request, detailContent, rootItem);
		} 
	}

	/**
	 * Writes the category line, then the run group and run date only for non-threshold rows, then
	 * status and alert count, each as a formatted resource line. The run date uses the locale from
	 * the user.locale request attribute.
	 */
	private void addRunGroupDetail(HttpServletRequest request, ContentItem rootItem, EIAlertRowInfo row)
			throws WarrantyException {
		Locale locale = (Locale)request.getAttribute("user.locale");
		String[] categoryName = {row.getAlertCategoryName()};
		String categoryContent = getStringResource("EmergingIssuesList.eiCategory.control.label.fmt",categoryName,request);			
		addLine(request, categoryContent, rootItem);
		
		if(!row.isThreshold()) {
			String[]  runGrouplabel = {row.getRunGroupLabel()};
			String runGroupContent = getStringResource("EmergingIssuesList.runGroup.control.label.fmt",runGrouplabel,request);			
			addLine(request, runGroupContent, rootItem);
			
			String[]  runDate = {TextFormatter.formatDateTimeTimeZone(row.getRunDate(), locale)};
			String runDateContent = getStringResource("EmergingIssuesList.eiDateLabel.fmt",runDate,request);			
			addLine(request, runDateContent, rootItem);
		}
		
		String[] status = {row.getStatus()};
		String statusContent = getStringResource("EmergingIssuesList.eiStatusLabel.fmt",status,request);			
		addLine(request, statusContent, rootItem);
		
		Integer[] noOfAlerts = {row.getNoOfAlerts()};
		String noOfAlertsContent = getStringResource("EmergingIssuesList.runGroupAlertsLabel.fmt",noOfAlerts,request);			
		addLine(request, noOfAlertsContent, rootItem);
	}
	
	/**
	 * Reads the same selectedEICategoryName value that getCategory uses.
	 */
	protected String getSelectedCategoryId(HttpServletRequest request) {
		
		return getValue(request, "selectedEICategoryName");
	}
	@Override
	protected String getGraphHeaderLabel(HttpServletRequest request) {
		
		return WebUtil.getStringResource("EmergingIssues.PDF.ResultsTab.Label.txt", request);
	}
	@Override
	protected String getReportDescription(HttpServletRequest request) {
		
		return WebUtil.getStringResource("EmergingIssues.PDF.AlertDescription.label.txt", request);
	}
	/**
	 * Parses the category with -1 as the default and maps it to an EIType. A known type gives its
	 * name formatted in the user's locale; any other value gives the default alert name.
	 */
	@Override
	protected String getReportHeaderText(HttpServletRequest request) {
		
		String result = null;
		Locale locale = (Locale)request.getAttribute("user.locale");
		 
		String categoryId = getCategory( request);
		int alertCategoryId = getInt(categoryId,-1);
		EIType type = getType(alertCategoryId);
		
		if(type != null) {
			Object [] args = {type.toString(locale)};			
			result = WebUtil.getStringResource("EmergingIssues.PDF.AlertName.label.fmt", args, request);
		} else {
			result = WebUtil.getStringResource("EmergingIssues.PDF.Default.AlertName.label.txt", request);
		}
		
		return result;
	}
	/**
	 * Matches the id against the ordinal values of AUTOMATED, ANALYTICAL and THRESHOLD in that
	 * order, and returns null for any other id.
	 */
	private EIType getType(int alertCategoryId) {
		
		EIType type = null;
		if(alertCategoryId == EIType.AUTOMATED.getOrdinalValue() ) {
			type = EIType.AUTOMATED;
		} 
		else if(alertCategoryId == EIType.ANALYTICAL.getOrdinalValue() ) {
			type = EIType.ANALYTICAL;
		} 
		else if(alertCategoryId == EIType.THRESHOLD.getOrdinalValue() ) {
			type = EIType.THRESHOLD;
		} 
		return type;
	}
	@Override
	protected String getReportOwner(HttpServletRequest request) {
		
		return WebUtil.getStringResource("EmergingIssues.PDF.AlertOwner.label.txt", request);
	}
	/**
	 * Adds nothing; this report's details come from addAlertDetails instead.
	 */
	@Override
	protected void addDetailsContent(HttpServletRequest request, AnalysisData data, ContentItem rootItem)
			throws WarrantyException {
		
	}
}
