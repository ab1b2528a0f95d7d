/*
 * Backs a read-only Swing table that lists the scenario analyses of one forecastable unit, one row
 * per scenario. Its three columns are the scenario holder itself, its current model name and its
 * description. The scenario array is fetched from the unit holder, either live or from its cache,
 * and is replaced when the unit changes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ScenarioAnalyzerTableModel extends AbstractTableModel {
	
	private ForecastingProjectHolder _projectHolder;

	private ForecastableUnitHolder unitHolder;
	private int sortedindex;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");

	/**
	 * Resolved once when the class loads; the order must match the column indexes 0, 1 and 2
	 * handled in getValueAt.
	 */
	private static String[] columnNames = {
			rb.getString("ScenarioAnalyzerView.scenarioCol.name.txt"),
			rb.getString("ScenarioAnalyzerView.modelCol.name.txt"),
			rb.getString("ScenarioAnalyzerView.descCol.name.txt") };
	
	private String[] scenarioNames;
	
	private ScenarioAnalysisHolder[] scenarios;
	
	public ScenarioAnalyzerTableModel(ForecastableUnitHolder unitHolder, ForecastingProjectHolder projectHolder){	

		this.unitHolder= unitHolder;
		_projectHolder= projectHolder;
		
		initTableModel();
	}

	public String[] getCoulmnNames() {
		return columnNames;
	}

	/**
	 * When no unit holder is set, the previous scenario array is kept as it is.
	 */
	public void initTableModel() {
		try {
			if (unitHolder != null) {
				// If the fetch throws, the scenario array is cleared.
				scenarios = unitHolder.getAllScenarios();
			}
		} catch (ForecastingException e) {
			scenarios = null;
			e.printStackTrace();
		}
	}
	
	 /**
	  * Reads the unit's cached scenarios instead of fetching them, and fires no change event, so
	  * the caller must notify listeners.
	  */
	 public void initTableModelFromCache(){
	        if (unitHolder != null) {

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

	public String getColumnName(int index) {
		return columnNames[index];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Rows past the end give an empty string and a null array gives null. Column 0 returns the
	 * holder object itself, so the renderer picks its text. A failed model name or description
	 * lookup shows as an empty string.
	 */
	public Object getValueAt(int row, int column) {

		if(scenarios != null && row >=scenarios.length) return "";
		Object result = null;
		if (scenarios != null) {
			ScenarioAnalysisHolder scenario= scenarios[row];
			
			if (column == 0) {
				result = scenario;
			} 
			
			else if (column == 1) {
				try {
					result = scenario.getCurrentModelName();
				} catch (ScenarioAnalysisException e) {
					
					result= "";
				}
			} 
			else if (column == 2) {
				try {
					result = scenario.getDescription();
				} catch (ScenarioAnalysisException e) {
					result="";
				}
			}

		}
		return result;
	}

	public void setSortedIndex(int sortedindex) {
		this.sortedindex= sortedindex;

	}

	/**
	 * Refetches live and then fires a full data change so views redraw with the new row count.
	 */
	public void setUnitAndProjectHolder(ForecastableUnitHolder holder,
			ForecastingProjectHolder projectHolder) {

		this.unitHolder= holder;
		this._projectHolder= projectHolder;

		initTableModel();
		fireTableDataChanged();
	}

	/**
	 * Swaps the holders without refetching or firing events; the old rows stay until an init
	 * method runs and listeners are notified.
	 */
	public void setUnitAndProjectHolderOnly(
			ForecastableUnitHolder unitholder,
			ForecastingProjectHolder projectHolder) {
		this.unitHolder= unitholder;
		this._projectHolder= projectHolder;
	}

	public void cleanup() {
		unitHolder = null;
		_projectHolder = null;
		scenarios = null;
		scenarioNames = null;
	}
	
}
