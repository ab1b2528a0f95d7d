/*
 * Stacks the rows of several forecast table models into one table: list order is row order. A flat
 * row index is resolved by walking the models and summing their row counts until the index falls
 * inside one. Columns, their count and their names come from the first model only, so all models
 * are expected to share its columns. Column indexes pass through mapColumn before reaching a
 * model, which lets subclasses shift the visible columns. The row header list, the header renderer
 * and setUnit fan out over the same models in the same order.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable;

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

public class AggregationByRowsTableModel extends AbstractTableModel
				                                                                 implements ForecastableUnitUpdatable
                                                                               {
   	/**
   	 * Ordered models; position decides which block of rows each one contributes.
   	 */
   	protected List allModels = new ArrayList();

	public AggregationByRowsTableModel(AbstractForecastTableModel[] models) {
		for (int i=0; i<models.length; i++)
			addModel(models[i]);
	}
 	public void resetModels(AbstractForecastTableModel[] models) {
 		removeAllModels();
		for (int i=0; i<models.length; i++)
			 addModel(models[i]);
		// Listeners are told the whole table changed, since the row count and columns may differ
		// after the swap.
		fireTableDataChanged();
	}
  	private void addModel(AbstractForecastTableModel model) {
  		allModels.add(model);
  	}
  	private void removeAllModels() {
  		allModels.clear();
  	}
	public void setUnit(ForecastableUnitHolder unitHolder) {
		AbstractForecastTableModel model = null;
		Iterator modelIter = null;
		// Every non-null model reloads for the new unit; the change event fires only when there is
		// at least one model.
		if ((allModels != null) && (allModels.size() > 0)) {
			modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastTableModel) modelIter.next();
				if (model != null)
					model.setUnit(unitHolder);
			}
			fireTableDataChanged();
		}
	}
    /**
     * Identity hook applied to every column index before it reaches a model; subclasses override
     * it to offset columns.
     */
    protected int mapColumn(int index) {
    	return index;
    }
    protected int mapRow(int index) {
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
		return getValueAtRowColumn(rowIndex,mapColumn(columnIndex));
	}
	public void setValueAt(Object object, int rowIndex, int columnIndex) {
		setValueAtRowColumn(object, rowIndex,mapColumn(columnIndex));
	}
	public boolean isCellEditable(int row, int column){
		return isCellAtRowColEditable(row,mapColumn(column));
	}

   private int getColCount(){
   	if ((allModels != null) && (allModels.size() > 0))
		  return ((AbstractForecastTableModel) allModels.get(0)).getColumnCount();
	else
		return 0;
   }
   private String getColName(int index){
   	if ((allModels != null) && (allModels.size() > 0))
		  return ((AbstractForecastTableModel) allModels.get(0)).getColumnName(index);
	else
		return "";

   }
  	public ListCellRenderer getRowHeaderRenderer() {
		return new AggregateRowHeaderRenderer();
	}
	/**
	 * Header entries are concatenated in model order, so entry i lines up with aggregate row i as
	 * long as each model's header list has as many entries as it has rows.
	 */
	public ListModel getAggregateRowHeaderListModel() {
		DefaultListModel rowHeaderModel = new DefaultListModel();
		AbstractForecastTableModel model = null;
		Iterator modelIter = null;
		ListModel rowHeader = null;
		if ((allModels != null) && (allModels.size() > 0)) {
			modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastTableModel) modelIter.next();
				rowHeader = model.getRowHeaderListModel();
				for (int i=0; i<rowHeader.getSize(); i++)
					rowHeaderModel.addElement(rowHeader.getElementAt(i));
			}
		}
		return rowHeaderModel;
	}
	private int getAggregateRowCount() {
		int totalRows = 0;
		AbstractForecastTableModel model = null;
		Iterator modelIter = null;
		if ((allModels != null) && (allModels.size() > 0)) {
			modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastTableModel) modelIter.next();
				totalRows = totalRows + (model.getRowCount());
			}
		}
	return totalRows;
	}
	/**
	 * Example with row counts 1, 3 and 2: row 4 passes the cumulative counts 1 and 4, lands in the
	 * third model where the count reaches 6, and is read there as local row 4 - 4 = 0. A row at or
	 * beyond the total returns null.
	 */
	private Object getValueAtRowColumn(int row, int column) {
		AbstractForecastTableModel model = null;
		Iterator modelIter = null;
		int count = 0, prevcount = 0;
		if ((allModels != null) && (allModels.size() > 0)) {
			modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastTableModel) modelIter.next();
				prevcount = count;
				count = count + model.getRowCount();
				if (row < count) {
					return model.getValueAt(row-prevcount, column);
				}
			}
		}
		return null;
	}
	/**
	 * Same row walk as getValueAtRowColumn; a row beyond the total is ignored.
	 */
	private void setValueAtRowColumn(Object value, int row, int column) {
		AbstractForecastTableModel model = null;
		Iterator modelIter = null;
		int count = 0, prevcount = 0;
		if ((allModels != null) && (allModels.size() > 0)) {
			modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastTableModel) modelIter.next();
				prevcount = count;
				count = count + model.getRowCount();
				if (row < count) {
					model.setValueAt(value, row-prevcount, column);
					return;
				}
			}
 		}
	}
	/**
	 * Same row walk; rows beyond the total are not editable.
	 */
	private boolean isCellAtRowColEditable(int row, int column) {
		AbstractForecastTableModel model = null;
		Iterator modelIter = null;
		int count = 0, prevcount = 0;
		if ((allModels != null) && (allModels.size() > 0)) {
			modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastTableModel) modelIter.next();
				prevcount = count;
				count = count + model.getRowCount();
				if (row < count) {
					return model.isCellEditable(row-prevcount, column);
				}
			}
 		}
		return false;
	}
	/**
	 * Converts an aggregate row to the row inside its owning model, or -1 when the row is beyond
	 * the total.
	 */
	private int getRealRowIndex(int row) {
		AbstractForecastTableModel model = null;
		Iterator modelIter = null;
		int count = 0, prevcount = 0;
		if ((allModels != null) && (allModels.size() > 0)) {
			modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastTableModel) modelIter.next();
				prevcount = count;
				count = count + model.getRowCount();
				if (row < count) {
					return row-prevcount;
				}
			}
 		}
		return -1;
	}
	/**
	 * When the row is beyond the total, the loop runs out and the last model is returned, or null
	 * when there are no models.
	 */
	public AbstractForecastTableModel getModelAtRow(int row) {
		AbstractForecastTableModel model = null;
		Iterator modelIter = null;
		int count = 0;
		if ((allModels != null) && (allModels.size() > 0)) {
			modelIter = allModels.iterator();
			while (modelIter.hasNext()) {
				model = (AbstractForecastTableModel) modelIter.next();
				count = count + model.getRowCount();
				if (row < count) {
					return model;
				}
			}
 		}
		return model;
	}
	/**
	 * Renders each header row with the renderer of the model that owns it, passing that model's
	 * local row index so the model sees its own numbering.
	 */
	class AggregateRowHeaderRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
						int index, boolean isSelected, boolean cellHasFocus) {
			return (getModelAtRow(index).getRowHeaderRenderer()
				.getListCellRendererComponent(list, value,
					getRealRowIndex(index), isSelected, cellHasFocus));
		}

	}
}
