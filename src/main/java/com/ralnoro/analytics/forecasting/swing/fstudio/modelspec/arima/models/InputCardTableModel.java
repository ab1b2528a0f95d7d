/*
 * Serves a list of InputCardVariable adapters to a Swing table, one row per adapter, with the
 * variable name, the predictor text and a Boolean include flag in columns 0 to 2. Reads and
 * include-flag writes go straight to the adapters, so the list is the only row state. At
 * construction each row's flag is written back through setValueAt, which sets the predictor text
 * of unused rows to NONE. getResult collects the checked rows, and the fireTableChanged overload
 * swaps an edited event adapter into the list before notifying listeners.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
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

/**
 * Data Model for the input card table.
 * The adapter for each row is obtained from the list passed into the constructor. 
 * 
 */
public class InputCardTableModel extends AbstractTableModel {
    
    /**
     * Column indexes used by getValueAt and setValueAt; the include column must also be the last
     * entry of columnNames, since getResult and isStatusColumn find it by position.
     */
    protected static final int FIRST_COLUMN = 0;
    protected static final int TRANSFERFTN_COLUMN = 1;
    protected static final int INCLUDE_COLUMN = 2;
    private static final String useStatusTxt = "Yes"; //$NON-NLS-1$
    protected Object[] columnNames;
    /**
     * The row adapters in display order; the list given to the constructor is kept and changed in
     * place, so removals and additions here are seen by its other holders.
     */
    protected  List inputs;

    
    protected  ResourceBundle rb;

    PreDefinedVariableAdapter predefinedAdapter;
    
    /**
     * Predictor text written into a row when its include flag is cleared.
     */
    private static String noTranstxt = "NONE"; //$NON-NLS-1$
    /**
     * Null until updateUserContext is called; while null, isCellEditable grants edits without a
     * permission check.
     */
    private UserContext userContext;

    public InputCardTableModel(Object[] columnNames, List inputs,
            ResourceBundle rb) {

        this.columnNames = columnNames;
        this.inputs = inputs;
        this.rb = rb;

        setVariablesInUse();
    }

    protected ResourceBundle getResourceBundle() {
        return rb;
    }

    /**
     * Set the use status for the include column in the table.
     * Use status is stored in the appropriate adapter.
     * 
     */
    protected void setVariablesInUse() {
        int rowCount = getRowCount();
        int rowIndex = 0;
        boolean isUsed = false;
        Boolean selVal;
        InputCardVariable input;
        
        //Transfer the used status of each adapter to the include 
        //column.
        while (rowIndex < rowCount) {
            input = (InputCardVariable) inputs.get(rowIndex);
            isUsed = input.isUsed();
            selVal = new Boolean(isUsed);
            // The flag written equals the one just read, so setUsed keeps its value; the real
            // effect is that an unused row whose predictor text is not NONE shows NONE once the
            // model is built.
            setValueAt(selVal,rowIndex,INCLUDE_COLUMN);
            rowIndex++;
        }
    }
    
    protected List getInputsList(){
        return inputs;
    }
    
    protected int isStatusColumn(int columnIndex){
        
        // Returns the index itself for the last column and -1 otherwise; with three column names,
        // isStatusColumn(2) is 2 and isStatusColumn(0) is -1, so callers compare the result with
        // the index they passed.
        int statusColumn = -1;
        
        if (getLastColumnIndex() == columnIndex)
            statusColumn = columnIndex;
        
        return statusColumn;
    }

    protected int getLastColumnIndex() {

        return columnNames.length - 1;
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        
        // Only the last column and the transfer column can be edited, and only if the user
        // context, when present, allows CHANGE_EVENT_USAGE.
        if(columnIndex != isStatusColumn(columnIndex) &&
                columnIndex != TRANSFERFTN_COLUMN)
            return false;
        
        if(userContext != null){
            if( !userContext.actions.get(UserAction.CHANGE_EVENT_USAGE).booleanValue() )
                return false;   
        }
        return true;
    }


