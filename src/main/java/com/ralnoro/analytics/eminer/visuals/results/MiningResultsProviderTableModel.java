/*
 * Presents a DataModel as a Swing table, with variables as columns and observations as rows; every
 * call delegates straight to the model.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.sg.datamodel.DataModel;

import javax.swing.table.AbstractTableModel;

class MiningResultsProviderTableModel extends  AbstractTableModel {
    
    DataModel dataModel;
    
     public MiningResultsProviderTableModel(DataModel dataModel) {
         
         this.dataModel = dataModel;
     }
    
    public int getColumnCount() {
        return dataModel.getNumVars();
    }

    public String getColumnName(int column) {
        return dataModel.getVarName(column);
    }

    public int getRowCount() {
        return dataModel.getNumObs();
    }

    /**
     * DataModel.getValue takes the column before the row, so the two arguments are passed in
     * swapped order.
     */
    public Object getValueAt(int nRow, int nCol) {
        return dataModel.getValue(nCol, nRow);
    }
    
 }
