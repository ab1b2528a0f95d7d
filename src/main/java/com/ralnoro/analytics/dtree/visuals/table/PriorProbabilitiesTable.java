/*
 * Shows prior values for each target value in a four-column table where only column 3 can be
 * changed, through an editor limited to doubles from 0 to 1. The model and the target values are
 * supplied together, and the target values are stored before the base class builds the editors.
 */
package com.ralnoro.analytics.dtree.visuals.table;

import com.ralnoro.analytics.dtree.model.TargetValues;
import com.ralnoro.analytics.dtree.visuals.table.editor.DoubleTableCellEditor;
import com.ralnoro.analytics.dtree.visuals.table.model.PriorProbabilitiesTableModel;
import com.ralnoro.analytics.dtree.visuals.table.renderer.VariableTableCellRenderer;

import javax.swing.table.TableColumn;

/**
 * Represents the user defined prior probabilities used in decisions
 */
public class PriorProbabilitiesTable extends DTreeTable {
	
	protected TargetValues targetValues;
	
	public PriorProbabilitiesTable(boolean ro) {
		super(ro);
	}
	
	public void setModel(PriorProbabilitiesTableModel m, TargetValues tv) {
		targetValues = tv;
		super.setModel(m);
	}
	
	protected void initEditorsAndRenderers() {

		TableColumn col = getColumnModel().getColumn(0);
		col.setCellRenderer(new VariableTableCellRenderer());
		
		col = getColumnModel().getColumn(1);
		col.setCellRenderer(new VariableTableCellRenderer());
		
		col = getColumnModel().getColumn(2);
		col.setCellRenderer(new VariableTableCellRenderer());
		
		col = getColumnModel().getColumn(3);
		col.setCellRenderer(new VariableTableCellRenderer());
		col.setCellEditor(new DoubleTableCellEditor(0.0, 1.0));
	}
	
	/**
	 * Columns 0 to 2, and any other index, count as fixed; only column 3 does not.
	 */
	public boolean isCellFixed(int row, int col) {
		if(col == 3) {
			return false;
		}
		else {
			return true;
		}
	}
	

}