    public int getRowCount() {

        int rowCount = 0;

        if (inputs != null)
            rowCount = inputs.size();

        return rowCount;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Return the adapters of the variables marked as used.
     * 
     * @return the ArrayList containing the adapters
     *         of the selected variables.
     */
    public ArrayList getResult() {

        ArrayList result = new ArrayList();
        int rowCount = getRowCount();
        int index;
        
        Boolean use = null;

        for (index = 0; index < rowCount; index++) {
            // Each cell of the last column must hold a Boolean; with three columns that is the
            // include column, which getValueAt builds from isUsed.
            use = (Boolean)getValueAt(index,getLastColumnIndex());             

            if (use.booleanValue())
                result.add(getInput(index));
            
        }

        return result;
    }

    protected InputCardVariable getInput(int rowIndex) {
        
        return (InputCardVariable) inputs.get(rowIndex);
    }
    
    protected InputCardVariable getInput(String variableName) {
        int rowCount = getRowCount();
        int index = 0;
        InputCardVariable inputCardVariable = null;
        
        while (index < rowCount) {
            inputCardVariable = (InputCardVariable) inputs.get(index);
            if(inputCardVariable.getVariableName().equals(variableName))
                break;
            index++;
        }
        
        return inputCardVariable;
    }

    public String getColumnName(int column) {

        return (String) columnNames[column];
    }

    public Object getValueAt(int row, int col) {
        Object returnMe = null;

        InputCardVariable adapter = (InputCardVariable) inputs.get(row);
        switch (col) {
        case FIRST_COLUMN:
            returnMe = adapter.getVariableName(); 
            break;
        case TRANSFERFTN_COLUMN:
            returnMe = adapter.getPredictorString();
            break;
        case INCLUDE_COLUMN:
            returnMe = new Boolean(adapter.isUsed());
            break;
        default:
        }

        return returnMe;
    }

    /**
     * The value of the include column is stored in the adapter. 
     */
    public void setValueAt(Object value,int rowIndex,int columnIndex) {
        
        // Writes to any other column, including the editable transfer column, are ignored.
        if(columnIndex == INCLUDE_COLUMN){
            ComboPair item = null;
            InputCardVariable inVariable = (InputCardVariable) inputs
                    .get(rowIndex);

            boolean isUsed = false;
            
            if(value.equals(rb.getString("InputCardModel.Status.use.txt"))) //$NON-NLS-1$
                isUsed = true;

            isUsed = ((Boolean) value).booleanValue();
            inVariable.setUsed(isUsed);

            // Clearing the flag also drops the row's predictor text to NONE and refreshes column 1
            // so the table redraws it; setting the flag leaves the text as it is.
            if (!isUsed
                    && !inVariable.getPredictorString().equalsIgnoreCase(
                            noTranstxt)) { 
                inVariable.setPredictorString(noTranstxt);
                fireTableCellUpdated(rowIndex, 1);

            }
        }
    }

    /**
     * Every element of inputs is cast to ForecastingEventAdapter, so this overload works only on
     * lists of event adapters.
     */
    public void fireTableChanged(TableModelEvent tme,ForecastingEventAdapter adap, String oldEventName){

        Predictor predictor;
        
        adap.setUsed(true);
        predictor = adap.getPredictor();
        if(predictor == null){
            predictor = new Predictor();
            adap.setPredictor(predictor);
        }
        predictor.setEventSymbol(adap.getVariableName());

        InputSeriesOptionsModel inputSeriesOptionsModel = new InputSeriesOptionsModel(predictor);
        // The display string is built from adap's own predictor, and rebuilt if a matching entry's
        // predictor is moved onto adap below.
        adap.setPredictorString(inputSeriesOptionsModel.toString());
        
        //The new variable name has to be added to the list 
        //and the old replaced.
        for (int i = 0; i < inputs.size(); i++) {
            boolean flag = false;
            String eventName = ((ForecastingEventAdapter) inputs.get(i)).getSystemName();
            if(eventName.equals(oldEventName))
                flag = true;
            else if(eventName.equals(adap.getSystemName()))
                flag = true;
            
            // An entry matches if its system name equals the old event name or adap's own, so both
            // a renamed entry and an earlier copy of adap are dropped; when several match, the
            // last one holding a predictor supplies adap's predictor.
            if(flag){
                //reuse the old predictor and remove the old entry.
                Predictor p =((ForecastingEventAdapter) inputs.get(i)).getPredictor();
                if (p != null) {
                    p.setEventSymbol(adap.getVariableName());
                    adap.setPredictor(p);
                    adap.setPredictorString(new InputSeriesOptionsModel(p).toString());
                }
                inputs.remove(i);
                // Stepping back after remove keeps the next element from being skipped: with [A,
                // B, C] and B removed at i=1, i returns to 1 on the next pass, which is now C.
                i--;
             }
        }
        // Appended after the loop, so the edited adapter always ends up as the last row even if it
        // replaced one in the middle.
        inputs.add(adap);
        super.fireTableChanged(tme);
    }

    public void updateUserContext(UserContext userContext) {
        this.userContext = userContext;
        // Notifies listeners so views redraw under the new context.
        fireTableDataChanged();
    }
}
