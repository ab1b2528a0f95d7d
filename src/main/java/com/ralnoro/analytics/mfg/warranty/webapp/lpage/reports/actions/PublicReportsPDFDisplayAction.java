/*
 * Builds the content tree for a PDF export of a public report by overriding hooks of the inherited
 * PDF display action. getPdfContent finds a cached AnalysisDataList and an optional ReportRowData
 * in servlet context. It looks them up with a key made from a fixed prefix, the selected row
 * number, the category parameter and a graph hash parameter. It then appends report details, a
 * page break and the analysis results under one root ContentItem. It also stores the report name,
 * description and owner as request attributes, which getReportHeaderText, getReportDescription and
 * getReportOwner later read and format. addDetailsContent renders the details tab: the main
 * analysis fields, the data selection with its simple, combined and subsetting filters, and the
 * analysis tree flattened into a table.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.ContentItem;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultPDFDisplayAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisData;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisDataList;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.CombinedDataSelectionInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.DataSelectionDetails;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.DataSelectionTypeInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.DrillLevelInformation;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.PublicReportDetailsInformation;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.ReportRowData;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.SimpleDataSelectionInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.SubsettingDataSelectionInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.servlet.tbeans.models.TreeTableNode;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Extends the default PDF action and supplies public-report keys, labels and content through
 * overridden protected hooks.
 */
public class PublicReportsPDFDisplayAction extends DefaultPDFDisplayAction {

	/**
	 * Hook override returning a fixed prefix for this action's graphics; it is separate from the
	 * servlet-context data key prefix returned by getPDFKeyforPublicReports.
	 */
	protected String getGraphKeyPrefix() {
		return "publicReportsGraphicsList"; 
	}
	
	/**
	 * see overridden method
	 */
	protected ContentItem getPdfContent(HttpServletRequest request) throws WarrantyException {
		// Root of the content tree; every header, string line and table below is appended to it in
		// document order.
		ContentItem rootItem = new ContentItem(0);
		int rowNumber = WebUtil.getSelectedRowNumber(request);
		String graphCreatorRequestHashCode = request.getParameter("graphCreatorRequestHashCode");
		// The four parts are joined with no separator: row 4, category parameter "A" and hash "77"
		// give "pdf.key.for.public.reports4A77". A missing category or hash parameter adds the
		// text "null", and the stored entry must have been put under exactly the same text.
		String key = getPDFKeyforPublicReports() + rowNumber + getCategory(request) + graphCreatorRequestHashCode;
		// The list must already be in servlet context under this key; if it is absent, dataList is
		// null and the next call throws NullPointerException.
		AnalysisDataList dataList = (AnalysisDataList) getServletContext(request, key);
		
		// Only the entry of type 3 is asked for report details; if it or its details are missing,
		// the attributes stay unset and the header hooks return empty strings.
		AnalysisData analysisData = dataList.getAnalysisDataByType(3);
		if (analysisData!=null) {
			PublicReportDetailsInformation reportDetails = analysisData.getReportDetails();
			
			if (reportDetails!=null) {
				String reportName = reportDetails.getReportName();
				String reportDescription = reportDetails.getReportDescription();
				String reportOwner = reportDetails.getReportOwner();
				if (reportName!=null) {
					// Stored on the request so getReportHeaderText can read it back; the
					// description and owner below feed getReportDescription and getReportOwner the
					// same way.
					request.setAttribute("request.public.report.name",reportName);
				}
				if (reportDescription!=null) {
					request.setAttribute("request.public.report.description",reportDescription);
				}
				if (reportOwner!=null) {
					request.setAttribute("request.public.report.owner",reportOwner);
				}
			}
		}
		
		// The row is cached under the same key extended by the pdfEntityId parameter.
		ReportRowData row = getReportRowData(request, key);
		// The details page and its trailing page break are added only for a present, valid row;
		// otherwise the PDF begins directly with the results header.
		if ((row != null) && (row.isValid())) {
			String reportDetailsLabel = WebUtil.getStringResource("PublicReports.PDF.ReportDetails.txt", request);
			
			addHeaderContent(rootItem, reportDetailsLabel, 1);
			addReportDetails(request, rootItem, rowNumber, row);
			addPageBreakContent(rootItem);
		}
		
		String headerLabel = getGraphHeaderLabel(request);
		addHeaderContent(rootItem, headerLabel, 1);
		// With a valid row the output order is: details header, eleven detail lines, page break,
		// results header, then whatever addAnalysisResultContents appends.
		addAnalysisResultContents(request, rootItem, dataList, true, 2);
		
		return rootItem;
	}
	
