/*
 * Exposes a DataModel as a Swing table where variables are columns and observations are rows; each
 * call reads straight through to the model.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.sg.datamodel.DataModel;

import javax.swing.table.AbstractTableModel;

/**
 * Table model backed by a DataModel
 *
 */
class MiningResultsProviderTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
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
	 * Swing passes the row first while the DataModel takes the variable index first, so the
	 * arguments are swapped.
	 */
	public Object getValueAt(int nRow, int nCol) {
		return dataModel.getValue(nCol, nRow);
	}
}
