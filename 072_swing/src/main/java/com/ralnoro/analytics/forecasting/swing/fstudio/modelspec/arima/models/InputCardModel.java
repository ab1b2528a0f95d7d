/*
 * Base class for the ARIMA input cards. It holds the ModelContext, builds a list of row adapters,
 * and wraps a table model over them in a TableMergeSortDecorator so the rows can be sorted. The
 * constructor runs init, which fixes the order: seasonality from the context, then column names,
 * then createAdapters, then createModel. That order lets subclasses rely on isSeasonal() and
 * getColumnNames() inside those hooks. Row lookups go through the decorator, so a view row is
 * turned into a variable name before the underlying table model is searched, and subclasses write
 * edited rows back in save.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.InputCardVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

public abstract class InputCardModel {

	private ModelContext context;
	private List adapters; 
    protected Object columnNames[];

	private static final int MIN_COLUMN = 0;
	private static final int FIRST_COLUMN = 0;
	private static final int TRANSFERFTN_COLUMN = 1;
	private static final int INCLUDE_COLUMN = 2;
	private static final int MAX_COLUMN =3;
    protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.resources");
	private double boxcoxParam;
	
    protected TableMergeSortDecorator tableModel;
    private boolean seasonality;

	/**
	 * init runs inside this constructor, before any subclass field initializers. A subclass field
	 * assigned in a hook such as createModel keeps its value only if it has no initializer of its
	 * own.
	 */
	public InputCardModel(ModelContext context ) {
		this.context = context;
		this.init();
	}
	
    protected void init(){
    	seasonality = getSeasonality();
    	initColumnNames();
        setAdapters( createAdapters() );
        setModel( createModel() );
    }
    
    protected void initColumnNames() {
        // There are three slots, indexed by the column constants. The table model's column count
        // follows the array length, so a subclass needing another layout overrides this.
        columnNames = new Object[3];
        columnNames[FIRST_COLUMN] = this.getVariableColumnName();
        columnNames[TRANSFERFTN_COLUMN] = this.getTransferFtnColumnName();
        columnNames[INCLUDE_COLUMN] = this.getIncludeColumnName();
    }
    
    protected String getVariableColumnName(){
    	return this.rb.getString("InputCardModel.Variable.column.txt");
    }
    
    protected String getTransferFtnColumnName(){
    	return this.rb.getString("InputCardModel.TranferFtn.column.txt");
    }
    
    protected String getIncludeColumnName(){
    	return this.rb.getString("InputCardModel.Status.column.txt");
    }
    
    /**
     * The cast holds when the decorator wraps an InputCardTableModel or a subclass of it, as each
     * createModel shown here does.
     */
    public InputCardTableModel getTableModel(){
    	InputCardTableModel inputCardTableModel = (InputCardTableModel)tableModel.getRealModel();
    	return inputCardTableModel;
    }
    
    public TableMergeSortDecorator getDecoratorModel(){
    	return tableModel;
    }
    
    public void sort( int column , boolean ascend ) {
    	this.getDecoratorModel().sort( column , ascend );
    }
    /**
     * selectedRow is a row of the sorted view. Resolving it to a name first keeps the lookup right
     * after sort reorders the rows.
     */
    public InputCardVariable getAdapter( int selectedRow ) {
    	String varName = this.getVariableName( selectedRow );
        return getAdapter( varName );
    }
    
    public String getVariableName( int selectedRow ){
    	// Column 0 is the variable name in every table model used by these cards.
    	Object name = getDecoratorModel().getValueAt( selectedRow , 0 );
    	return name.toString();
    }
    
    public InputCardVariable getAdapter( String variableName ) {
        return getTableModel().getInput( variableName );
    }

	public abstract void save();
	
	public ModelContext getContext(){
		return context;
	}
	
	protected ResourceBundle getResourceBundle(){
		return this.rb;
	}
	
	protected Object[] getColumnNames(){
		return columnNames;
	}
	
	protected void setModel( TableMergeSortDecorator model ){
		tableModel = model;
	}
	protected void setAdapters( List adapters ){
		this.adapters = adapters;
	}
	
	protected List getAdapters(){
		return this.adapters; 
	}
	
	/**
	 * setTableDecorator stores the wrapper in tableModel, and that same field is returned; init
	 * then assigns it again through setModel.
	 */
	protected TableMergeSortDecorator createModel(){
		InputCardTableModel tableModel = new InputCardTableModel(getColumnNames() , getAdapters() , getResourceBundle() );
		this.setTableDecorator(tableModel);
		return this.tableModel;
	}

	protected void setTableDecorator( TableModel tableModel ){
		this.tableModel =  new TableMergeSortDecorator( tableModel );
	}
	
	protected abstract List createAdapters();
	
	public double getBoxcoxParam() {
		return boxcoxParam;
	}


	public void setBoxcoxParam(double boxcoxParam) {
		this.boxcoxParam = boxcoxParam;
	}

	/**
	 * determine if the target series has all positive values
	 * @return
	 * @throws ForecastingException
	 */
	public boolean isSeriesPositive() throws ForecastingException {
		return context.isSeriesPositive();
	}
	
	/**
	 * A seasonal length below 2 means no season, so 1 gives false and 12 gives true.
	 */
	private boolean getSeasonality(){
	    boolean isSeasonal;
		if(context.getSeasonalLength() < 2)
			isSeasonal = false;
		else
			isSeasonal = true;
		
		return isSeasonal;
	}
	
	public boolean isSeasonal(){
		return seasonality;	
	}
}
