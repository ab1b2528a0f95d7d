/*
 * Shows one row per decision with its cost function and cost, on top of the read-only handling in
 * DTreeTable. The two-argument setModel stores the resource helper before the base setModel runs,
 * because column setup reads the cost functions from it. Whether the cost column can be edited
 * depends on the cost function chosen in the same row.
 */
package com.ralnoro.analytics.dtree.visuals.table;

import com.ralnoro.analytics.dtree.model.NameValuePair;
import com.ralnoro.analytics.dtree.visuals.DialogResourceHelper;
import com.ralnoro.analytics.dtree.visuals.table.editor.CostFunctionTableCellEditor;
import com.ralnoro.analytics.dtree.visuals.table.editor.DoubleTableCellEditor;
import com.ralnoro.analytics.dtree.visuals.table.model.DecisionsTableModel;
import com.ralnoro.analytics.dtree.visuals.table.renderer.VariableTableCellRenderer;

import javax.swing.table.TableColumn;

/**
 * Represents the cost functions for decisions that were created through the
 * 'Decisions' pane of the decision tree
 */
public class DecisionsTable extends DTreeTable {
	
	protected DialogResourceHelper helper;
	
	public DecisionsTable(boolean ro) {
		super(ro);
	}
	
	/**
	 * The helper must be set first, because the base setModel calls initEditorsAndRenderers when
	 * the model has columns, and that call dereferences helper.
	 */
	public void setModel(DecisionsTableModel m, DialogResourceHelper hlpr) {
		helper = hlpr;
		super.setModel(m);
	}
	
	protected void initEditorsAndRenderers() {

		TableColumn col = getColumnModel().getColumn(0);
		col.setCellRenderer(new VariableTableCellRenderer());
		
		col = getColumnModel().getColumn(1);
		col.setCellRenderer(new VariableTableCellRenderer());
		
		col = getColumnModel().getColumn(2);
		col.setCellRenderer(new VariableTableCellRenderer());
		col.setCellEditor(new CostFunctionTableCellEditor(this, helper.getCostFunctions()));
		
		col = getColumnModel().getColumn(3);
		col.setCellRenderer(new VariableTableCellRenderer());
		col.setCellEditor(new DoubleTableCellEditor(0.0, 1.0));
		
	}
	
	/**
	 * Column 3 skips the base check, so the model's own editability is not consulted there. A row
	 * whose cost function has int value 2 locks its cost even when the table is not read-only.
	 */
	public boolean isCellEditable(int row, int column) {
		if(column == 3) {
			// the cost is not editable for cost function 2
			NameValuePair val = (NameValuePair)getValueAt(row, 2);
			if(val.getIntValue() == 2) {
				return false;
			}
			else {
				return !readOnly;
			}
		}
		else {
			return super.isCellEditable(row, column);
		}
	}
	
	public boolean isCellFixed(int row, int col) {
		return false;
	}

}
