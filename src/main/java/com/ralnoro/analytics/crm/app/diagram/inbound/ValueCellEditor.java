package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.commands.SelectVariableValueCommand;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * Class for editing a cell in the variables table as a value. 
 */
public class ValueCellEditor extends ButtonCellEditor {

	protected VariableTablePanel _varTable;
	private FlowInterface _flow;
	private Object _varContext;
	
	/**
	 * Constructor
	 * @param varTable the variable table panel
	 * @param col the column index
	 */
	public ValueCellEditor(VariableTablePanel varTable, int col) {
		// Editors built this way pass a null flow and a null context to the value command.
		this(varTable, col, null, null);
	}

	/**
	 * Constructor
	 * @param varTable the variable table panel
	 * @param col the column index
	 * @param flow the flow for which a value is being defined
	 * @param varContext an object used for managing variable context
	 * for the flow
	 */
	public ValueCellEditor(VariableTablePanel varTable, int col,
			FlowInterface flow, Object varContext) {

		_varTable = varTable;
		_flow = flow;
		_varContext = varContext;
	}

	// don't allow edit if variable is an array
	protected boolean isEditable(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// The view row is converted with convertMARowIndexToMAModel before indexing the variable
		// list, so a reordered view still maps to the right variable. A null entry is never
		// editable.
		IBVariableDO var = 
			(IBVariableDO) _varTable.getVariables().get(_varTable.getTable().convertMARowIndexToMAModel(row));
		if (var != null)
			return !var.isArray();
		return false;
	}

	// formats the value using the table's time zone
	protected String convertValueToString(Object value) {
		return TextFormatter.formatValue(value,
				_varTable.getTimeZone());
	}
	
	public void actionPerformed(ActionEvent e) {
		// The button only works on the selected row. With none selected it throws
		// IllegalStateException instead of editing an arbitrary variable.
		int selRow = _varTable.getTable().getSelectedRow();
		if (selRow >= 0) {
			IBVariableDO var = 
				(IBVariableDO) _varTable.getVariables().get(_varTable.getTable().convertMARowIndexToMAModel(selRow));
			final SelectVariableValueCommand cmd = new SelectVariableValueCommand(_varTable, this, var, _flow, _varContext);
			cmd.execute(null);
		}
		else
			throw new IllegalStateException("No row selected while editing value.");
	}
	
}
