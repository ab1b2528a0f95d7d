/*
 * Stacks several single-unit forecast models vertically into one table, each child owning a
 * consecutive block of rows. Columns, column names and the column count come from the first child
 * only, and columns pass through unchanged because each child does its own horizon mapping. Row
 * operations walk the children adding up row counts until the row falls inside one child, then
 * call it with the local row. With three one-row children, row 2 goes to the third child as its
 * row 0.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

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

/**
 * 
 * This table model consists of one or more models. 
 * The models are aggregated to show in the table
 * relies on the model for functionality
 *
 */
public class AggregationTableModel extends AbstractTableModel {

	protected List<AbstractForecastOverrideTableModel> allModels;
	/**
	 * Taken from the first child in setModels; resetModels leaves it unchanged.
	 */
	protected int multiStepHorizonIndex;
	
	public AggregationTableModel(){
		super();
		allModels = new ArrayList<AbstractForecastOverrideTableModel>();
	}
	
	public AggregationTableModel(AbstractForecastOverrideTableModel[] models){
		this();
		setModels(models);
	}
	
	/**
	 * Appends to any children already held rather than replacing them, and fires no change event.
	 */
	public void setModels(AbstractForecastOverrideTableModel[] models){
	   if (models != null && models.length > 0){
	   	   multiStepHorizonIndex = models[0].getMultiStepHorizonIndex();	   
	   } 
		for (int i=0; i<models.length; i++){
			addModel(models[i]);
		}
	}
	
	/**
	 * Each child reselects its forecast holder, and one data-changed event is fired afterwards
	 * since the children fire none.
	 */
	public void setForecastType(boolean showFinalForecast){
	   for (int i = 0; i < allModels.size(); i++){
            AbstractForecastOverrideTableModel model = allModels.get(i);
            model.setForecastType(showFinalForecast);
	   }
	   fireTableDataChanged();
	}
	
	/**
	 * Unlike setModels, clears the old children first and notifies listeners.
	 */
	public void resetModels(AbstractForecastOverrideTableModel[] models){
		removeAllModels();
		for (int i=0; i<models.length; i++){
			addModel(models[i]);
		}
		fireTableDataChanged();
	}
	
	public void refresh(){
		fireTableDataChanged();
	}
	
	private void addModel(AbstractForecastOverrideTableModel model){
		allModels.add(model);
	}
	
	private void removeAllModels(){
		allModels.clear();
	}
	