	private ReportRowData getReportRowData(HttpServletRequest request, String key) {
		String reportId = request.getParameter("pdfEntityId");
		// Example: key "pdf.key.for.public.reports4A77" and pdfEntityId "9" look up
		// "pdf.key.for.public.reports4A779"; a missing parameter appends the text "null".
		return (ReportRowData) getServletContext(request, key+reportId);
	}

	/**
	 * Appends eleven lines, one per report attribute, each made by formatting a one-argument
	 * resource pattern with that attribute.
	 */
	private void addReportDetails(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		//order of adding the content is important
		addReportName(request,rootItem,rowNumber,row);
		addReportID(request,rootItem,rowNumber,row);
		addDescription(request,rootItem,rowNumber,row);
		addCategories(request,rootItem,rowNumber,row);
		addDataSelectionName(request,rootItem,rowNumber,row);
		addAnalysisType(request,rootItem,rowNumber,row);
		addCreatedDate(request,rootItem,rowNumber,row);
		addCreatedBy(request,rootItem,rowNumber,row);
		addAutoUpdate(request,rootItem,rowNumber,row);
		addStatus(request,rootItem,rowNumber,row);
		addIsPublished(request,rootItem,rowNumber,row);
	}
	
	/**
	 * Each helper below follows the same pattern: wrap one row value in a one-element array,
	 * format it with a .fmt resource, and append the result as a string line.
	 */
	private void addIsPublished(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		String published = row.getPublished();
		String[] publishedArgs = new String[] {published};
		String publishedContent = WebUtil.getStringResource("publicReportsTable.PDF.publishedColumn.label.fmt", publishedArgs, request);
		addStringContent(rootItem, publishedContent);
	}

	private void addStatus(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		String status = row.getDataSelectionStatus();
		String[] statusArgs = new String[] {status};
		String statusContent = WebUtil.getStringResource("publicReportsTable.PDF.statusColumn.label.fmt", statusArgs, request);
		addStringContent(rootItem, statusContent);
	}

	private void addAutoUpdate(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		String autoUpdate = row.getAutoUpdate();
		String[] autoUpdateArgs = new String[] {autoUpdate};
		String autoUpdateContent = WebUtil.getStringResource("publicReportsTable.PDF.autoUpdateColumn.label.fmt", autoUpdateArgs, request);
		addStringContent(rootItem, autoUpdateContent);
	}

	private void addCreatedBy(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		String createdBy = row.getCreatedBy();
		String[] createdByArgs = new String[] {createdBy};
		String createdByContent = WebUtil.getStringResource("publicReportsTable.PDF.ownerColumn.label.fmt", createdByArgs, request);
		addStringContent(rootItem, createdByContent);
	}

	private void addCreatedDate(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		Date createdDate = row.getCreatedDate();
		Date[] createdDateArgs = new Date[] {createdDate};
		// The Date object itself is passed as the format argument rather than being turned into
		// text here; the ID and AnalysisType helpers do the same with their objects.
		String createdDateContent = WebUtil.getStringResource("publicReportsTable.PDF.createdDateColumn.label.fmt", createdDateArgs, request);
		addStringContent(rootItem, createdDateContent);
	}

	private void addAnalysisType(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		AnalysisType analysisType = row.getAnalysisType();
		AnalysisType[] analysisTypeArgs = new AnalysisType[] {analysisType};
		String analysisTypeContent = WebUtil.getStringResource("publicReportsTable.PDF.analysisTypeColumn.label.fmt", analysisTypeArgs, request);
		addStringContent(rootItem, analysisTypeContent);
	}

	private void addDataSelectionName(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		String dataSelectionName = row.getDataSelectionName();
		String[] dataSelectionNameArgs = new String[] {dataSelectionName};
		String dataSelectionNameContent = WebUtil.getStringResource("publicReportsTable.PDF.dataSelectionNameColumn.label.fmt", dataSelectionNameArgs, request);
		addStringContent(rootItem, dataSelectionNameContent);
	}

