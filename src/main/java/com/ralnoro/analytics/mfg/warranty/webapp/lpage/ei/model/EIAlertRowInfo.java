/*
 * Holds the summary fields of one alert row and a list of CellData copied from a TableModel row.
 * The cells are captured once through addColumnInfoForRow and then read back by position.
 * Positions count from the start column used, not from the model's column 0.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.CellData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

public class EIAlertRowInfo {
	private String categoryName;
	private String runGroupLabel; 
	private Date runDate;
	private String status;
	private Integer noOfAlerts;
	/**
	 * Filled only by addColumnInfoForRow. Each call appends, so calling it twice for one row
	 * accumulates duplicate cells.
	 */
	private List columnInfoForRow = new ArrayList();
	private boolean isThreshold;

	public EIAlertRowInfo(String type, boolean isThreshold, String rungroupLabel,
			Date runDate, String status, Integer noOfAlerts){
		setThreshold(isThreshold);
		setAlertCategoryName(type);		
		setRunGroupLabel(rungroupLabel);
		setRunDate(runDate);
		setStatus(status);
		setNoOfAlerts(noOfAlerts);
	}

	protected void setAlertCategoryName(String name){
		this.categoryName = name;
	}
	
	public String getAlertCategoryName(){
		return categoryName;
	}

	protected void setRunGroupLabel(String runGroupLabel){
		this.runGroupLabel = runGroupLabel;
	}
	
	public String getRunGroupLabel(){
		return runGroupLabel;
	}

	protected void setRunDate(Date runDate){
		this.runDate = runDate;
	}
	
	public Date getRunDate(){
		return runDate;
	}

	protected void setStatus(String status){
		this.status = status;
	}
	
	public String getStatus(){
		return status;
	}

	protected void setNoOfAlerts(Integer noOfAlerts){
		this.noOfAlerts = noOfAlerts;
	}
	
	public Integer getNoOfAlerts(){
		return noOfAlerts;
	}

	public void addColumnInfoForRow(TableModel model, int rowNumber) {
		addColumnInfoForRow(model, rowNumber, 0);
	}
	
	/**
	 * Example: with 5 model columns and start 2, cells for columns 2, 3 and 4 are added,
	 * getColumnCount() returns 3, and position 0 here holds model column 2.
	 */
	public void addColumnInfoForRow(TableModel model, int rowNumber, int  startColumnIndex) {
		int colCount = model.getColumnCount();
		Object colValue = null;
		String colLabel = null;		
		CellData cell = null;
		
		// A start at or beyond the column count adds nothing. A negative start is clamped to 0.
		if(startColumnIndex < colCount ){
			for (int index = Math.max(0, startColumnIndex); index < colCount; index++) {
				colLabel = model.getColumnName(index);
				colValue = model.getValueAt(rowNumber, index);
				cell = new CellData(colLabel, colValue, rowNumber, index);
				columnInfoForRow.add(cell);
			}
		}
	}
	
	public int getColumnCount(){
		return columnInfoForRow.size();
	}

	public String getColumLabel(int colIndex){
		String result = null;
		CellData data = getCellData(colIndex);
		if(data != null){
			result = data.getColumnLabel();
		}
		return result;
	}
	
	public Object getColumnValue(int colIndex){
		Object result = null;
		CellData data = getCellData(colIndex);
		if(data != null){
			result = data.getColumnValue();
		}
		return result;
	}

	/**
	 * Returns null when colIndex is at or past the number of stored cells, which makes
	 * getColumLabel and getColumnValue return null too.
	 */
	protected CellData getCellData(int colIndex){
		CellData data = null;
		int size = getColumnCount();
		if(colIndex < size){
			data = (CellData) columnInfoForRow.get(colIndex);
		}
		
		return data;
	}
	
	protected void setThreshold(boolean isThreshold){
		this.isThreshold = isThreshold;
	}
	
	public boolean isThreshold(){
		return isThreshold;
	}
}
