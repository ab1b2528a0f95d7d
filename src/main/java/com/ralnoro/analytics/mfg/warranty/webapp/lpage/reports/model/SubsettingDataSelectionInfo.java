/*
 * Turns a subsetting data filter into display tables. For each drill level it builds one
 * two-column table model per drill index, holding the attribute label and its selection value, and
 * groups those tables into DrillLevelInformation objects. All the work runs in the constructor,
 * which copies the name, refresh date and size and then builds the tables. Rendering depends on
 * the request. For PDF output, attributes with only a preview value are resolved in full through
 * the user's filter workspace. For HTML output, their labels become hyperlinks to a portlet
 * action, and the attribute itself is stored in the session under its id.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformationAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.HyperLinkValue;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.util.BaseStringComparator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Class used to create a subsetting data selection information.
 */
public class SubsettingDataSelectionInfo {

	private String dataSelectionName;
	/**
	 * Holds one DrillLevelInformation per drill level, in the filter's order; each one holds a
	 * list of table models, one per drill index.
	 */
	private List drillLevelsInformation;
	private Date warehouseRefreshDate;
	private double dataSize;

	public SubsettingDataSelectionInfo(
			SubsettingDataFilter subsettingFilter,
			HttpServletRequest httpServletRequest) throws RemoteException, WarrantyException{
		
		setDataSelectionName(subsettingFilter.getName());
		setSubsettingFilterDetails(subsettingFilter, httpServletRequest);
	}

	private void setSubsettingFilterDetails(SubsettingDataFilter subsettingFilter, HttpServletRequest httpServletRequest) throws RemoteException, WarrantyException {

		warehouseRefreshDate = subsettingFilter.getWarehouseRefreshDate();
		dataSize = subsettingFilter.getSize();
		setDataSelectionTables(subsettingFilter, httpServletRequest);
	}

	private void setDataSelectionTables(SubsettingDataFilter subsettingFilter, HttpServletRequest httpServletRequest) throws RemoteException, WarrantyException{
		
		List drillInfo = subsettingFilter.getDrillInformation();
		drillLevelsInformation = new ArrayList();

		Iterator iter = drillInfo.iterator();
		while(iter.hasNext()){

			DrillInformation drillLevel = (DrillInformation)iter.next();
			// The level's drill type is paired with the tables built for that level.
			List drillIndicesInformation = getDrillIndicesInformation(drillLevel, subsettingFilter, httpServletRequest);
			
			DrillLevelInformation drillLevelInformation = 
				new DrillLevelInformation(
					drillLevel.getDrillType(),
					drillIndicesInformation);
			drillLevelsInformation.add(drillLevelInformation);
		}	
		
	}

	private List getDrillIndicesInformation(DrillInformation drillLevel, SubsettingDataFilter subsettingFilter, HttpServletRequest httpServletRequest) throws RemoteException, WarrantyException{
		
		List drillIndices = drillLevel.getDrillIndices();
		List drillIndicesInformationTable = new ArrayList();
		int drillIndex;

		// Builds one table per drill index, in index order. Every table uses the level's full list
		// of attribute labels, so a level with 3 indices and 4 labels yields 3 tables of 4 rows
		// each.
		for(drillIndex = 0; drillIndex < drillIndices.size(); drillIndex++ ){

			TableModel drillIndexInfoTable = 
				createDrillIndexInformationTable(
					drillIndex, 
					drillLevel.getAttributeLabels(), 
					drillLevel, 
					subsettingFilter, httpServletRequest);
			
			drillIndicesInformationTable.add(drillIndexInfoTable);					
		}
	
		return drillIndicesInformationTable;
	}
	
