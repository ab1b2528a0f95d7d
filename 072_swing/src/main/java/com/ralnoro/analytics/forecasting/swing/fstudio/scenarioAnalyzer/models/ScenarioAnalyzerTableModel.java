/*
 * Lists the scenarios of one forecastable unit in a read-only table, one row per scenario showing
 * it, its current model name and its description. Scenarios are loaded when the unit is set,
 * either directly from the unit or from its cache. The column titles come from a resource bundle
 * shared by all instances. setUnitAndProjectHolder reloads and notifies listeners, while
 * setUnitAndProjectHolderOnly and initTableModelFromCache change state without an event, leaving
 * the refresh to the caller.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ScenarioAnalyzerTableModel extends AbstractTableModel {

	private ForecastingProjectHolder _projectHolder;
	private ForecastableUnitHolder unitHolder;
	private int sortedindex;
	
	//internationalize everything
	private static ResourceBundle rb=ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");
    private String[] scenarioNames;
    private ScenarioAnalysisHolder[] scenarios;

    /**
     * Built once when the class loads, from the default-locale bundle, and shared by every
     * instance.
     */
    private static String[] columnNames = new String[] {
        rb.getString("ScenarioAnalyzerView.scenarioCol.name.txt"),
        rb.getString("ScenarioAnalyzerView.modelCol.name.txt"),
        rb.getString("ScenarioAnalyzerView.descCol.name.txt")
        };

	public ScenarioAnalyzerTableModel(ForecastableUnitHolder unitHolder,
			ForecastingProjectHolder projectHolder) {
		this.unitHolder = unitHolder;
		this._projectHolder = projectHolder;

		initTableModel();
	}
	
	/**
	 * Returns the shared static array itself, so a caller's change to it shows in every table
	 * built from this class.
	 */
	public String[] getCoulmnNames(){
		return columnNames;
	}


	/**
	 * On a null unit, scenarios keeps its previous value, which is null at first, so the table
	 * shows zero rows. On a failure the scenarios are cleared.
	 */
	public void initTableModel() {
		try {
			if (unitHolder != null){
				scenarios = unitHolder.getAllScenarios();
			}

		} catch (ForecastingException e) {
			scenarios = null;
			e.printStackTrace();
		}
        
	}

	/**
	 * Unlike initTableModel, no exception is caught here and no table event is fired.
	 */
	public void initTableModelFromCache() {
		if (unitHolder != null){
			scenarios = unitHolder.getAllScenariosFromCache();
		}
		
	}

	public int getRowCount() {
        if (scenarios != null)
         return scenarios.length;
        else
        return 0;
	}

	public int getColumnCount() {
		return columnNames.length;
	}
 
	
	/**
	 * @param index
	 * @return the column name
	 */
	public String getColumnName(int index) {
		return columnNames[index];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
    
	 /**
     * getValueAt
     *
     * @param row int
     * @param column int
     * @return Object
     */
	

    public Object getValueAt(int row, int column) {
    
    	// Rows past the end read as an empty string rather than throwing.
    	if (scenarios != null && row >= scenarios.length) return "";
    	Object result = null;
        if (scenarios != null) {
            ScenarioAnalysisHolder scenario = scenarios[row];
            // Column 0 yields the scenario holder object itself, so its display depends on the
            // renderer. Failed lookups in columns 1 and 2 show an empty string, and any other
            // column, or a null scenario list, gives null.
            if (column == 0)  result = scenario;
            else if (column == 1) {
                try {
                    result = scenario.getCurrentModelName();
                } catch (ScenarioAnalysisException e) {
                	result = "";
                }		
            } 
            else if (column == 2) {
                try {
                    result = scenario.getDescription();
                } catch (ScenarioAnalysisException e) {
                    result = "";
                }		
            } 
        }
        return result;
    }

    
	/**
	 * @param sortedindex
	 */
	public void setSortedIndex(int sortedindex) {
		this.sortedindex = sortedindex;
	}

	/**
	 * @param holder
	 * @param projectHolder
	 */
	public void setUnitAndProjectHolder(ForecastableUnitHolder holder,
			ForecastingProjectHolder projectHolder) {
		this.unitHolder = holder;
		this._projectHolder = projectHolder;

		initTableModel();
		// The event lets an attached table redraw with the reloaded rows.
		fireTableDataChanged();
	}
	
	public void setUnitAndProjectHolderOnly(ForecastableUnitHolder unitholder,
											ForecastingProjectHolder projectHolder){
		// Neither reloads the scenarios nor fires an event, so the old rows stay until an init
		// method runs.
		this.unitHolder = unitholder;
		this._projectHolder = projectHolder;
	}
		
	/**
	 * Drops all references; afterwards getRowCount returns 0 until a unit is set and the scenarios
	 * are reloaded.
	 */
	public void cleanup() {
		unitHolder = null;
		_projectHolder = null;
		scenarios = null;
		scenarioNames = null;
	}
	
}
