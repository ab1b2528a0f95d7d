/*
 * Wraps one report for display and derives, from its report type, a list of message keys naming
 * the kinds of content it holds. setMaReportDO builds that list; a "consolidated" report is
 * expanded into the types it contains. hasAuditLogOnly is cleared by any type other than audit
 * log, and DocumentsHelper uses it to drop reports that hold only audit logs. isNew is set by
 * CreateCampaignDocumentAction to mark the document just created.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class DocumentsDO{
	private MAReportDO maReportDO;
	private List docTypes;
	/**
	 * Starts true, so a report with no recognized type, or with only an audit log, counts as
	 * audit-log-only.
	 */
	private boolean hasAuditLogOnly = true;
	private boolean isNew = false;	// flag to indicate those documents saved from last save
	

	/**
	 * @return Returns the maReportDO.
	 */
	public MAReportDO getMAReportDO() {
		return maReportDO;
	}
	/**
	 * @param maReportDO The maReportDO to set.
	 */
	public void setMaReportDO(MAReportDO maReportDO) {
		this.maReportDO = maReportDO;
		// Each call starts a fresh type list before deriving keys from the new report.
		docTypes = new ArrayList();
		String type = maReportDO.getReportType();
		Properties props = maReportDO.getProperties();
		getReportTypes (type,props);
	}
	/**
	 * @return Returns the docTypes.
	 */
	public List getDocTypes() {
		return docTypes;
	}
	
	public void printDocTypes() {
		Iterator iter = docTypes.iterator();
		while (iter.hasNext()) {			
			System.out.print((String)iter.next()+" ," );
		}
		System.out.println("doc types***");
	}

	/**
	 * @param docTypes The docTypes to set.
	 */
	public void setDocTypes(List docTypes) {
		this.docTypes = docTypes;
	}
	
	
	/**
	 * Each recognized type appends one key; an unknown type adds nothing. For example, a
	 * consolidated report whose properties list summary and auditLog yields [typeSummary,
	 * typeAuditLog] with hasAuditLogOnly false.
	 */
	private void getReportTypes (String type, Properties props) {


		if(type.equals("cellSizing")){
			docTypes.add("ViewReports.typeCellSizing.txt");
			hasAuditLogOnly = false;
		}
		else if (type.equals("auditLog")) {
			// an audit log alone does not count as a displayable document
			docTypes.add("ViewReports.typeAuditLog.txt");
	
		}
		else if(type.equals("diagramImage")) {
			docTypes.add("ViewReports.typeDiagramImage.txt");
			hasAuditLogOnly = false;
		}
		
		else if(type.equals("summary")) {
			docTypes.add("ViewReports.typeSummary.txt");
			hasAuditLogOnly = false;
		}

		else if(type.equals("nodeDetails")){
			docTypes.add("ViewReports.typeNodeDetails.txt");
			hasAuditLogOnly = false;
	
		}

		else if(type.equals("testCase") ){
			docTypes.add("ViewReports.typeTestCases.txt");
			hasAuditLogOnly = false;
		}

		else if(type.equals("consolidated") ) {

			List typeList = ReportOptionsDO.getContainedReportTypes(props);
			Iterator iter = typeList.iterator();
			while (iter.hasNext()) {
				String subType = (String)iter.next();
				// The same props are passed down, so skipping nested "consolidated" entries keeps
				// the recursion from expanding them again without end.
				if (!subType.equals("consolidated")) {
					
					getReportTypes(subType,props);
					
				}
			}
		}

	}
	
	public boolean hasAuditLogOnly(){
		return hasAuditLogOnly;
	}


	public boolean isNew() {
		return isNew;
	}
	
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	
	
}