	private TableModel createDrillIndexInformationTable(
			int drillIndex,
			List attributesLabels,
			DrillInformation drillLevel,
			SubsettingDataFilter subsettingFilter,
			HttpServletRequest request) throws RemoteException, WarrantyException {
		
		Vector rows = new Vector();
		Vector columnNames = getColumnNames(request);

		int attrIndex;	
		for(attrIndex = 0; attrIndex < attributesLabels.size(); attrIndex++ ){

			// The drill index is cast to String, so the level's drill indices must be strings; it
			// is looked up together with the label to find the attribute for this cell.
			String theDrillIndex = (String)drillLevel.getDrillIndices().get(drillIndex);
			DrillInformationAttribute attribute = drillLevel.getDrillInformationAttribute(theDrillIndex, (String)attributesLabels.get(attrIndex));
			
			Vector row = new Vector();
			
			// The flag is read again for each row, but it comes from the request, so every row of
			// the table takes the same branch.
			boolean isPDFRequest = isPDFRequest(request);
			if(isPDFRequest){
				String value = attribute.getCurrentValueString();
				if(attribute.isPreviewValueString()){
					// This branch requires a UserManager in the session under this key; if it is
					// absent, the next line throws NullPointerException.
					UserManager userManager = (UserManager)request.getSession().getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
					WarrantyAnalysisApplication warrantyAnalysisApplication = userManager.getWarrantyAnalysisAplication();
					FilterWorkspaceProxy filterWorkspaceProxy = warrantyAnalysisApplication.getFilterWorkspace();
					// Replaces the preview with the value the workspace returns for this filter
					// and attribute, so the PDF shows the full value inline instead of a link.
					value = filterWorkspaceProxy.getAttributeValueString(subsettingFilter.getId(), attribute);
				}
				row.add(attribute.getLabel());
				row.add(value);
			} else{
				if(attribute.isPreviewValueString()){
					String portletName = Config.getInstance().getParamValue("publicReportsPortletName");
					String url = WebUtil.makePortletAction(portletName, "GetPublicReportsAttributeValueAction.do");
					String subsettingFilterId = subsettingFilter.getId().toString();
					String attributeId = attribute.getId().toString();
					String attributeLabel = attribute.getLabel();
					// The attribute is stored under its raw id string, before encoding, while the
					// link carries the encoded id.
					request.getSession().setAttribute(attributeId,attribute);
					
					subsettingFilterId = WebUtil.encode(subsettingFilterId, request);
					attributeId = WebUtil.encode(attributeId,request);
					attributeLabel = WebUtil.encode(attributeLabel,request);
					
					// The three values are encoded first and every parameter ends with "&",
					// including the last one. Example: filter id F1, attribute id A2 and label
					// Region, if encoding leaves them unchanged, give
					// publicReportsSubsetSelectionFilterId=F1&publicReportsSubsetSelectionAttributeId=A2&publicReportsSubsetSelectionAttributeLabel=Region&.
					String parameters = "" +
						"publicReportsSubsetSelectionFilterId" + "=" + subsettingFilterId + "&" +	
						"publicReportsSubsetSelectionAttributeId" + "=" + attributeId + "&" +
						"publicReportsSubsetSelectionAttributeLabel" + "=" + attributeLabel + "&";
					url += "?" + parameters;
					String toolTip = WebUtil.getStringResource("PublicReportsGraph.html.details.subsettingDataSelection.attribute.toolTip.txt", request);
					// The link shows the label as its text and tooltip, and carries a string
					// comparator built on a collator for the request's locale.
					row.add(new HyperLinkValue(url,attribute.getLabel(),toolTip,new BaseStringComparator(SASCollatorFactory.createCollator(WebUtil.getLocale(request)))));
				} else{
					row.add(attribute.getLabel());
				}
				// In HTML mode the second cell always holds the current value string, which for a
				// previewed attribute is the preview and not the full value.
				row.add(attribute.getCurrentValueString());
			}
			rows.add(row);
		}
				
		// Each row has exactly two cells, matching the two column names built by getColumnNames.
		TableModel drillIndexInfoTable = new DefaultTableModel(rows,columnNames);
		return drillIndexInfoTable;
	}
	
	private boolean isPDFRequest(HttpServletRequest request){

		boolean pdfRequest = false;
		// An absent attribute and a FALSE value both mean HTML rendering.
		Boolean attribute = (Boolean)request.getAttribute("isPublicReportsPdfAction");
		if(attribute!=null && attribute.booleanValue()){
			pdfRequest = true;
		}
		return pdfRequest;
	}
	
	/**
	 * These are the localised headings for the label and value columns, in the same order as the
	 * cells of each row.
	 */
	private Vector getColumnNames(HttpServletRequest request){
		Vector columnNames = new Vector();
		columnNames.add(WebUtil.getStringResource("AnalysisDetailResultsPanel.attribute.txt", request));
		columnNames.add(WebUtil.getStringResource("AnalysisDetailResultsPanel.selections.txt", request));

		return columnNames;
	}

	Date getWarehouseRefreshDate(){
		return warehouseRefreshDate;
	} 
	
	public DataFilterType getDataSelectionType(){
		return DataFilterType.SUBSETTING;
	}
	
	/**
	 * Only SUBSETTING matches, because this class has no inherited check to consult.
	 */
	public boolean isOfType(DataFilterType type) {
		if (getDataSelectionType().equals(type)) {
			return true;
		}
		return false;
	}
	
	public String getDataSelectionName(){
		return dataSelectionName;
	}

	private void setDataSelectionName(String dataSelectionName){
		this.dataSelectionName = dataSelectionName;
	}

	public List getDrillLevelInformation(){
		return drillLevelsInformation;
	}
	
	double getDataSize(){
		return dataSize;
	}
	
}
