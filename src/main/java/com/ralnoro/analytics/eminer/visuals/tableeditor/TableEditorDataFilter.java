/*
 * Adapts a TableEditor's data model to the JTableDataFilter interface, so where-clause tools can
 * list its columns, read trimmed cell values and push a filter back. Column names and numeric
 * checks come from the TableEditorDataModel. Cell reads pass through any subset mapping first.
 * applyWhereClause hands the clause to the model's filter, which refreshes the model afterwards.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.graphics.silk.data.JTableDataFilter;

import java.util.Locale;

import javax.swing.table.TableModel;

public class TableEditorDataFilter extends JTableDataFilter{
    
    TableEditorDataModel _tableModel;
    TableEditorModel _cmd;
    Object _tableIn;

    /**
     * Only a TableEditor argument fills _tableIn, _tableModel and _cmd; for any other object they
     * stay null, and the methods below that read _tableModel rely on the TableEditor form.
     */
    public TableEditorDataFilter(Object tableIn){
        super(tableIn, Locale.getDefault());
        if (tableIn instanceof TableEditor) {
        	_tableIn = tableIn;
        	TableEditorDataModel tableModel = (TableEditorDataModel)((TableEditor)_tableIn).getModel();
        	if (tableModel instanceof TableEditorDataModel) {
        		_tableModel = tableModel;
        	}        
			_cmd = _tableModel.getColumnMetadata();
        }        
	}
    
    /**
     * Passes nulls to the superclass and sets none of the fields.
     */
    public TableEditorDataFilter(){
    	super(null, null);
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.data.JTableDataFilter#getVariableDescription(int)
	 */
	public Object getVariableDescription(int idx) {
		return _tableModel.getColumnName(idx);
	}

	/**
	 * Returns the display name only for idx from 0 to getNumberVariables() - 1; with 5 variables,
	 * -1 or 5 give null.
	 */
	public Object getVariableId(int idx) {
		int numVars = getNumberVariables();
		if (idx >= 0 && idx < numVars){
			return _tableModel.getColumnName(idx);
		}
		return null;
	}   
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.data.JTableDataFilter#getWhereClause()
	 */
	@Override
	public String getWhereClause() {
		String whereClause = "";
		whereClause = super.getWhereClause(); 
		
		// Registration on _tableIn follows the clause on every call: an empty clause calls
		// removeUsAsListener, any other calls addUsAsListener.
		if (whereClause.equals("")) {
			removeUsAsListener(_tableIn);
		} else {
			addUsAsListener(_tableIn);
		}
		
		return whereClause;
	}
	
	public TableEditorModel getColumnMetaData(){
		return _cmd;
	}
	
	public Object getSource(){
		return this;
	}
	
    public Object getValue(int idx, long iobs)
    {
        int nrows = getNumberObservations(null); /* no where clause needed */
        int nvars = getNumberVariables();
        if (nrows == 0 || nvars == 0)
            return null;
        
        TableModel tableModel = getTableModel(_tableIn);
        if (tableModel == null) 
            return null;

        // Bounds are checked against the unmapped index; with 10 observations, an iobs of 10
        // returns null.
        if (idx < 0 || iobs < 0 || idx >= nvars || iobs >= nrows ) 
            return null;

        // subsetList maps a visible index to a model row, so with subsetList {3, 7} an iobs of 1
        // reads row 7.
        if (subsetList != null){
            iobs = subsetList[(int) iobs];
        }
        Object cellValue = _tableModel.getValueAt((int)iobs, idx);
        // Non-null values come back as trimmed strings, whatever the column type.
        if (cellValue != null)
            cellValue = (cellValue.toString().trim());
        return cellValue; 
    }
    
    public boolean isNumericVariable(int idx){
    	return _tableModel.isNumericVariable(idx);
    }
    
	/**
	 * Updates the data filter with the new where clause.
	 * @param where where clause to apply
	 * @param clearPrevious ignored.
	 * @return true if the filtering was sucessful
	 */
	
	public boolean applyWhereClause(String where, boolean clearPrevious) {
		// A Throwable from the model's filter is reported to ExceptionHandler and turns into false
		// instead of propagating.
		try {			
            // check incoming filter, if empty then send null
            if (where == null || where.trim().length() == 0) 
            	where = null; 

			_tableModel.filter(where);
            return true;
        }
        catch (Throwable t) {
            ExceptionHandler.handle(t);
            return false;
        }
	}
}
