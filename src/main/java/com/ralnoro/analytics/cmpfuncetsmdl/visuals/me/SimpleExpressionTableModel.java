/*
 * Table model that mirrors a SimpleExpressions list as rows of expression and label, plus a hidden
 * third column holding each StmtWExpressionData itself. It listens to the list, so added, removed
 * and changed entries are copied into rows, while cell edits are written back to the matching
 * entry by setValueInModel. setSasCodeSummary swaps the list and reloads every row; cleanup
 * detaches the listener.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.SimpleExpressions;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.StmtWExpressionData;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;
import com.ralnoro.workspace.WsObjectTableColumn;
import com.ralnoro.workspace.WsStringTableColumn;

import java.util.ArrayList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SimpleExpressionTableModel extends WsAbstractTableModel
	implements ListDataListener
{

	private String[] columnLabels = null;
	final static int EXPRESSION_COLUMN = 0;
	final static int LABEL_COLUMN = 1;
	final static int NUM_COLUMNS = 2;
   
	protected SimpleExpressions _dataModel;

	static int totalInstances = 0;
	int id = totalInstances++;

	public SimpleExpressionTableModel(){
		// Sized one past the visible columns: indexes 0 and 1 are text columns and index 2 is the
		// object column.
		m_aColumns = new WsAbstractTableColumn[getColumnCount() + 1];
		//make the value column a reasonable width
		m_aColumns[0] = new WsStringTableColumn(EXPRESSION_COLUMN, getColumnNames()[EXPRESSION_COLUMN], 80);
		m_aColumns[1] = new WsStringTableColumn(LABEL_COLUMN, getColumnNames()[LABEL_COLUMN], 80);
		m_aColumns[getObjectColumn()] = new WsObjectTableColumn();
	}
   
	public void cleanup() {
		if (_dataModel != null)
			_dataModel.removeListDataListener(this);
		
		_dataModel=null;
	}

	protected int getObjectColumn(){
		return getColumnCount();
	}

	public void setSasCodeSummary(SimpleExpressions dataModel ){
		// Stops listening to the previous list first, so its later changes no longer reach this
		// model.
		if (_dataModel != null)
			_dataModel.removeListDataListener(this);
     
		_dataModel = dataModel;
		if (_dataModel != null)
			_dataModel.addListDataListener(this);
      
		try {
			moveDataToModel();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
   
	protected String[] getColumnNames(){
		// Built once from the resource bundle and cached for later calls.
		if (columnLabels == null) {
			columnLabels = new String[getColumnCount()];
			columnLabels[0] = ResourceManager.getString("SimpleExpressionTableModel.Expression.label.txt");
			columnLabels[1] = ResourceManager.getString("SimpleExpressionTableModel.Label.label.txt");
		}
		return columnLabels;
	}
   
	public int getRowCount(){
		return super.getRowCount();
	}
   
	public int getColumnCount(){
		return SimpleExpressionTableModel.NUM_COLUMNS;
	}
   
	/** 
	 * Sets the table value and copies it into the data model.
	 */
	public void setValueAt(Object value, int iRow, int iCol){
		// The table cell is updated first, then the entry at the same index in the list, so table
		// row i must stay aligned with list entry i.
		super.setValueAt(value,iRow, iCol);
		setValueInModel(value, iRow, iCol);
	}

	protected void setValueInModel(Object value, int row, int col)
	{
		if (_dataModel == null)
			return;
      
		StmtWExpressionData rowData = _dataModel.get(row);  
		if (rowData == null)
			return;
      
		switch(col)
		{
			case EXPRESSION_COLUMN:
				// Values that are not strings are dropped for the model; the table cell was
				// already set by setValueAt.
				if (value instanceof String){
					rowData.setExpression((String)value);
					_dataModel.set(row, rowData);
				}
				break;
			case LABEL_COLUMN:
				if (value instanceof String){
					rowData.setLabel((String)value);
					_dataModel.set(row, rowData);
				}
				break;	
		}
	}

	// Store to Data Root Objects
    public void populateStore() throws MdException{
	}

	public void moveDataToStore() throws MdException {
	}
   

	public void moveDataToModel() throws MdException {
		if (_dataModel == null)
			return;

		// Empties the table before refilling it from every list entry, so the row count matches
		// the list size.
		clear();
      
		for (int i=0; i < _dataModel.size(); i++){
			ArrayList al = toArrayList(_dataModel.get(i));
			insertRow(i-1, al);
		}
	}
   
	public void updateDataToModel()
	{
		if (_dataModel == null)
			return;
     
		// Rewrites existing rows in place only; it neither adds nor removes rows.
		for (int i=0; i < _dataModel.size(); i++){
			ArrayList al = toArrayList(_dataModel.get(i));
			setRowValues(i, al);
		}  
	}
   
        
	private ArrayList toArrayList( Object obj ) {
    
		ArrayList al = new ArrayList();

		if (! (obj instanceof StmtWExpressionData) )
			return al;
      
		StmtWExpressionData rowData = (StmtWExpressionData) obj;
		// Three passes give expression, label and the entry object, in column order; a value that
		// is not a StmtWExpressionData yields an empty row list.
		for (int i=0; i<getColumnCount()+1; i++){
			Object value = null;
			loadArrayList( al, i, rowData );
		}

		return al;
	}
   
	protected void loadArrayList( ArrayList al, int col, StmtWExpressionData rowData ) {
		
		Object value = getValueForArrayList( col, rowData );
 		
		// Null values become empty strings, so for example an entry with no label shows a blank
		// label cell.
		if (value == null)
			value = "";

    	al.add(value);
	}
   	
	protected Object getValueForArrayList( int col, StmtWExpressionData rowData ) {
    	Object value = null;
      
		if (col == EXPRESSION_COLUMN)
			value = rowData.getExpression();
    	else if (col == LABEL_COLUMN)
			value = rowData.getLabel();
    	else if (col == getObjectColumn())
			value = rowData;
      
    	return value;
	}   	
   
	public StmtWExpressionData getExpression( int row ){
		// Reads the hidden object column, so it returns the entry itself rather than the cell
		// text.
		return (StmtWExpressionData)getRowValues(row).get(getObjectColumn());
	}
      
	// ListListener methods
	public void intervalAdded(ListDataEvent e){
		// An index0 of -1 is handled as a whole-list change: all rows are rebuilt and the table is
		// told everything changed.
		if (e.getIndex0() == -1){
			try {
				moveDataToModel();
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			fireTableDataChanged();
		}else{
			for (int i=e.getIndex0(); i<=e.getIndex1(); i++) {
				StmtWExpressionData obj = _dataModel.get(i);
				ArrayList al = toArrayList( obj );
				insertRow(i-1, al);
			}
		}
	}

	public void intervalRemoved(ListDataEvent e){
		// Deletes from the highest index down so earlier deletions do not shift rows still to
		// delete; removing 2 to 4 deletes rows 4, 3 and 2.
		for (int i=e.getIndex1(); i>=e.getIndex0(); i--)
			deleteRow( i );      
	}

    public void contentsChanged(javax.swing.event.ListDataEvent e){
		// Every row is refreshed whatever range the event names.
		updateDataToModel();
	}
      
  }
