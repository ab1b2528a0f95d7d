package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * The table of a variables editor: one row a variable, one column an attribute, each column drawn and
 * edited by the attribute's MetaDataCell. A value entered on a row of the previous selection goes to
 * every row of it. The action listeners hear of each edit.
 */
public class VariablesTable extends JTable {
	private int[] previousRows;
	private final List<ActionListener> actionListeners = new ArrayList<ActionListener>();

	public VariablesTable(VariablesTableModel model, VariablesFilterTableColumnModel columnModel) {
		super(model, columnModel);
		for (int c = 0; c < model.getColumnCount(); c++) {
			VariableAttribute attribute = model.getVariableAttribute(c);
			TableColumn tc = new TableColumn(c);
			tc.setHeaderValue(attribute.getDisplayName());
			tc.setIdentifier(attribute);
			MetaDataCell cell = new MetaDataCell(attribute);
			tc.setCellRenderer(cell);
			tc.setCellEditor(cell);
			columnModel.addColumn(tc);
		}
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public void setValueAt(Object value, int row, int column) {
		boolean inPrevious = false;
		if (previousRows != null) for (int r : previousRows) inPrevious |= r == row;
		if (inPrevious) {
			for (int r : previousRows) super.setValueAt(value, r, column);
		} else {
			super.setValueAt(value, row, column);
		}
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "edit");
		for (ActionListener l : new ArrayList<ActionListener>(actionListeners)) l.actionPerformed(e);
	}

	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}

	public void removeActionListener(ActionListener l) {
		actionListeners.remove(l);
	}

	public int[] getPreviousRows() {
		return previousRows;
	}

	public void setPreviousRows(int[] rows) {
		previousRows = rows;
	}

	/** The attributes of each selected variable, by attribute name. */
	public Map[] getSelectedMetadata() {
		VariablesTableModel model = (VariablesTableModel) getModel();
		int[] rows = getSelectedRows();
		Map[] out = new Map[rows.length];
		for (int i = 0; i < rows.length; i++) {
			int r = convertRowIndexToModel(rows[i]);
			Map<String, Object> m = new HashMap<String, Object>();
			for (int c = 0; c < model.getColumnCount(); c++) m.put(model.getVariableAttribute(c).getName(), model.getValueAt(r, c));
			out[i] = m;
		}
		return out;
	}

	/** The names of all the variables (the first column), in the model's order. */
	public String[] getVariableNames() {
		String[] names = new String[getModel().getRowCount()];
		for (int r = 0; r < names.length; r++) {
			Object v = getModel().getValueAt(r, 0);
			names[r] = v == null ? null : v.toString();
		}
		return names;
	}

	/** The names (the first column) of the selected variables. */
	public String[] getSelectedVariables() {
		int[] rows = getSelectedRows();
		String[] names = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			Object v = getModel().getValueAt(convertRowIndexToModel(rows[i]), 0);
			names[i] = v == null ? null : v.toString();
		}
		return names;
	}

	public void dispose() {
		if (isEditing()) getCellEditor().cancelCellEditing();
		actionListeners.clear();
		previousRows = null;
	}
}
