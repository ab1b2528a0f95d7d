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

/**
 * This class is used to aggregate data models for creation of tables forecast data.
 * Can create one crosstab with all models by aggregating multiple different models
 * into a single crosstab model. 
 */
public class AggregationByRowsTableModel 
    extends AbstractTableModel 
    implements ForecastableUnitUpdatable {

    /**
     * Member models in row order. Each contributes all of its rows, stacked below the previous
     * model's rows.
     */
    List allModels = new ArrayList();

    /**
     * Aggregation Data Model
     * 
     * @param models An array of the data models to aggregate.
     */
    public AggregationByRowsTableModel(AbstractForecastTableModel[] models) {
        super();
        for (int i = 0; i < models.length; ++i)
            addModel(models[i]);
    }

    /**
     * Resets the array of forecast models
     * @param models The new data models to aggregate.
     */
    public void resetModels(AbstractForecastTableModel[] models) {
        removeAllModels();
        for (int i = 0; i < models.length; ++i) {
            addModel(models[i]);
        }        
        // A single data-changed event covers the whole swap.
        fireTableDataChanged();
    }
    

    /**
     * Adds a data model to the aggregation table
     * @param model The model to add.
     */
    private void addModel(AbstractForecastTableModel model){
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
        AbstractForecastTableModel model = null;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (AbstractForecastTableModel) modelIter.next();
                if (model != null)
                    model.setUnit(unitHolder);
            }
            // Fired once, after every member has reloaded for the new unit.
            fireTableDataChanged();
        }
    }

    /**
     * Gets the number of columns in this table model.
     * @see javax.swing.table.TableModel#getColumnCount()
     * @return The number of columns.
     */
    public int getColumnCount() {
        return getColCount();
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
        return getAggregateRowCount();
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
     * @param object The value to set
     * @param rowIndex The row
     * @param columnIndex The column
     */
     public void setValueAt(Object object, int rowIndex, int columnIndex) {
         setValueAtRowColumn(object, rowIndex, columnIndex);
    }
     
     /* 
      * 
      * Determines if rows are editable.
      * @see javax.swing.table.TableModel#isCellEditable(int, int)
      * @param row The row
      * @param column The column
      * @return true if it is; else false.
      */
     public boolean isCellEditable(int row, int column) {
         // Editability is delegated to the member model that owns the row, at its local row index.
         return isCellAtRowColEditable(row, column);
     }

    /**
     * Gets the number of columns.
     * @return The number of columns in the model.
     */
    private int getColCount() {
        
        // Column count and names come from the first model only, so all members must share the
        // same column layout.
        if (allModels != null && allModels.size() > 0) {
             //get the first one from the list
            return ((AbstractForecastTableModel) allModels.get(0)).getColumnCount();
            
        }
        
        return 0;
    }
    
    /**
     * Gets the name of a specific column in the model.
     * @param index The column index.
     * @return The column name from the first model.
     */
    private String getColName(int index) {
        if (allModels != null && allModels.size() > 0) {
            //get the first one from the list
           return  ((AbstractForecastTableModel) allModels.get(0)).getColumnName(index);
           
       }
       
       return "";
    }
    
 
    /**
     * Returns the a Cell renderer that shows the row headers. 
     * @return A "rubber-stamped" renderer for the row headers.
     */
    public ListCellRenderer getRowHeaderRenderer() {
        return new AggregateRowHeaderRenderer();
    }

    /**
     * Returns a list model containing the row labels for the aggregate model.
     * @return A ListModel of the row headers.
     */
    public ListModel getAggregateRowHeaderListModel() {
        // A new list is built on each call, in member order, so header i lines up with aggregate
        // row i.
        DefaultListModel rowHeaderModel = new DefaultListModel();
        AbstractForecastTableModel model = null;
        ListModel rowHeader = null;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (AbstractForecastTableModel) modelIter.next();
                rowHeader = model.getRowHeaderListModel();
                for (int i = 0; i < rowHeader.getSize(); ++i){
                    rowHeaderModel.addElement(rowHeader.getElementAt(i));                
                }
            }
        }
        return rowHeaderModel;
    }

    /**
     * Calculates the number of rows that are to be in the aggregate model.
     * @return The number of rows
     */
    private int getAggregateRowCount() {
        AbstractForecastTableModel model = null;
        int totalRows = 0;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (AbstractForecastTableModel) modelIter.next();
                // The aggregate height is the sum of the member row counts.
                totalRows += model.getRowCount();
             }
        }
        
        return totalRows;
    }

    /**
     * Returns a value of the underlying table model at the row/column index.
     * @param row The row
     * @param column The column
     * @return The object there.
     */
    private Object getValueAtRowColumn(int row, int column) {
        AbstractForecastTableModel model = null;
        int count = 0;
        int prevcount = 0;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (AbstractForecastTableModel) modelIter.next();
                
                prevcount = count;
                count += model.getRowCount();
                // Example: members with 1 and 2 rows give totals 1 and 3, so aggregate row 2 maps
                // to row 1 of the second model.
                if (row < count){ 
                    return model.getValueAt((row-prevcount), column);
                }            
            }
        }
        
        // Null for a row past the end or when there are no models.
        return null;
    }

    /**
     * Sets a value of the underlying table model at the row/column index.
     * @param row The row
     * @param column The column
     */    
    private void setValueAtRowColumn(Object value, int row, int column) {
        AbstractForecastTableModel model = null;
        int count = 0;
        int prevcount = 0;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (AbstractForecastTableModel) modelIter.next();
                
                prevcount = count;
                count += model.getRowCount();
                if (row < count){ 
                    model.setValueAt(value, (row-prevcount), column);
                    // Only the owning model is written. A row past the end changes nothing.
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
        AbstractForecastTableModel model = null;
        int count = 0;
        int prevcount = 0;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (AbstractForecastTableModel) modelIter.next();
                prevcount = count;
                count += model.getRowCount();
                if (row < count){ 
                    return model.isCellEditable((row-prevcount), column);
                }            
            }
        }
        
        // False for a row past the end.
        return false;    
    }
    
    /**
     * Returns the index in the individual model that corresponds to a row index in the 
     * aggregation model.
     * @param row The row index in the aggregation model.
     * @return The index into the specific model
     */
    private int getRealRowIndex(int row) {
        AbstractForecastTableModel model = null;
        int count = 0;
        int prevcount = 0;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (AbstractForecastTableModel) modelIter.next();
                prevcount = count;
                count += model.getRowCount();
                if (row < count){ 
                    return (row-prevcount);
                }            
            }
        }
        
        // -1 means the row is past the end or there are no models.
        return -1;    
    }
    
    
    /**
     * Returns the individual model that contains the given aggregate row.
     * @param row The row index in the aggregation model.
     * @return The model the row is in.
     */
    public AbstractForecastTableModel getModelAtRow(int row) {
        AbstractForecastTableModel model = null;
        int count = 0;
        if (allModels != null && allModels.size() > 0) {
             //iterate through the list
            for (Iterator modelIter = allModels.iterator(); (modelIter.hasNext()); )
            {
                model = (AbstractForecastTableModel) modelIter.next();
                count += model.getRowCount();
                // The first model whose running row total exceeds row owns it.
                if (row < count){ 
                    return model;
                }            
            }
        }
        
        // Reached only when row is past the end. In that case the last model is returned, or null
        // if there are no models.
        return model;
    }
    
    /**
     * Each header cell is drawn by the renderer of the member model that owns the row. That
     * renderer gets the model's local row index, so it sees the same indices as when the model is
     * shown alone.
     */
    class AggregateRowHeaderRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // Get the renderer for the row headers from the underlying
            // individual model.
            ListCellRenderer renderer = getModelAtRow(index).getRowHeaderRenderer();
            // Return the rubber stamper version
            return renderer
              .getListCellRendererComponent(
                        list,
                        value,
                        getRealRowIndex(index),
                        isSelected,
                        cellHasFocus);
        }
    } 
}
