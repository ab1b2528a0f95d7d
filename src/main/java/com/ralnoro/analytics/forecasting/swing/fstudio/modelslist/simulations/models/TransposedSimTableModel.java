package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.RowHeaderRenderer;

import javax.swing.AbstractListModel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.table.AbstractTableModel;

/**
 * This class transposes rows and columns of the underlying data model.
 *
 */
public class TransposedSimTableModel extends AbstractTableModel {
    
    /**
     * Every read is delegated to this model, so the transposed view always shows its current state
     * and never copies data.
     */
    private AbstractSimulationTableModel realModel;
    /**
     * Provide a model that this model transposes rows and columns.
     */
    public TransposedSimTableModel(AbstractSimulationTableModel  model) {
        realModel = model;
    }
    /**
     * return the original columns as rows HeaderList
     * @return the row header list model
     */
    public ListModel getRowHeaderListModel() {
        // The row headers of the transposed table are the wrapped model's column names, read live
        // on each call. A wrapped model with 3 rows and 5 columns gives 5 row headers.
        ListModel rowHeaderList = new AbstractListModel() {

            /* (non-Javadoc)
             * @see javax.swing.ListModel#getElementAt(int)
             */
            public Object getElementAt(int index) {
                return realModel.getColumnName(index);
            }
            /* (non-Javadoc)
             * @see javax.swing.ListModel#getSize()
             */
            public int getSize() {
                return realModel.getColumnCount();
            }
        };
        return rowHeaderList;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        // The counts are swapped: a wrapped model of 3 rows by 5 columns appears here as 5 rows by
        // 3 columns.
        return realModel.getRowCount();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        return realModel.getColumnCount();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int col) {
        // The indices are swapped before delegating, so cell (4, 2) here is cell (2, 4) in the
        // wrapped model.
        return realModel.getValueAt(col, row);
    }
    /**
     * get the column name from the original model
     * @see javax.swing.table.DefaultTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column)
    {
        // use the original model's row header list: get the element at the column and return its toString
        return realModel.getRowHeaderListModel().getElementAt(column).toString();
    }

    /**
     * return a new row header renderer
     * @return the renderer
     */
    public ListCellRenderer getRowHeaderRenderer() {
        return new RowHeaderRenderer();        
    }
    /**
     * This uses the same index swap as getValueAt, for the numeric value.
     */
    public double getPrimitiveValueAt(int row, int col) {
        return realModel.getPrimitiveValueAt(col, row);
    }
    public void setForecast(ForecastHolder forecast){
        realModel.setForecast(forecast);
    }
}
