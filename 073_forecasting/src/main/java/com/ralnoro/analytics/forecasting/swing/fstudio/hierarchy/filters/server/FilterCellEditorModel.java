/*
 * Holds one group of four cell editors per table row, in row order, so a table can look up the
 * editor for any cell by row and column. Rows are appended with addEditorsForRowCells and found by
 * list position, so the list must stay in step with the table's rows: removing a row shifts every
 * later row down by one. Columns 0 to 3 select the category, property, condition and value
 * editors. getEditor and addEditorForCell both find the row through getCellEditorData.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import java.util.ArrayList;

import javax.swing.table.TableCellEditor;

public class FilterCellEditorModel {

	
	/**
	 * Untyped list of CellEditorData; index i holds the editors for table row i.
	 */
	private ArrayList  editor_list;
	
		
	public FilterCellEditorModel() {
		super();
		editor_list  =  new  ArrayList(); 
		}
	
	/**
	 * Always appends, so the new editors belong to the row at index size-1; they must be added in
	 * the same order as the table's rows.
	 */
	public void addEditorsForRowCells(TableCellEditor categoryCellEditor, TableCellEditor propertyCellEditor, TableCellEditor conditionCellEditor, TableCellEditor valueCellEditor) {		
		editor_list.add( new  CellEditorData(categoryCellEditor,propertyCellEditor,conditionCellEditor,valueCellEditor)); 
		}
	/**
	 * Replaces one editor of an existing row; nothing happens for row -1, an empty list, or a
	 * column outside 0 to 3.
	 */
	public void addEditorForCell(int  row, int col, TableCellEditor  e) {
		CellEditorData  cellEditorData  =  getCellEditorData(row); 
		if (cellEditorData!=null){
			switch(col) {
			case  0 : // category column
				cellEditorData.setCategoryCellEditor(e); 
				break; 
			case  1 : // property column
				cellEditorData.setPropertyCellEditor(e); 
				break; 
			case  2 : // condition column
				cellEditorData.setConditionCellEditor(e); 
				break; 
			case  3 : // value column
				cellEditorData.setValueCellEditor(e); 
				break; 
			default: 
				break; 
			}
			}
		} 
	/**
	 * Later rows move down one index: removing row 1 of 3 makes the old row 2 become row 1.
	 */
	public void removeEditorsForRowCells(int row) { 
		editor_list.remove(row); 
		} 
	public void removeAllEditorsForRowCells() { 
		editor_list.clear(); 
		} 
	/**
	 * Returns null for row -1, for an empty list, for a column outside 0 to 3, or when the editor
	 * stored for that column is itself null.
	 */
	public TableCellEditor getEditor(int row, int col) {
		TableCellEditor  tableCellEditor  =  null; 
		CellEditorData  cellEditorData  =  getCellEditorData(row); 
		if (cellEditorData==null) 
			return  tableCellEditor; 
		switch(col) {
		case  0 : // category column
			tableCellEditor  =  cellEditorData.getCategoryCellEditor(); 
			break; 
		case  1 : // property column
			tableCellEditor  =  cellEditorData.getPropertyCellEditor(); 
			break; 
		case  2 : // condition column
			tableCellEditor  =  cellEditorData.getConditionCellEditor(); 
			break; 
		case  3 : // value column
			tableCellEditor  =  cellEditorData.getValueCellEditor(); 
			break; 
		default: 
			break; 
		} 
		return  tableCellEditor; 
		} 

	/**
	 * Row -1 and an empty list give null; any other row must be a valid index, since ArrayList.get
	 * throws IndexOutOfBoundsException otherwise.
	 */
	private  CellEditorData  getCellEditorData(int row)  {
		if  (row==-1  ||  editor_list.isEmpty())  
			return  null; 
		return  (CellEditorData)editor_list.get(row); 
		} 

	/**
	 * The four editors for one row, any of which may be null.
	 */
	class  CellEditorData {
		private  TableCellEditor  categoryCellEditor;
		private  TableCellEditor  propertyCellEditor;
		private  TableCellEditor  conditionCellEditor;
		private  TableCellEditor  valueCellEditor;
		public  CellEditorData(){
			}		
		public  CellEditorData(TableCellEditor  categoryCellEditor, TableCellEditor  propertyCellEditor, TableCellEditor  conditionCellEditor, TableCellEditor  valueCellEditor){
				this.categoryCellEditor  =  categoryCellEditor; 
				this.propertyCellEditor  =  propertyCellEditor; 
				this.conditionCellEditor  =  conditionCellEditor; 
				this.valueCellEditor  =  valueCellEditor; 
				} 
		public  TableCellEditor  getCategoryCellEditor()  {
				return  categoryCellEditor; 
				} 
		public  void  setCategoryCellEditor(TableCellEditor  categoryCellEditor)  {
			this.categoryCellEditor  =  categoryCellEditor; 
			} 
		public  TableCellEditor  getConditionCellEditor()  {
			return  conditionCellEditor; 
			} 
			
		public  void  setConditionCellEditor(TableCellEditor  conditionCellEditor)  {
			this.conditionCellEditor  =  conditionCellEditor; 
			} 
		public  TableCellEditor  getPropertyCellEditor()  {
			return  propertyCellEditor; 
			} 
		public  void  setPropertyCellEditor(TableCellEditor  propertyCellEditor){
				this.propertyCellEditor  =  propertyCellEditor; 
				} 
		public  TableCellEditor  getValueCellEditor()  {
			return  valueCellEditor; 
			} 
		public  void  setValueCellEditor(TableCellEditor  valueCellEditor){
				this.valueCellEditor  =  valueCellEditor; 
				} 
		}

	}