	private void addCategories(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		String categories = row.getReportCategories();
		String[] categoriesArgs = new String[] {categories};
		String categoriesContent = WebUtil.getStringResource("publicReportsTable.PDF.categoriesColumn.label.fmt", categoriesArgs, request);
		addStringContent(rootItem, categoriesContent);
	}

	private void addDescription(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		String description = row.getReportDesc();
		String[] descriptionArgs = new String[] {description};
		String descriptionContent = WebUtil.getStringResource("publicReportsTable.PDF.descriptionColumn.label.fmt", descriptionArgs, request);
		addStringContent(rootItem, descriptionContent);
	}

	private void addReportID(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		ID reportID = row.getReportId();
		ID[] reportIDArgs = new ID[] {reportID};
		String reportIDContent = WebUtil.getStringResource("publicReportsTable.PDF.reportIdColumn.label.fmt", reportIDArgs, request);
		addStringContent(rootItem, reportIDContent);
	}
	
	private void addReportName(HttpServletRequest request, ContentItem rootItem, int rowNumber, ReportRowData row) {
		String reportName = row.getReportName();
		String[] reportNameArgs = new String[] {reportName};
		String reportNameContent = WebUtil.getStringResource("publicReportsTable.PDF.reportNameColumn.label.fmt", reportNameArgs, request);
		addStringContent(rootItem, reportNameContent);
	}

	protected String getPDFKeyforPublicReports() {
		return "pdf.key.for.public.reports";
	}

	/**
	 * Adds a level-2 header, then the analysis tree flattened into a table; addDetailsContent
	 * calls it only when the tree is present.
	 */
	private void addAnalysisPanelDetails(HttpServletRequest request, ContentItem rootItem, TreeTableNode rootNode) throws WarrantyException { 
		String analysisDetailsLabel = WebUtil.getStringResource("PublicReportsGraphDetails.PDF.analysisDetails.header.txt", request);
		addHeaderContent(rootItem, analysisDetailsLabel, 2);		
		
		addTreeTableContent(request, rootItem, rootNode);
	}

	/**
	 * dataSelectionDetails and its type info must be non-null, since both are dereferenced without
	 * checks.
	 */
	private void addFilterPanelDetails(HttpServletRequest request, ContentItem rootItem, DataSelectionDetails dataSelectionDetails) throws WarrantyException {
		String dataSelectionDetailsLabel = WebUtil.getStringResource("PublicReportsGraphDetails.PDF.dataSelectionDetails.header.txt", request);
		addHeaderContent(rootItem, dataSelectionDetailsLabel, 2);
		
		DataSelectionTypeInfo dataSelectionTypeInfo = dataSelectionDetails.getDataSelectionTypeInfo();
		String message = WebUtil.getStringResource("PublicReportsGraphDetails.dataSelectionName.label.fmt", request);
		// MessageFormat.format fills argument 0 of the resource pattern with the data selection
		// name.
		String dataSelectionNameLabel = MessageFormat.format(message, new String[]{dataSelectionTypeInfo.getDataSelectionName()});
		addStringContent(rootItem, dataSelectionNameLabel);
		
		// SIMPLE or COMPLEX decides which subtype the info is cast to, and any other type gets
		// only the name line; subsetting criteria are added after either branch.
		if (dataSelectionTypeInfo.isOfType(DataFilterType.SIMPLE)) {
			addSimpleFilterDetails((SimpleDataSelectionInfo) dataSelectionTypeInfo, rootItem, request);
		} else if(dataSelectionTypeInfo.isOfType(DataFilterType.COMPLEX)) {
			addCombinedFilterDetails((CombinedDataSelectionInfo) dataSelectionTypeInfo, rootItem, request);
		}
		if(dataSelectionTypeInfo.hasSubsettingInfo()) {
			addSubsettingFilterDetails(dataSelectionTypeInfo.getSubsetSelection(), rootItem, request);
		}
	}
	 
