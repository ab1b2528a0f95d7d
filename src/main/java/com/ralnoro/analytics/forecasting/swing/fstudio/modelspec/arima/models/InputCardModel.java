package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

/**
 * Base model for an input card table. The constructor builds the column names, the row adapters
 * and a sorting TableMergeSortDecorator over an InputCardTableModel.
 */
public abstract class InputCardModel {

    private ModelContext context;
    private List adapters;
    protected Object columnNames[];
    private static final int MIN_COLUMN = 0;
    private static final int FIRST_COLUMN = 0;
    private static final int TRANSFERFTN_COLUMN = 1;
    private static final int INCLUDE_COLUMN = 2;
    private static final int MAX_COLUMN = 3;
    
    protected static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.resources");
    private double boxcoxParam;
    protected TableMergeSortDecorator tableModel;
    private boolean seasonality;
    private UserContext userContext;

    public InputCardModel(ModelContext context) {
        this.context = context;
        // init() runs inside this constructor, so subclass overrides run before the subclass
        // constructor body. They may rely only on state set here. A subclass field without an
        // initializer keeps any value an override assigns to it.
        init();
    }

    protected void init() {
        // Seasonality must be set before createAdapters(), because
        // PreDefinedVariableCardModel.createAdapters() reads isSeasonal().
        seasonality = getSeasonality();
        initColumnNames();
        // Adapters must be stored before createModel(), which reads them through getAdapters().
        setAdapters(createAdapters());
        setModel(createModel());
    }

    protected void initColumnNames() {

        // The order must match FIRST_COLUMN, TRANSFERFTN_COLUMN and INCLUDE_COLUMN in
        // InputCardTableModel. With three names the last index, 2, is the status column.
        columnNames = new Object[3];
        columnNames[0] = getVariableColumnName();
        columnNames[1] = getTransferFtnColumnName();
        columnNames[2] = getIncludeColumnName();
    }

    protected String getVariableColumnName() {
        return rb.getString("InputCardModel.Variable.column.txt"); //$NON-NLS-1$
    }

    protected String getTransferFtnColumnName() {
        return rb.getString("InputCardModel.TranferFtn.column.txt"); //$NON-NLS-1$
    }

    protected String getIncludeColumnName() {
        return rb.getString("InputCardModel.Status.column.txt"); //$NON-NLS-1$
    }


    public InputCardTableModel  getTableModel() {

        // The wrapped model must be an InputCardTableModel or a subclass, otherwise this cast
        // throws ClassCastException.
        return (InputCardTableModel) tableModel.getRealModel();
    }
    
    /**
     * 
     * @return the TableMergeSortDecorator model which sits on top of the original model.
     * 
     */
    public TableMergeSortDecorator getDecoratorModel(){
        
        return tableModel;
    }
    
    /**
     * Sort the table based on column header.
     * 
     * @param column. The column in the table to be sorted.
     * @param ascend. Sort order.
     */
    public void sort(int column, boolean ascend){
        
        getDecoratorModel().sort(column,ascend);
    }

    public InputCardVariable getAdapter(int selectedRow){
        
        // selectedRow is a row of the sorted view, so the adapter is found by variable name rather
        // than by index into the unsorted list.
        String varName = getVariableName(selectedRow);
        return getAdapter(varName);
    }
    
    public String getVariableName(int selectedRow){
        
        // Column 0 holds the variable name. It is read through the decorator so that the view row
        // order applies.
        Object name = getDecoratorModel().getValueAt(selectedRow,MIN_COLUMN);
        
        return name.toString();
    }
    /**
     * Search the underlying original table model for the adapter that
     * points to the desired variable. If the variable is found, return
     * the adapter that represents the variable.
     * 
     * @param variableName - the desired variable.
     * @return the adapter for the desired variable. 
     *         
     */
    public InputCardVariable getAdapter(String variableName) {
        
        return getTableModel().getInput(variableName);
    }
    
    /**
     * Saves the variables selected in the panel to the ModelContext.
     */
    public abstract void save();

    /**
     * Returns the context.
     * 
     * @return ModelContext
     */
    public ModelContext getContext() {
        return context;
    }

    protected ResourceBundle getResourceBundle() {
        return rb;
    }

    protected Object[] getColumnNames() {
        return columnNames;
    }

    protected void setModel(TableMergeSortDecorator model) {
        
        this.tableModel = model;
    }

    protected void setAdapters(List adapters) {
        this.adapters = adapters;
    }

    protected List getAdapters() {
        return adapters;
    }

    /**
     * Returns the model to be used to implement the display table.
     * 
     *  <P>The original model is sandwiched in a TableMergeSortDecorator which
     *  provides sorting service.</P> 
     *  
     * @return TableMergeSortDecorator
     */
    protected TableMergeSortDecorator createModel() {

        InputCardTableModel realModel = new InputCardTableModel(getColumnNames(),
                getAdapters(), getResourceBundle());
        // While the constructor runs, userContext is still null. updateUserContext() later
        // forwards the real context to the table model.
        realModel.updateUserContext(userContext);
        setTableDecorator(realModel);
        return tableModel;
    }

    protected void setTableDecorator(TableModel realModel){
        tableModel = new TableMergeSortDecorator(realModel);
    }

    protected abstract List createAdapters();

    public double getBoxcoxParam() {
        return boxcoxParam;
    }

    public void setBoxcoxParam(double boxcoxParam) {
        
        this.boxcoxParam = boxcoxParam;
    }

    public boolean isSeriesPositive() throws ForecastingException {
        
        return context.isSeriesPositive();
    }

    private boolean getSeasonality() {
        boolean isSeasonal;
        
        // A seasonal length of 0 or 1 means not seasonal. A length of 12, for example, is
        // seasonal.
        if (context.getSeasonalLength() < 2){
            isSeasonal = false;
        }else{
            isSeasonal = true;    
        }
        return isSeasonal;
    }

    public boolean isSeasonal() {
        
        return seasonality;
    }

    public void updateUserContext(UserContext userContext) {
        this.userContext = userContext;
        
        TableModel tModel = tableModel.getRealModel();
        // The context reaches the table only when the wrapped model is an InputCardTableModel. The
        // stored copy is still used by any later createModel() call.
        if(tModel != null && tModel instanceof InputCardTableModel){
            
            ((InputCardTableModel) tModel).updateUserContext(userContext);
        }
    }
}
