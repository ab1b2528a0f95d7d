/*
 * Swing table model over a list of InputCardVariable rows with three columns: variable name,
 * predictor string and a Boolean used flag. The constructor pushes each row's used flag back
 * through setValueAt, which resets the predictor string to NONE on unused rows. getResult gathers
 * the rows whose last column is true. The event overload of fireTableChanged merges an edited
 * event adapter into the list before notifying listeners.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.InputSeriesOptionsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ForecastingEventAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.PreDefinedVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class InputCardTableModel extends AbstractTableModel {
	
    protected static final int FIRST_COLUMN = 0;
    protected static final int TRANSFERFTN_COLUMN = 1;
    protected static final int INCLUDE_COLUMN = 2; 

	private static final String useStatusTxt = "Yes";
    protected Object columnNames[];
    protected List inputs;
    protected ResourceBundle rb;
    PreDefinedVariableAdapter ane;
    private static String noTranstxt = "NONE";
    
	public InputCardTableModel(Object[] columnNames, List inputs , ResourceBundle rb) {
		super();
		this.columnNames = columnNames;
        this.inputs = inputs;
        this.rb = rb;
        this.setVariablesInUse();
	}

	protected ResourceBundle getResourceBundle(){
		return this.rb;
	}
	
    /**
     * Writing each flag through setValueAt applies the rule that an unused row carries no transfer
     * function, so a row loaded as unused with some predictor string shows NONE.
     */
    protected void setVariablesInUse(){
		int rowCount = this.getRowCount();
		boolean isUsed = false;
    	for( int rowIndex = 0; rowIndex < rowCount; rowIndex++){
    		isUsed = ((InputCardVariable)inputs.get(rowIndex)).isUsed();
    		Boolean selVal = new Boolean( isUsed );
    		this.setValueAt(selVal, rowIndex, INCLUDE_COLUMN );
    	}
    }
    
    protected List getInputsList(){
		return this.inputs;
    }
    
    /**
     * Returns columnIndex when it is the last column and -1 otherwise; with three columns, 2 gives
     * 2 and 0 gives -1.
     */
    protected int isStatusColumn( int columnIndex ){
    	int statusColumn = -1;
		if ( this.getLastColumnIndex() == columnIndex ){
			statusColumn = columnIndex;
		}
		return statusColumn;
    }
    
    protected int getLastColumnIndex(){
        return this.columnNames.length -1;
    }
    
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The editable cells are the last column and column 1, whatever the column count.
		if( this.isStatusColumn(columnIndex) == columnIndex || columnIndex == 1 ){
			return true;
		}
		return false;
	}

	public int getRowCount() {
		int rowCount = 0;
		
		// A null list gives zero rows instead of an exception.
		if( this.inputs != null ){
			rowCount = inputs.size();
		}
		
		return rowCount;
	}

	public int getColumnCount() {
		return this.columnNames.length;
	}
	
	/**
	 * The flag is read from the last column, not INCLUDE_COLUMN, so a subclass with fewer columns
	 * works as long as its flag column is last and yields a Boolean.
	 */
	public ArrayList getResult(){
		ArrayList result = new ArrayList();
		int rowCount = this.getRowCount();
		Boolean use = null;
		for( int index = 0; index < rowCount; index++ ){
			use = (Boolean) this.getValueAt( index , this.getLastColumnIndex() );
			if ( use.booleanValue() ){
				result.add( this.getInput( index ) );
			}
		}

		return result;
	}
	
	protected InputCardVariable getInput( int rowIndex ){
		return (InputCardVariable)inputs.get( rowIndex );
	}
	
	protected InputCardVariable getInput( String variableName ){

		int rowCount = this.getRowCount();
		InputCardVariable inputCardVariable = null;
		for( int index = 0; index < rowCount; index++ ){
			inputCardVariable = (InputCardVariable)inputs.get(index);
			// The loop stops at the first input whose name equals variableName.
			if ( inputCardVariable.getVariableName().equals( variableName ) ){
				break;
			}
		}
		return inputCardVariable;
	}
	
	public String getColumnName(int column) {
		// The cast needs every column name to be a String.
		return (String)this.columnNames[column];
	}


	public Object getValueAt(int row, int col) {
		InputCardVariable adapter = (InputCardVariable)inputs.get(row);

		switch (col) {

			case FIRST_COLUMN:
				return adapter.getVariableName();

			case TRANSFERFTN_COLUMN:
				return adapter.getPredictorString();

			case INCLUDE_COLUMN:
				return new Boolean( adapter.isUsed() );
				
			default:
				return null;
		}
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		
		if( columnIndex == INCLUDE_COLUMN){
			ComboPair item = null;
			InputCardVariable inVariable = (InputCardVariable)inputs.get(rowIndex);
			boolean isUsed = false;
			if ( value.equals(this.rb.getString("InputCardModel.Status.use.txt")) )
				isUsed = true;
			isUsed = ((Boolean)value).booleanValue();
			inVariable.setUsed( isUsed );
			// Clearing a row resets its predictor string to NONE and repaints column 1 so the view
			// matches.
			if ( !isUsed && !inVariable.getPredictorString().equalsIgnoreCase(this.noTranstxt) ){
				inVariable.setPredictorString( this.noTranstxt );
				fireTableCellUpdated( rowIndex , 1 );
			}

		}
		
	}

	/**
	 * Marks adap used and gives it a predictor keyed to its variable name. It then removes every
	 * row whose system name equals oldEventName or adap's own, and appends adap. A removed row's
	 * predictor, when present, is moved onto adap with its symbol renamed, so the settings survive
	 * a rename. With rows [A, B, C], oldEventName B and an adap whose system name is C, both B and
	 * C go and the list becomes [A, adap]. Every input must be a ForecastingEventAdapter for the
	 * casts to succeed.
	 */
	public void fireTableChanged(TableModelEvent tme, ForecastingEventAdapter adap, String oldEventName) {
		adap.setUsed(true);
		Predictor predictor = adap.getPredictor();
		if ( predictor == null ){
			predictor = new Predictor();
			adap.setPredictor(predictor);
		}
		predictor.setEventSymbol( adap.getVariableName() );
		InputSeriesOptionsModel inputSeriesOptionsModel = new InputSeriesOptionsModel(predictor);
		adap.setPredictorString( inputSeriesOptionsModel.toString() );

		for ( int i=0; i <inputs.size(); i++ ){
			boolean flag = false;
			String eventName =((ForecastingEventAdapter)inputs.get(i)).getSystemName();
			if ( eventName.equals(oldEventName) ){
				flag = true;
			}else if ( eventName.equals(adap.getSystemName()) ){
				flag = true;
			}
			if ( flag ){
				Predictor p =((ForecastingEventAdapter)inputs.get(i)).getPredictor();
				if ( p != null ){
					p.setEventSymbol( adap.getVariableName() );
					adap.setPredictor(p);
					adap.setPredictorString( new InputSeriesOptionsModel(p).toString() );
				}
				inputs.remove(i);
				// Stepping back after a removal keeps the element that shifted into slot i from
				// being skipped.
				i--;
			}
				
		}
		// The edited row ends up last, whatever its former position.
		inputs.add(adap);
		super.fireTableChanged(tme);
	}
}