	private void addSubsettingFilterDetails(SubsettingDataSelectionInfo subSettingDataSelectionInfo, ContentItem rootItem, HttpServletRequest request) throws WarrantyException {
		String additionalSubsetCriteriaHeader = WebUtil.getStringResource("PublicReportsGraphDetails.additionalSubsetCriteria.label.txt", request);
		addStringContent(rootItem, additionalSubsetCriteriaHeader);
		
		
		// For each drill level, one drill type line is followed by all of that level's tables, so
		// each level's tables are grouped under its line. Elements must be DrillLevelInformation
		// and TableModel instances, or the casts throw ClassCastException.
		Iterator drillLevelInformationIterator = subSettingDataSelectionInfo.getDrillLevelInformation().iterator();
		while(drillLevelInformationIterator.hasNext()) {
			DrillLevelInformation drillLevelInformation = (DrillLevelInformation) drillLevelInformationIterator.next();
			addDrillType(drillLevelInformation.getDrillType(),rootItem,request);
			List drillIndicesInformationTables = drillLevelInformation.getDrillIndicesInformation();
			Iterator drillIndicesInformationTablesIterator = drillIndicesInformationTables.iterator();
			while(drillIndicesInformationTablesIterator.hasNext()) {
				addTableContent((TableModel)drillIndicesInformationTablesIterator.next(),rootItem,request);
			}
		}
	}
	
	private void addDrillType(DrillType drillType, ContentItem rootItem, HttpServletRequest request) {
		String drillTypeStr = "";
		Object[] args = new Object[1];
		if(drillType!=null) {
			// The drill type is rendered for the request's locale; a null type falls back to a
			// resource label instead of failing.
			drillTypeStr = drillType.toString(request.getLocale());
		}else {
			drillTypeStr = WebUtil.getStringResource("PublicReportsGraph.pdf.additionalSubsetCriteria.drillType.missing.label.txt", request);
		}
		args[0] =  drillTypeStr;
		// Both the present and the missing text go through the same format pattern, so every drill
		// type line has the same shape.
		String drillTypeText = WebUtil.getStringResource("PublicReportsGraph.additionalSubsetCriteria.drillType.label.fmt", args, request);
		addStringContent(rootItem, drillTypeText);
	}
	private void addCombinedFilterDetails(CombinedDataSelectionInfo combinedDataSelectionInfo, ContentItem rootItem, HttpServletRequest request) throws WarrantyException {
		// The combined tree is optional, but the list of simple selections must be non-null
		// because it is always iterated; each element is rendered like a standalone simple filter.
		if(combinedDataSelectionInfo.getCombinedDataSelectionTree()!=null) {
			addTreeTableContent(request, rootItem, combinedDataSelectionInfo.getCombinedDataSelectionTree());
		}
		
		List dataSelectionTables = combinedDataSelectionInfo.getCombinedDataSelectionTables();
		Iterator dataSelectionTablesIterator = dataSelectionTables.iterator();
		while(dataSelectionTablesIterator.hasNext()) {
			SimpleDataSelectionInfo simpleDataSelectionInfo = (SimpleDataSelectionInfo) dataSelectionTablesIterator.next();
			addSimpleFilterDetails(simpleDataSelectionInfo,rootItem,request);
		}
	}

	private void addSimpleFilterDetails(SimpleDataSelectionInfo simpleDataSelectionInfo, ContentItem rootItem, HttpServletRequest request) throws WarrantyException {
		// The product selection comes before the claim selection. Both selection objects must be
		// non-null, while each header and table inside them is optional and skipped on its own.
		String selectionHeader = simpleDataSelectionInfo.getProductSelection().getSelectionHeader();
		if (selectionHeader != null) {
			addStringContent(rootItem, selectionHeader);
		}
		TableModel tableModel = simpleDataSelectionInfo.getProductSelection().getSelectionTable();
		if (tableModel != null) {
			addTableContent(tableModel, rootItem, request);
		}
		
		selectionHeader = simpleDataSelectionInfo.getClaimSelection().getSelectionHeader();
		if (selectionHeader != null) {
			addStringContent(rootItem, selectionHeader);
		}
		tableModel = simpleDataSelectionInfo.getClaimSelection().getSelectionTable();
		if (tableModel != null) {
			addTableContent(tableModel, rootItem, request);
		}
	}

