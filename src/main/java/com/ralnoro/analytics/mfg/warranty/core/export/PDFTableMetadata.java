/*
 * Holds the column order, hidden columns and where clause read from the meta XML for one view's
 * table, keyed by its artifact name. When an entry has a parent, every setter and getter forwards
 * to that parent. Entries for the same artifact therefore share one set of data, held by the first
 * entry created for it.
 */
package com.ralnoro.analytics.mfg.warranty.core.export;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the default column ordering and visibility for analysis tables. This information is derived from the meta xml.
 */ 
public class PDFTableMetadata 
{
	private String dataRef;
	private String viewName;
	
	private boolean hasHiddenColumns;
	private List<String> hiddenColumns = new ArrayList<>();
	private boolean hasColumns;
	private List<String> columns = new ArrayList<>();
	
	private String whereClause;
	
	// Entries for an artifact that was already seen refer to the first entry as parent, which then holds the columns,
	// hidden columns and where clause.
	private PDFTableMetadata parent;
	
	/**
	 * Protected, so entries are created within this package, for example by ReadMetaXMLTask when
	 * it parses the meta XML.
	 */
	protected PDFTableMetadata(String dataRef, String viewName) {
		this.dataRef = dataRef;
		this.viewName = viewName;
	}

	public void setParent(PDFTableMetadata parent) {
		this.parent = parent;
	}
	
	public PDFTableMetadata getParent() {
		return parent;
	}
	
	public String getArtifact() {
		return dataRef;
	}

	public String getViewName() {
		return viewName; 
	}
	
	/**
	 * The hasColumns and hasHiddenColumns flags are set apart from the lists. The parser adds a
	 * column only once hasColumns is true, and adds a hidden column from the hidden-columns block
	 * only once hasHiddenColumns is true.
	 */
	public void setHasHiddenColumns(boolean set) {
		if(parent != null) {
			parent.setHasHiddenColumns(set);
		}
		else {
			this.hasHiddenColumns = set;
		}
	}
	
	public boolean hasHiddenColumns() {
		return parent != null ? parent.hasHiddenColumns() :  hasHiddenColumns;
	}
	
	public void setHasColumns(boolean set) {
		if(parent != null) {
			parent.setHasColumns(set);
		}
		else {
			this.hasColumns = set;
		}
	}
	
	public boolean hasColumns() 
	{
		return parent != null ? parent.hasColumns() : hasColumns;
	}

	public void addHiddenColumn(String colName)
	{
		if(parent != null) {
			parent.addHiddenColumn(colName);
		}
		else {
			hiddenColumns.add(colName);
		}
	}
	
	public void addColumn(String colName)
	{
		if(parent != null) {
			parent.addColumn(colName);
		}
		else {
			columns.add(colName);
		}
	}
	
	/**
	 * Counts the root entry's columns, so an entry that has a parent reports the columns gathered
	 * by all entries for the same artifact.
	 */
	public int getColumnCount()
	{
		return parent != null ? parent.getColumnCount() : columns.size();
	}
	
	public String getColumn(int colIdx) {
		return parent != null ? parent.getColumn(colIdx) : columns.get(colIdx);
	}
	
	/**
	 * Looks up the column name by index, which must lie below getColumnCount, then checks it
	 * case-insensitively against the hidden names; duplicates in the hidden list make no
	 * difference.
	 */
	public boolean isColumnHidden(int colIdx)
	{
		boolean isHidden = false;
		
		if(parent != null) {
			isHidden = parent.isColumnHidden(colIdx);
		}
		else {
			String colName = columns.get(colIdx);
			int cnt = hiddenColumns.size();
			for(int i=0; !isHidden && i<cnt; ++i) {
				if(hiddenColumns.get(i).equalsIgnoreCase(colName)) {
					isHidden = true;
				}
			}
		}
		
		return isHidden;
	}
	
	public void setWhereClause(String whereClause) 
	{
		if(parent != null) {
			parent.setWhereClause(whereClause);
		}
		else {
			this.whereClause = whereClause;
		}
	}
	
	public String getWhereClause()
	{
		return parent != null ? parent.getWhereClause() : whereClause;
	}
}
