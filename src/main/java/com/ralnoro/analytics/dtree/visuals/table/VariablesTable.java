/*
 * Lists the variables of a decision tree and pushes edits back into the Variables object and into
 * each Variable. The table model is wrapped in a DTreeTableSorter tied to the header, so the base
 * listener hears UPDATE events from the sorter and calls updateTable. That method routes by edited
 * column to the role, measurement, sort order or missing value policy handler. Each handler reads
 * the row's Variable from column 0 and the chosen NameValuePair from the edited cell.
 */
package com.ralnoro.analytics.dtree.visuals.table;

import com.ralnoro.analytics.dtree.model.NameValuePair;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.Variables;
import com.ralnoro.analytics.dtree.visuals.DialogResourceHelper;
import com.ralnoro.analytics.dtree.visuals.table.editor.VariableMeasurementTableCellEditor;
import com.ralnoro.analytics.dtree.visuals.table.editor.VariableRoleTableCellEditor;
import com.ralnoro.analytics.dtree.visuals.table.model.VariablesTableModel;
import com.ralnoro.analytics.dtree.visuals.table.renderer.VariableTableCellRenderer;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * Represents the variables on the variables pane of the decision
 * tree
 */
public class VariablesTable extends DTreeTable {
	
	/**
	 * Preferred column widths in pixels; the table's resize mode may stretch or shrink columns
	 * from these starting sizes.
	 */
	public static final int NAMECOLWIDTH = 40;
	public static final int LABELCOLWIDTH = 60;
	public static final int TYPECOLWIDTH = 40;
	public static final int FORMATCOLWIDTH = 35;
	public static final int ROLECOLWIDTH = 30;
	public static final int MEASUREMENTCOLWIDTH = 40;
	public static final int SORTORDERCOLWIDTH = 60;
	public static final int MISSINGVALPOLCOLWIDTH = 90;
	
	protected Variables variables;
	protected DTreeTableSorter sorter;
	protected DialogResourceHelper helper;

	
	public VariablesTable(boolean ro) {
		super(ro);
	}
	
	/**
	 * The fields are set before super.setModel because the base call runs initEditorsAndRenderers,
	 * which reads helper. After this, getModel returns the sorter, not m.
	 */
	public void setModel(VariablesTableModel m, Variables vars, DialogResourceHelper hlpr) {
		variables = vars;
		helper = hlpr;
		sorter = new DTreeTableSorter(m);
		sorter.setTableHeader(getTableHeader());
		super.setModel(sorter);

	}
	
	protected void initEditorsAndRenderers() {
		
		// name column
		TableColumn col = getColumnModel().getColumn(0);
		col.setCellRenderer(new VariableTableCellRenderer());
		col.setPreferredWidth(NAMECOLWIDTH);
		
		// label column
		col = getColumnModel().getColumn(1);
		col.setCellRenderer(new VariableTableCellRenderer());
		col.setPreferredWidth(LABELCOLWIDTH);
		

		// role column
		col = getColumnModel().getColumn(2);
		col.setCellEditor(new VariableRoleTableCellEditor(this, helper.getRoles()));
		col.setCellRenderer(new VariableTableCellRenderer());
		col.setPreferredWidth(ROLECOLWIDTH);
		
		// measurement column
		col = getColumnModel().getColumn(3);
		col.setCellEditor(new VariableMeasurementTableCellEditor(this, helper.getMeasurements()));
		col.setCellRenderer(new VariableTableCellRenderer());
		col.setPreferredWidth(MEASUREMENTCOLWIDTH);
		
	}
	
	// handle changes to the role, measurement, sort order or missing value policy
	protected void updateTable(TableModelEvent e) {
		super.updateTable(e);
		// Only the event's column picks the handler. A whole-row event reports no single column,
		// so it falls to the default and changes nothing.
		switch(e.getColumn()) {
		case 2:
			updateRole(e);
			break;
		case 3:
			updateMeasurement(e);
			break;
		case 6:
			updateSortOrder(e);
			break;
		case 7:
			updateMissingValuePolicy(e);
			break;
		default:
			// no other special handling needed
		}
	}
	
	/**
	 * Only the first row of the event is handled. Target and frequency are single slots:
	 * removeTarget or removeFrequency runs before the new variable is added. Role 0 undoes
	 * whatever role the Variable currently reports, and any other value changes nothing. In every
	 * case the row data is refreshed afterwards.
	 */
	protected void updateRole(TableModelEvent e) {
		Variable variable = (Variable)getValueAt(e.getFirstRow(), 0);
		NameValuePair role = (NameValuePair)getValueAt(e.getFirstRow(), e.getColumn());
		
		// 5 = target, 3 = frequency, 4 = input, 0 = no role
		if(role.getIntValue() == 5) {
			variables.removeTarget();
			variables.addTarget(variable);
		}
		else if(role.getIntValue() == 3) {
			variables.removeFrequency();
			variables.addFrequency(variable);
		}
		else if(role.getIntValue() == 4) {
			variables.addInput(variable);
	   }
		else if(role.getIntValue() == 0) {
			switch(variable.getRole()) {
			case 3 :
				variables.removeFrequency();
				break;
			case 4 :
				variables.removeInput(variable);
				break;
			case 5 :
				variables.removeTarget();
				break;
			}
		}
		// if we can't find it or if its related to a role not done, do nothing....
		getDecisionTreeTableModel().refreshRowData();

	}
	
	/**
	 * Changing the measurement also resets the sort order: measurement 3 maps to helper sort order
	 * 1 and any other value to -1. The new order is written both to the Variable and to column 6
	 * so the row shows it, and then the event's rows are reported as updated.
	 */
	protected void updateMeasurement(TableModelEvent e) {
		
		int row = e.getFirstRow();
		int col = e.getColumn();
		
		Variable variable = (Variable)getValueAt(e.getFirstRow(), 0);
		NameValuePair measurement = (NameValuePair)getValueAt(row, col);
		
		variable.setMeasurement(measurement.getIntValue());
		
		NameValuePair sortUsing = null;
		NameValuePair sortOrder = null;
		
		// measurement 3 gets sort order 1, all others get -1
		if(measurement.getIntValue() == 3) {
			sortOrder = helper.getSortOrder(1);
		}
		else {
			sortOrder = helper.getSortOrder(-1);
		}
		variable.setSortOrder(sortOrder.getIntValue());
		setValueAt(sortOrder, row, 6);
		

		getDecisionTreeTableModel().fireTableRowsUpdated(e.getFirstRow(), e.getLastRow());

	}
	
	/**
	 * Copies the chosen int value into the Variable, while the cell keeps the NameValuePair.
	 */
	protected void updateSortOrder(TableModelEvent e) {
		Variable variable = (Variable)getValueAt(e.getFirstRow(), 0);
		NameValuePair sortOrder = (NameValuePair)getValueAt(e.getFirstRow(), e.getColumn());
		variable.setSortOrder(sortOrder.getIntValue());
	}
	
	protected void updateMissingValuePolicy(TableModelEvent e) {
		Variable variable = (Variable)getValueAt(e.getFirstRow(), 0);
		NameValuePair missingValuePolicy = (NameValuePair)getValueAt(e.getFirstRow(), e.getColumn());
		variable.setMissingValuePolicy(missingValuePolicy.getIntValue());
	}
	
	/**
	 * Only the name column is fixed.
	 */
	public boolean isCellFixed(int row, int col) {
		if(col == 0) {
			return true;
		}
		else {
			return false;
		}
	}

}