	private void addMainPanelDetails(HttpServletRequest request, ContentItem rootItem, PublicReportDetailsInformation reportDetails) {
		// Appends seven fixed lines (name, ID, type, status, size, created date, data-as-of date),
		// all built with the inherited getStringResource.
		String[] analysisName = new String[] {reportDetails.getAnalysisName()};
		String analysisNameContent = getStringResource("PublicReportsGraphDetails.analysisName.label.fmt", analysisName, request);
		addStringContent(rootItem, analysisNameContent);
		
		// getAnalysisId must be non-null; its internal representation, not the ID object, is the
		// format argument.
		String[] analysisId = new String[] {reportDetails.getAnalysisId().getInternalRep()};
		String analysisIdLabelContent = getStringResource("PublicReportsGraphDetails.analysisId.label.fmt", analysisId, request);
		addStringContent(rootItem, analysisIdLabelContent);
		
		String[] analysisType = new String[] {reportDetails.getAnalsisType()};
		String analysisTypeLabelContent = getStringResource("PublicReportsGraphDetails.analysisType.label.fmt", analysisType, request);
		addStringContent(rootItem, analysisTypeLabelContent);
		
		String[] analysisStatus = new String[] {reportDetails.getAnalysisStatus()};
		String analysisStatusLabelContent = getStringResource("PublicReportsGraphDetails.analysisStatus.label.fmt", analysisStatus, request);
		addStringContent(rootItem, analysisStatusLabelContent);
	
		String[] size = new String[] {reportDetails.getAnalysisSize()};
		String sizeLabelContent = getStringResource("PublicReportsGraphDetails.analysisSize.label.fmt", size, request);
		addStringContent(rootItem, sizeLabelContent);
		
		String[] createdDate = new String[] {reportDetails.getCreatedDate()};
		String createdDateLabelContent = getStringResource("PublicReportsGraphDetails.analysisCreatedDate.label.fmt", createdDate, request);
		addStringContent(rootItem, createdDateLabelContent);
		
		String[] warehouseRefreshDate = new String[] {reportDetails.getWarehouseRefreshDate()};
		String warehouseRefreshDateContent = getStringResource("PublicReportsGraphDetails.DataAsof.label.fmt", warehouseRefreshDate, request);
		addStringContent(rootItem, warehouseRefreshDateContent);
		
		// The data size line is added only when the report's filter is SIMPLE.
		boolean hasSimple = reportDetails.isFilterOfType(DataFilterType.SIMPLE);
		if(hasSimple) {
			String[] dataSize = new String[] {reportDetails.getDataSize()};
			String dataSizeContent = getStringResource("PublicReportsGraphDetails.DataSize.label.fmt", dataSize, request);
			addStringContent(rootItem, dataSizeContent);
		}
	}
	
	private void addTreeTableContent(HttpServletRequest request, ContentItem rootItem, TreeTableNode rootNode) throws WarrantyException {
		// Preorder visits the root first and then each subtree depth-first, so the rows follow the
		// tree from top to bottom.
		Enumeration treeInfo = rootNode.preorderEnumeration(); 
		Vector rows = new Vector();

		
		//The maximum level of the node defines how many child columns should be added.
		//Children are listed in evey child column, and from left to right, there is increasing child level 
		int heightOfTree = rootNode.getDepth();
		//The number of columns on every node is also used to define how much will be the length of the columns row.
		int noOfTreeNodeColumns = rootNode.getColumns().size();
		// Example: a tree of depth 2 whose root has 3 columns gets 5 headers. A level-2 node fills
		// 1 blank, its name and 3 values, 5 cells in all; a level-1 node fills 4.
		int noOfcolumns = heightOfTree + noOfTreeNodeColumns; 
		
		// The root node is taken here and never becomes a row.
		if (treeInfo.hasMoreElements()) {
			TreeTableNode node = (TreeTableNode) treeInfo.nextElement();
		}
		while (treeInfo.hasMoreElements()) {
			TreeTableNode treeElement = (TreeTableNode)treeInfo.nextElement();
			rows.add(addRowData(treeElement));
		}
		
		// With no descendants there are no rows, and no table is added at all.
		if(rows!=null && rows.size()>0) {
			// DefaultTableModel sizes every row vector to the header count, so shorter rows such
			// as level-1 nodes are padded with null cells.
			TableModel analysisTable = new DefaultTableModel(rows, getEmptyColumns(request, noOfcolumns));
			addTableContent(analysisTable, rootItem,false,request);
		}
	}	
	
	private Vector getEmptyColumns(HttpServletRequest request,int depth) {
		Vector columns = new Vector();
		for (int i=0;i<depth;i++) {
			// Receives the total column count; headers are numbered from 1 by formatting the level
			// resource with i+1, so a count of 3 uses the arguments "1", "2", "3".
			String columnName = MessageFormat.format(WebUtil.getStringResource("PublicReports.PDF.ComplexFilterTable.Level.fmt", request), new String[]{String.valueOf(i+1)});
			columns.add(columnName);
		}
		return columns;
	}
	
