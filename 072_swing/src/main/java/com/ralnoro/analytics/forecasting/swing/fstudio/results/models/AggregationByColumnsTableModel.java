package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.table.AbstractTableModel;

/**
 * This class is used to aggregate data models for creation of tables of forecast data.
 * Can create one crosstab with all models by aggregating multiple different models
 * into a single crosstab model.
 */
public class AggregationByColumnsTableModel extends AbstractTableModel 
    implements ForecastableUnitUpdatable {

    /**
     * Member models in column order. Each contributes all of its columns, placed to the right of
     * the previous model's columns.
     */
    List allModels = new ArrayList();

    /**
     * Aggregation Data Model
     * 
     * @param models An array of the data models to aggregate.
     */
    public AggregationByColumnsTableModel(TransposedAbstractForecastModel[] models) {
        super();
        for (int i = 0; i < models.length; ++i)
            addModel(models[i]);
    }
    
    /**
     * Resets the array of forecast models
     * @param models The new data models to aggregate.
     */
    public void resetModels(TransposedAbstractForecastModel[] models) {
        // Clearing first makes the new array replace the old one completely. One data-changed
        // event follows the whole swap.
        removeAllModels();
        for (int i = 0; i < models.length; ++i) {
            addModel(models[i]);
        }        
        fireTableDataChanged();
    }
    
    /** 
     * Adds a data model to the aggregation table
     * @param model The model to add.
     */
    private void addModel(TransposedAbstractForecastModel model){
        allModels.add(model);
    }

    /**
     * Removes all models.
     */
    private void removeAllModels() {
        allModels.clear();
    }
    
    /**
     * Sets the unit holding the underlying data.
     * @param unitHolder The unit holder.
     */
    public void setUnit(ForecastableUnitHolder unitHolder) {
        TransposedAbstractForecastModel model = null;
        // Null entries are skipped here. The event fires only when there is at least one model.
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (TransposedAbstractForecastModel) modelIter.next();
                if (model != null)
                    model.setUnit(unitHolder);
            }
            fireTableDataChanged();
        }
    }
    
    /**
     * Gets the number of columns in this table model.
     * @see javax.swing.table.TableModel#getColumnCount()
     * @return The number of columns.
     */
    public int getColumnCount() {
        return getAggregateColumnCount();
    }
    
    /**
     * Gets the name of a specific column.
     * @see javax.swing.table.TableModel#getColumnName(int)
     * @param col A zero-based column index.
     * @return The name of the column index.
     */
    public String getColumnName(int col) {
        return getColName(col);
    }

    /**
     * Gets the number of rows in the table.
     * @see javax.swing.table.TableModel#getRowCount()
     * @return The number of rows.
     */
    public int getRowCount() {
        // The row count comes from the first model alone, so all members are expected to have the
        // same number of rows.
        if (allModels != null && allModels.size() > 0) {
            //get the first one from the list
            return ((TransposedAbstractForecastModel) allModels.get(0)).getRowCount();
        }
        
        return 0;
    }
    
    /**
     * Calculates the number of columns that are to be in the aggregate model.
     * @return The number of columns
     */
    private int getAggregateColumnCount() {
        TransposedAbstractForecastModel model = null;
        int totalCols = 0;
        if (allModels != null && allModels.size() > 0) {
            //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (TransposedAbstractForecastModel) modelIter.next();
                // The aggregate width is the sum of the member widths, e.g. members with 3 and 4
                // columns give 7.
                totalCols += model.getColumnCount();
            }
        }
        
        return totalCols;
    }
    
    /**
     * Gets the name of a specific column in the model.
     * @param index The column index in the aggregation model.
     * @return The row header of the underlying model for that column.
     */
    private String getColName(int index) {
        if (allModels != null && allModels.size() > 0) {
            // The column title is the row header of the model wrapped by the owning transposed
            // model, read at the local column index.
            return ((AbstractForecastTableModel)getModelAtColumn(index).realModel).
                getRowHeaderListModel().getElementAt(
                        getRealColumnIndex(index)).toString();
        }
        
        return "";
    }

    /**
     * Returns the model based on the passed column.
     * @param col The column to work off
     * @return The model the column is in.
     */
    public TransposedAbstractForecastModel getModelAtColumn(int col) {
        TransposedAbstractForecastModel model = null;
        int count = 0;
        
        if (allModels != null && allModels.size() > 0) {
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (TransposedAbstractForecastModel) modelIter.next();
                
                count += model.getColumnCount();

                // The first model whose running total exceeds col owns it. Example: widths 3 and 4
                // give totals 3 and 7, so column 5 belongs to the second model.
                if (col < count) {
                    return model;
                }
            }
        }
        
        // Reached only when col is past the last column. In that case the last model is returned,
        // or null if there are no models.
        return model;
    }
    
    /**
     * Returns a value of the underlying table model at the row/column index.
     * @param row The row
     * @param column The column
     * @return The object there.
     */
    private Object getValueAtRowColumn(int row, int column) {
        TransposedAbstractForecastModel model = null;
        int count = 0;
        int prevcount = 0;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (TransposedAbstractForecastModel) modelIter.next();
                prevcount = count;
                count += model.getColumnCount();
                if (column < count){ 
                    // prevcount is this model's first aggregate column, so subtracting it gives
                    // the local column. Example: column 5 with widths 3 and 4 reads column 2 of
                    // the second model.
                    return model.getValueAt(row, (column-prevcount));
                }            
            }
        }
        
        // Null for a column past the end or when there are no models.
        return null;
    }

    /**
     * Sets a value of the underlying table model at the row/column index.
     * @param row The row
     * @param column The column
     */    
    private void setValueAtRowColumn(Object value, int row, int column) {
        TransposedAbstractForecastModel model = null;
        int count = 0;
        int prevcount = 0;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (TransposedAbstractForecastModel) modelIter.next();
                prevcount = count;
                count += model.getColumnCount();
                if (column < count){ 
                    // Only the owning model is written. A column past the end changes nothing.
                    model.setValueAt(value, row, (column-prevcount));
                    return;
                }            
            }
        }
    }
    
    /**
     * Determines if the object at the row/column index is editable.
     * @param row The row
     * @param column The column
     * @return true if it is; else false
     */
    private boolean isCellAtRowColEditable(int row, int column) {
        TransposedAbstractForecastModel model = null;
        int count = 0;
        int prevcount = 0;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (TransposedAbstractForecastModel) modelIter.next();
                prevcount = count;
                count += model.getColumnCount();
                if (column < count){ 
                    // Editability is decided by the owning model at its local column.
                    return model.isCellEditable(row, (column-prevcount));
                }            
            }
        }
        
        return false;    
    }

    /**
     * Returns the index in the individual model that corresponds to a column index in the 
     * aggregation model.
     * @param col The column index in the aggregation model.
     * @return The index into the specific model
     */
    private int getRealColumnIndex(int col) {
        TransposedAbstractForecastModel model = null;
        int count = 0;
        int prevcount = 0;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (TransposedAbstractForecastModel) modelIter.next();
                prevcount = count;
                count += model.getColumnCount();
                if (col < count){ 
                    return (col-prevcount);
                }            
            }
        }
        
        // -1 means the column is past the end or there are no models.
        return -1;    
    }

    /**
     * Gets the value at a specific row/column.
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     * @param rowIndex The row
     * @param columnIndex The column
     * @return The object there.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return getValueAtRowColumn(rowIndex, columnIndex);
    }
    
    /**
     * Sets the value at a specific row/column.
     * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
     * @param val The value to set
     * @param rowIndex The row
     * @param columnIndex The column
     */
     public void setValueAt(Object val, int rowIndex, int columnIndex) {
         setValueAtRowColumn(val, rowIndex, columnIndex);
     }

    /**
     * Returns a list model containing the row labels for the aggregate model.
     * @return A ListModel of the row headers.
     */
    public ListModel getAggregateRowHeaderListModel() {
        
        if (allModels!= null && allModels.size() > 0) {
             //get the first one from the list
            return  ((TransposedAbstractForecastModel) allModels.get(0)).
            getRowHeaderListModel();
        }
        
        // Returns an empty list when there are no models, never null.
        return new DefaultListModel();
    }
    
    /**
     * Gets the row header cell renderer.
     * @return A renderer for this model's row headers.
     */
    public ListCellRenderer getRowHeaderRenderer() {
        return new RowHeaderRenderer();
    }
}
