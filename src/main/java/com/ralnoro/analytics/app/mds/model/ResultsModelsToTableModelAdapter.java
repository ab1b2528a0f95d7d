/*
 * Displays models as a read-only five-column table of name, path, algorithm, type display name and
 * creator. updateData replaces all rows with one row per model, in list order, and keeps the model
 * as each row's object.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

public class ResultsModelsToTableModelAdapter extends AppTableModel {

	private static final long serialVersionUID = 1L;

	public ResultsModelsToTableModelAdapter() {        
		super();
        addColumn(RB.getString("ResultsModelsToTableModelAdapter.Name.txt"));
        addColumn(RB.getString("ResultsModelsToTableModelAdapter.Path.txt"));
        addColumn(RB.getString("ResultsModelsToTableModelAdapter.Algorithm.txt"));
        addColumn(RB.getString("ResultsModelsToTableModelAdapter.Type.txt"));
        addColumn(RB.getString("ResultsModelsToTableModelAdapter.ModelCreator.txt"));
	}

	public void updateData(List<Model> models) {

	    clearRowData();

	    Object rowData[]; //Array must be instantiated for each row  
		Iterator<Model> iter = models.iterator();
		while(iter.hasNext()){
			Model miningModel = iter.next();
			
			rowData = new Object[] { miningModel.getName(), miningModel.getModelPath(), 
					miningModel.getAlgorithm(), miningModel.getModelTypeDisplayName(),miningModel.getModelCreator()};

			addRow( new Row(rowData, miningModel));

		}
		fireTableDataChanged();
	}
		
	/**
	 * Returning false for every cell makes the table read-only no matter how the columns were
	 * added, since JTable checks this method before starting an edit.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

}
