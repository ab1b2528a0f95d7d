/*
 * Stacks several single-row simulation table models into one table, and each model supplies one
 * row from its own row 0. Column count and column names come from the first model. The row header
 * list joins each model's header entries in list order. The header renderer delegates each index
 * to the model at that index. Replacing the models or the forecasts fires a full data change.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.table.AbstractTableModel;

public class SimAggregationByRowsTableModel extends AbstractTableModel {

	/**
	 * List order is row order: table row r reads model r.
	 */
	List<AbstractSimulationTableModel> _allModels;
	
	
	/**
	 * The array elements are copied into a new list, so later changes to the array do not change
	 * the rows.
	 */
	public SimAggregationByRowsTableModel(AbstractSimulationTableModel[] models) { 
		_allModels = new ArrayList<AbstractSimulationTableModel>(models.length);
		
		for (AbstractSimulationTableModel model: models) { 
			_allModels.add(model);
		}
	}
	
	public void resetModels(SimulationTableModel[] models) {
		_allModels.clear();
		
		for (AbstractSimulationTableModel model : models) {
			_allModels.add(model);
		}
		
		this.fireTableDataChanged();
	}

	public int getColumnCount() {
		
		if (_allModels != null && _allModels.size() > 0) 
			return _allModels.get(0).getColumnCount();
		else 
			return 0;
	}
	
	public String getColumnName(int index) {
		
		if (_allModels != null && _allModels.size() > 0) 
			return _allModels.get(0).getColumnName(index);
		else 
			return "";
	}
	
	public int getRowCount() {
		return _allModels.size();
	}
	
	public Object getValueAt(int row, int col) {
		
		// Only row 0 of each model is read, so any further rows a model reports are not shown.
		if (_allModels != null && _allModels.size() > 0)
			return _allModels.get(row).getValueAt(0, col);
		else 
			return null;
	}

	/**
	 * The first two models both receive forecasts[0]. From index 2 on, model i receives
	 * forecasts[i], so the array needs at least as many entries as there are models.
	 */
	public void setForecasts(ForecastHolder[] forecasts) {
		
		if (_allModels != null) {
			_allModels.get(0).setForecast(forecasts[0]);
			
			_allModels.get(1).setForecast(forecasts[0]);
			
			for (int i = 2; i < _allModels.size(); i++) {
				_allModels.get(i).setForecast(forecasts[i]);
			}
			
		}
		
		this.fireTableDataChanged();
	}

	public ListModel getAggregateRowHeaderListModel() {

		DefaultListModel rowHeaderModel = new DefaultListModel();
		
		AbstractSimulationTableModel model = null;
		ListModel rowHeader = null;
		
		if (_allModels != null && _allModels.size() > 0) {
			
			Iterator modelIter = _allModels.iterator();
			
			while (modelIter.hasNext()) {
				model = (AbstractSimulationTableModel) modelIter.next();
				
				rowHeader = model.getRowHeaderListModel();
				
				for (int i = 0; i < rowHeader.getSize(); i++) {
					rowHeaderModel.addElement(rowHeader.getElementAt(i));
				}
				
			}
			
		}
		
		return rowHeaderModel;
	}

	
	class SimAggregateRowHeaderRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			
			// The list index is used directly as the index of the model whose renderer draws the
			// entry.
			return _allModels.get(index).getRowHeaderRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}		
	}
	
	public ListCellRenderer getRowHeaderRenderer() {
		return new SimAggregateRowHeaderRenderer();
	}

	
}