	/**
	 * A row holds leading blanks for indentation, then the node's display text, then its own
	 * column values, so deeper nodes shift to the right.
	 */
	private Vector addRowData(TreeTableNode treeElement) {
		List treeElementColumns = treeElement.getColumns();
		Vector columns = new Vector();
		
		addEmptyDataUpToNodeLevel(treeElement, columns);
		addTreeElementName(treeElement, columns);
		addTreeElementColumns(treeElementColumns, columns);
		return columns;
		
	}

	private void addTreeElementColumns(List treeElementColumns, Vector columns) {
		Iterator it = treeElementColumns.iterator();
		while(it.hasNext()) {
			columns.add(it.next());
		}
	}

	private void addTreeElementName(TreeTableNode treeElement, Vector columns) {
		// The node's toString supplies its display name.
		String name = treeElement.toString(); 
		columns.add(name);
	}

	private void addEmptyDataUpToNodeLevel(TreeTableNode treeElement, Vector columns) {
		// A node whose level is 1 gets no blanks and one at level 3 gets two, so the name lands in
		// the column numbered by its level.
		int nodeIndex = treeElement.getLevel()-1;
		for(int i = 0;i<nodeIndex;i++) {
			columns.add(new String(""));
		}
	}
	
	protected String getCategory(HttpServletRequest request) {
		// Returned unchanged and possibly null; getPdfContent appends it to the cache key.
		String publicReportCategory = request.getParameter("publicReportCategories");
		return publicReportCategory;
	}
	protected String getGraphHeaderLabel(HttpServletRequest request) {
		return WebUtil.getStringResource("TabsView.Results.Tab.Name.txt", request);
	}	
	
	protected String getReportDescription(HttpServletRequest request) {
		String description = (String) request.getAttribute("request.public.report.description");
		// Reads the attribute set in getPdfContent and formats it with the label pattern; without
		// it the result is an empty string, never null.
		if (description != null) {
			String message = WebUtil.getStringResource("PublicReports.PDF.ReportDescription.label.fmt", request);
	        Object[] args = new Object[] { description };
	        description = MessageFormat.format(message, args);
		} else {
			description = new String();
		}
		return description;
	}
	protected String getReportHeaderText(HttpServletRequest request) {
		String name = (String) request.getAttribute("request.public.report.name");
		// Same scheme as getReportDescription, applied to the report name attribute.
		if (name != null) {			
	        String message = WebUtil.getStringResource("PublicReports.PDF.ReportName.label.fmt", request);
	        Object[] args = new Object[] { name };
	        name = MessageFormat.format(message, args);
		} else {
			name = new String();
		}
		return name;
	}
	protected String getReportOwner(HttpServletRequest request) {
		String owner = (String) request.getAttribute("request.public.report.owner");
		// Same scheme again, applied to the owner attribute.
		if (owner != null) {
			String message = WebUtil.getStringResource("PublicReports.PDF.ReportOwner.label.fmt", request);
	        Object[] args = new Object[] { owner };
	        owner = MessageFormat.format(message, args);
		} else {
			owner = new String();
		}
		return owner;
	}
	
	/**
	 * Adds the details section under a level-1 header; when report details are missing, only the
	 * header is added. The data selection details must then be non-null, while the analysis tree
	 * panel is optional.
	 */
	protected void addDetailsContent(HttpServletRequest request, AnalysisData data, ContentItem rootItem) throws WarrantyException {
		String headerLabel = WebUtil.getStringResource("TabsView.Details.Tab.Name.txt", request);
		addHeaderContent(rootItem, headerLabel, 1);
		
		PublicReportDetailsInformation reportDetails = data.getReportDetails();
		if (reportDetails != null) {
			addMainPanelDetails(request, rootItem, reportDetails);
			DataSelectionDetails dataSelectionDetails = reportDetails.getDataSelectionDetails();
			addFilterPanelDetails(request, rootItem, dataSelectionDetails);
			TreeTableNode treeNode = reportDetails.getAnalysisDetails();
			if (treeNode != null) {
				addAnalysisPanelDetails(request, rootItem, treeNode);
			}
		}
	}
}
