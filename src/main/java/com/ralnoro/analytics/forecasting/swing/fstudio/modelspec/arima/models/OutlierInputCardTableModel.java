/*
 * Outlier table model showing occurrence and type for each row, with an empty third column. It
 * turns off the base constructor's flag pass and ignores edits. Its getResult returns every row
 * regardless of any flag.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ForecastingOutlierAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.PreDefinedVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.event.TableModelEvent;

public class OutlierInputCardTableModel extends InputCardTableModel {

    protected static final int FIRST_COLUMN = 0;
    protected static final int TYPE_COLUMN = 1;
    protected static final int DESCRIPTION_COLUMN = 2;

    protected Object columnNames[];
    private ArrayList tranformList;
    protected List inputs;
    protected ResourceBundle rb;
    PreDefinedVariableAdapter ane;
    
	public OutlierInputCardTableModel(Object[] columnNames, List inputs , ResourceBundle rb) {
		super(columnNames, inputs, rb);
		this.inputs = inputs;

	}
	
	/**
	 * Empty, so the base constructor, which calls this, writes nothing back.
	 */
	protected void setVariablesInUse(){
		
	}
	
	public Object getValueAt(int row, int col) {
		
		ForecastingOutlierAdapter adapter = null;
		 
		// A row past the end maps to the last row, so with one row, row 1 shows row 0's values; an
		// empty list gives null.
		if(row >= getInputsList().size())//Avoid this:java.lang.ArrayIndexOutOfBoundsException: 1>=1
		{
			int nRow = getInputsList().size()-1;
			if (nRow < 0)
				return null;
			return getValueAt(nRow, col);
		}
		
		if ( getInputsList() != null ) {
			adapter = (ForecastingOutlierAdapter)getInputsList().get(row);
		}

		switch (col) {

			case FIRST_COLUMN: 
				if ( adapter != null )
					return adapter.getOccurrence();

			case TYPE_COLUMN:
				if ( adapter != null )
					return adapter.getType();

			case DESCRIPTION_COLUMN:
				return "";

			default:
				return null;
		}
	}
	
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		
	}


	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the description column reports itself as editable.
		if( columnIndex == DESCRIPTION_COLUMN){
			return true;
		}
		return false;
	}

	/**
	 * Unlike the base class, no used flag is checked, so every row is returned.
	 */
	public ArrayList getResult(){
		ArrayList result = new ArrayList();
		int rowCount = this.getRowCount();
		ComboPair use = null;
		for( int index = 0; index < rowCount; index++ ){
			result.add( (ForecastingOutlierAdapter)this.getInputsList().get( index ) );
		}

		return result;
	}
	
	public void fireTableChanged(TableModelEvent tme) {
		
		super.fireTableChanged(tme);
	}
}