	/**
	 * Listeners are notified only when at least one child exists.
	 */
	public void setUnit(ForecastableUnitHolder unitHolder) {
		AbstractForecastOverrideTableModel model = null;
		if (allModels != null && allModels.size() > 0) {
			Iterator modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastOverrideTableModel) modelIter.next();
				if (model != null){
				    model.setUnit(unitHolder);
				}
			}
			fireTableDataChanged();
		}
	}
	
    protected int mapColumn(int index){
        return index;
    }
    
    protected int mapRow(int index){
    	return index;
    }
    
	public int getColumnCount() {
	   return getColCount();
	}

	public String getColumnName(int col) {
		return getColName(mapColumn(col));
	}

	public int getRowCount() {
		return getAggregateRowCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return getValueAtRowColumn(rowIndex, mapColumn(columnIndex));
	}
	
	public void setValueAt(Object object, int rowIndex, int columnIndex) {
		setValueAtRowColumn(object, rowIndex, mapColumn(columnIndex));

	}

	public boolean isCellEditable(int row, int column) {
		return isCellAtRowColEditable(row, mapColumn(column));
	}

	/**
	 * Assumes every child has as many columns as the first; an empty model list gives 0 columns.
	 */
	private int getColCount() {
		if (allModels != null && allModels.size() > 0) {
			AbstractForecastOverrideTableModel model = allModels.get(0);
			return model.getColumnCount();
		}
		return 0;
	}
	
	private String getColName(int index) {
		if (allModels != null && allModels.size() > 0) {
			return allModels.get(0).getColumnName(index);
		}
		return "";
	}

	public ListCellRenderer getRowHeaderRenderer() {
		return new AggregateRowHeaderRenderer();
	}

	/**
	 * Built fresh on each call by concatenating every child's headers in order, so header i lines
	 * up with row i as long as each child's header list is as long as its row count, as it is for
	 * the one-row children here.
	 */
	public ListModel getAggregateRowHeaderListModel() {
		DefaultListModel rowHeaderModel = new DefaultListModel();
		AbstractForecastOverrideTableModel model = null;
		ListModel rowHeader = null;

		if (allModels != null && allModels.size() > 0) {
			Iterator modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastOverrideTableModel) modelIter.next();
				rowHeader = model.getRowHeaderListModel();
				for (int i = 0; i < rowHeader.getSize(); i++) {
					rowHeaderModel.addElement(rowHeader.getElementAt(i));
				}
			}
		}
		return rowHeaderModel;
	}
	
	private int getAggregateRowCount(){
		int totalRows = 0;
		AbstractForecastOverrideTableModel model = null;

		if (allModels != null && allModels.size() > 0) {
			Iterator modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastOverrideTableModel) modelIter.next();
				totalRows += model.getRowCount();
			}
		}
		return totalRows;
	}
	
	/**
	 * prevcount holds the rows of earlier children, so row - prevcount is the row inside the
	 * matching child; a row past the end returns null.
	 */
	private Object getValueAtRowColumn(int row, int column){
		AbstractForecastOverrideTableModel model = null;
		int count = 0;
		int prevcount = 0;
		if (allModels != null && allModels.size() > 0) {
			Iterator modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastOverrideTableModel) modelIter.next();
				prevcount = count;
				count += model.getRowCount();
				if (row < count){
					return model.getValueAt(row - prevcount, column);
				}
			}
		}
		return null;
	}
	
	/**
	 * A row past the total row count is ignored.
	 */
	private void setValueAtRowColumn(Object value, int row, int column){
		AbstractForecastOverrideTableModel model = null;
		int count = 0;
		int prevcount = 0;
		if (allModels != null && allModels.size() > 0) {
			Iterator modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastOverrideTableModel) modelIter.next();
				prevcount = count;
				count += model.getRowCount();
				if (row < count){
					model.setValueAt(value, row - prevcount, column);
					return;
				}
			}
		}
	}
	
	
	/**
	 * A row past the end is reported as not editable.
	 */
	private boolean isCellAtRowColEditable(int row, int column){
		AbstractForecastOverrideTableModel model = null;
		int count = 0;
		int prevcount = 0;
		if (allModels != null && allModels.size() > 0) {
			Iterator modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastOverrideTableModel) modelIter.next();
				prevcount = count;
				count += model.getRowCount();
				if (row < count){
					return model.isCellEditable(row-prevcount, column);
				}
			}
		}
		return false;
	}
	
	/**
	 * Same walk as getValueAtRowColumn but returns the local row; -1 means the row is past the
	 * end.
	 */
	private int getRealRowIndex(int row){
		AbstractForecastOverrideTableModel model = null;
		int count = 0;
		int prevcount = 0;
		if (allModels != null && allModels.size() > 0) {
			Iterator modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastOverrideTableModel) modelIter.next();
				prevcount = count;
				count += model.getRowCount();
				if (row < count){
					return row - prevcount;
				}
			}
		}
		return -1;
	}

	/**
	 * If the row is past the end, the last child is returned, or null when there are no children.
	 */
	public AbstractForecastOverrideTableModel getModelAtRow(int row) {
		AbstractForecastOverrideTableModel model = null;
		int count = 0;
		if (allModels != null && allModels.size() > 0) {
			Iterator modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastOverrideTableModel) modelIter.next();
				count += model.getRowCount();
				if (row < count){
					return model;
				}
			}
		}
		return model;
	}
	
	
	/**
	 * Delegates each header cell to the renderer of the child owning that row, passing the child's
	 * local row index.
	 */
	class AggregateRowHeaderRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			return getModelAtRow(index).getRowHeaderRenderer().getListCellRendererComponent(list, value, getRealRowIndex(index), isSelected, cellHasFocus);

		}
	}

}
