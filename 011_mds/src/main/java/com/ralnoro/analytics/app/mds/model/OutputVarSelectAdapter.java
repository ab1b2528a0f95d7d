/*
 * Builds a three-column table from an array of Variable objects: a selection cell, the variable
 * name, and a mapping-name cell that starts empty. Each updateData call discards the old rows and
 * adds one row per variable, keeping the Variable as that row's object. Whether the selection cell
 * is a checkbox or a radio choice follows multipleSelection at the time the rows are built.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.List;

import javax.swing.ButtonGroup;

public class OutputVarSelectAdapter extends AppTableModel {

	private boolean multipleSelection = false;

	public OutputVarSelectAdapter() {        
		super();
		addColumn(RB.getString("OutputVarSelectAdapter.Select.txt"), INIT_RADIO, true);
		addColumn(RB.getString("OutputVarSelectAdapter.Name.txt"));
		addColumn(RB.getString("OutputVarSelectAdapter.Mapping.Name.txt"),null, true);
		clearRowData();
	}

	public void updateData(Variable[]  varArray) {

	    	clearRowData();

	    	Object rowData[]; //Array must be instantiated for each row  
	    	// A new group for each load keeps radio choices from an earlier array out of this
	    	// load's group.
	    	ButtonGroup buttonGroup = new ButtonGroup();
	    	for(Variable variable: varArray)
	    	{
	    		Object choose;
				if(isMultipleSelection()){
					choose = new Boolean(false);
				}
				else{
					choose = new RadioChoice(buttonGroup);
				}
	    		rowData = new Object[] {choose, variable.getName(), ""};
	    		addRow( new Row(rowData, variable));
			}
	    	fireTableDataChanged();

	}

	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}
	
	public void setSelectAll() {
		//select all table rows
		List objectList = getUserObjects();
		// The size of getUserObjects serves as the row count, and true is written into column 0 of
		// each row; with no rows the loop does nothing.
		int count = objectList.size();

		for (int i=0; i< count; i++){
			setValueAt(true, i, 0);
		}

	}
	
	public void disSelectAll() {
		//deselect all table rows
		List objectList = getUserObjects();
		// Same row count as in setSelectAll, but writes false into column 0 of every row.
		int count = objectList.size();

		for (int i=0; i< count; i++){
			setValueAt(false, i, 0);
		}

	}
	
}
