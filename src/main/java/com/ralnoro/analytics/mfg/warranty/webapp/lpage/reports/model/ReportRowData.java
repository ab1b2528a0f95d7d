/*
 * Reads one row of a reports table model into typed fields, but only after confirming the row
 * still holds the expected report. The constructor first runs the validity check, which compares
 * the ID in column 3 with the given id string. Only when they match does it copy columns 2 through
 * 12 into the fields through the private setters. Callers should check isValid() before using the
 * getters, because an unmatched row leaves every field null.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;

import java.util.Date;

import javax.swing.table.DefaultTableModel;

/**
 * Class used to read the input PublicReportsList table and extract the values from a selected report.
 */
public class ReportRowData {

	private String reportName;
	private ID reportId;
	private String reportDesc;
	private String reportCategories;
	private String dataSelectionName;
	private AnalysisType analysisType;
	private Date createdDate;
	private String createdBy;
	private String autoUpdate;
	private String dataSelectionStatus;
	private String published;
	/**
	 * Stays false unless setIsValid finds a matching ID; when it is false no other field is ever
	 * set.
	 */
	private boolean isValid = false;
	
	/**
	 * selectedRow is a model row index, and an index outside the table makes getValueAt throw
	 * instead of producing an invalid object. Example: if column 3 of row 4 holds an ID whose
	 * string form is "R17" and the caller passes "R17", all fields are filled; passing "R18"
	 * leaves the object empty.
	 */
	public ReportRowData(int selectedRow, String publicReportsListSelectedRowId, DefaultTableModel tableModel){
		setIsValid(selectedRow, publicReportsListSelectedRowId, tableModel);
		if(isValid()){
			init(selectedRow, tableModel);
		}
	}

	private void setIsValid(int selectedRow, String publicReportsListSelectedRowId, DefaultTableModel tableModel){
		if (tableModel != null) {
			// Column 3 must hold an ID or null, since any other type throws ClassCastException
			// here. The match uses the ID's string form, so the caller's string must equal it
			// exactly; a null ID or a null table leaves the row invalid.
			ID id = (ID)tableModel.getValueAt(selectedRow,3);
			if (id!=null && id.toString().equals(publicReportsListSelectedRowId)) {
				isValid=true;
			}
		}
	}
	
	/**
	 * The column layout is fixed: 2 name, 3 id, 4 description, 5 categories, 6 data selection
	 * name, 7 analysis type, 8 created date, 9 created by, 10 auto-update, 11 data selection
	 * status and 12 published. Columns 0 and 1 are never read. Each setter casts its cell, so
	 * changing a column's type in the table breaks the matching setter with a ClassCastException.
	 */
	private void init(int selectedRow, DefaultTableModel tableModel){
		setReportName(selectedRow, tableModel);
		setReportId(selectedRow, tableModel);
		setReportDesc(selectedRow, tableModel);
		setReportCategories(selectedRow, tableModel);
		setDataSelectionName(selectedRow, tableModel);
		setAnalysisType(selectedRow, tableModel);
		setCreatedDate(selectedRow, tableModel);
		setCreatedBy(selectedRow, tableModel);
		setAutoUpdate(selectedRow, tableModel);
		setDataSelectionStatus(selectedRow, tableModel);		
		setPublished(selectedRow, tableModel);
	}
	
	private void setReportName(int selectedRow, DefaultTableModel tableModel){
		reportName = (String)tableModel.getValueAt(selectedRow, 2);
	}

	private void setReportId(int selectedRow, DefaultTableModel tableModel){
		reportId = (ID)tableModel.getValueAt(selectedRow, 3);
	}

	private void setReportDesc(int selectedRow, DefaultTableModel tableModel){
		reportDesc = (String)tableModel.getValueAt(selectedRow, 4);
	}

	private void setReportCategories(int selectedRow, DefaultTableModel tableModel){
		reportCategories = (String)tableModel.getValueAt(selectedRow, 5);
	}

	private void setDataSelectionName(int selectedRow, DefaultTableModel tableModel){
		dataSelectionName = (String)tableModel.getValueAt(selectedRow, 6);
	}

	private void setAnalysisType(int selectedRow, DefaultTableModel tableModel){
		analysisType = (AnalysisType)tableModel.getValueAt(selectedRow, 7);
	}

	private void setCreatedDate(int selectedRow, DefaultTableModel tableModel){
		createdDate = (Date)tableModel.getValueAt(selectedRow, 8);
	}

	private void setCreatedBy(int selectedRow, DefaultTableModel tableModel){
		createdBy = (String)tableModel.getValueAt(selectedRow, 9);
	}

	private void setAutoUpdate(int selectedRow, DefaultTableModel tableModel){
		autoUpdate = (String)tableModel.getValueAt(selectedRow, 10);
	}

	private void setDataSelectionStatus(int selectedRow, DefaultTableModel tableModel){
		dataSelectionStatus = (String)tableModel.getValueAt(selectedRow, 11);
	}

	private void setPublished(int selectedRow, DefaultTableModel tableModel){
		published = (String)tableModel.getValueAt(selectedRow, 12);
	}
	
	public String getReportName() {
		return reportName;
	}

	public ID getReportId() {
		return reportId;
	}

	public String getReportDesc() {
		return reportDesc;
	}

	public String getReportCategories() {
		return reportCategories;
	}

	public String getDataSelectionName() {
		return dataSelectionName;
	}

	public AnalysisType getAnalysisType() {
		return analysisType;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getAutoUpdate() {
		return autoUpdate;
	}

	public String getDataSelectionStatus() {
		return dataSelectionStatus;
	}

	/**
	 * When this is false, every getter below returns null.
	 */
	public boolean isValid() {
		return isValid;
	}

	public String getPublished() {
		return published;
	}

}
