/*
 * Table model that lists variables for selection, one row per Variable. Each row has a selection
 * cell, the variable name, and an editable mapping-name cell that starts empty. As with the other
 * selection tables, multipleSelection must be set before updateData so the first cell becomes a
 * Boolean rather than a radio choice tied to a shared ButtonGroup. setSelectAll and disSelectAll
 * then set column 0 for each row.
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

    private boolean multipleSelection;
	
	public OutputVarSelectAdapter() {
		multipleSelection = false;
		this.addColumn(RB.getString("OutputVarSelectAdapter.Select.txt"), INIT_RADIO, true);
		this.addColumn(RB.getString("OutputVarSelectAdapter.Name.txt"));		
		this.addColumn(RB.getString("OutputVarSelectAdapter.Mapping.Name.txt"), null, true);		
	}
	
	/**
	 * An empty array leaves the table with no rows, but listeners are still notified.
	 */
	public void updateData(Variable[] varArray) {
        this.clearRowData();

        ButtonGroup group1 = new ButtonGroup();
        
        for(Variable var : varArray) {
            Object choose;
			if(isMultipleSelection()){
				choose=new Boolean(false);
			}else {
				choose=new RadioChoice(group1);
			}

			// The Variable itself becomes the row's user object, while the third cell starts as an
			// empty string for the user to fill in.
			Object[] rowData = {choose, var.getName(), ""}; 
            this.addRow(new Row(rowData, var));
        }
        this.fireTableDataChanged();        
	}
	
    public boolean isMultipleSelection() {
		return multipleSelection;
	}
	
    public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}
	
	/**
	 * The row count comes from the size of the user-object list, and true is written to the
	 * selection column of each row.
	 */
	public void setSelectAll(){
		java.util.List objectList = this.getUserObjects();

		// set selected flag
		int count = objectList.size();

		for(int i=0; i<count; i++){
			this.setValueAt(true, i, 0);
		}
	}

	public void disSelectAll(){
		java.util.List objectList = this.getUserObjects();

		// set selected flag
		int count = objectList.size();

		for(int i=0; i<count; i++){
			this.setValueAt(false, i, 0);
		}
	}
	
}
