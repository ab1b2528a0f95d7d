/*
 * Presents a forecastable unit's goal seeks as a read-only Swing table with three columns: the
 * goal seek holder itself, its current model name and its description. Rows live in an array that
 * initTableModel fills by asking the unit holder for all goal seeks, or that
 * initTableModelFromCache fills from the holder's cache. setUnitAndProjectHolder swaps holders,
 * refetches and notifies listeners. The "Only" variant just swaps holders, and cleanup empties all
 * state so the table reports zero rows.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.GoalSeekHolder;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class GoalSeekAnalyzerTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 5878440923000494567L;
	private ForecastingProjectHolder _projectHolder;
	private ForecastableUnitHolder unitHolder;
	private int sortedindex;
	/**
	 * Column headers are read from this bundle once, when the class initialises, so a missing key
	 * makes class loading fail rather than a single lookup.
	 */
	private static ResourceBundle rb =ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.resources");
	private GoalSeekHolder[] goalSeekHolders;
	private static String[] columnNames ={rb.getString("GoalSeekAnalyzerTableModel.scenarioCol.name.txt"),
	rb.getString("GoalSeekAnalyzerTableModel.modelCol.name.txt"),rb.getString("GoalSeekAnalyzerTableModel.descCol.name.txt")};
	
	public GoalSeekAnalyzerTableModel(ForecastableUnitHolder unitHolder, ForecastingProjectHolder projectHolder)
	{
		this.unitHolder = unitHolder;
		this._projectHolder = projectHolder;
		initTableModel();
	}
	
	public String[] getCoulmnNames()
	{
		return columnNames;
	}
	
	/**
	 * Leaves no rows when the unit is null. On ForecastingException the previous rows are
	 * dropped, so the table shows no rows.
	 */
	public void initTableModel()
	{
		goalSeekHolders = null;
		try {
			if (this.unitHolder != null)
			{
				goalSeekHolders = this.unitHolder.getAllGoalSeeks();
			}
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Unlike initTableModel, a null unit keeps the previous rows here, and no change event is
	 * fired, so the caller must notify the table.
	 */
	public void initTableModelFromCache()
	{
		if(this.unitHolder != null)
			goalSeekHolders = this.unitHolder.getAllGoalSeeksFromCache();
	}

	@Override	
	public int getRowCount() {
		if (goalSeekHolders != null)
		{
			return goalSeekHolders.length;
		}
		else
			return 0;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int index) {

		// Valid indexes are 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
		return columnNames[index];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// A row past the end yields an empty string instead of an exception, e.g. with 3 holders a
		// request for row 5 returns "".
		if(goalSeekHolders != null && row >= goalSeekHolders.length) {
			return "";
		}
		// Stays null when no holders are loaded or the column is above 2.
		Object result = null;
		if (goalSeekHolders != null)
		{
			GoalSeekHolder goalSeekHolder = goalSeekHolders[row];
			// Column 0 returns the holder object itself, not a string, so whatever renders it
			// decides the text.
			if (column == 0)
				result = goalSeekHolder;
			else if (column == 1) {
				try {
					result = goalSeekHolder.getCurrentModelName();
				} catch (GoalSeekingAnalysisException e) {
					e.printStackTrace();
				}
			} else if (column == 2) {
				try {
					result = goalSeekHolder.getDescription();
				} catch (GoalSeekingAnalysisException e) {
					result = "";
				}
			}
		}
		return result;
	}
	
	public void setSortedIndex(int index)
	{
		this.sortedindex = index;
	}
	
	public void setUnitAndProjectHolder(ForecastableUnitHolder holder, ForecastingProjectHolder projectHolder)
	{
		this.unitHolder = holder;
		this._projectHolder = projectHolder;
		initTableModel();
		// Fired after the refetch so the JTable rereads the new row count and values.
		fireTableDataChanged();
	}

	/**
	 * Neither refetches nor fires an event; the caller must call an init method and fire the
	 * change itself.
	 */
	public void setUnitAndProjectHolderOnly(ForecastableUnitHolder unitholder, ForecastingProjectHolder projectHolder)
	{
		this.unitHolder = unitholder;
		this._projectHolder = projectHolder;
		
	}
	
	/**
	 * Afterwards getRowCount returns 0 until a new unit is set and loaded.
	 */
	public void cleanup()
	{
		unitHolder = null;
		_projectHolder = null;
		goalSeekHolders = null;
	}
}
