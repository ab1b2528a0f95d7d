package com.ralnoro.analytics.dtree.visuals.table.editor;

import com.ralnoro.analytics.dtree.model.NameValuePair;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.table.DTreeTableSorter;
import com.ralnoro.analytics.dtree.visuals.table.VariablesTable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Variable role table cell editor.
 * 
 * 
 */
public class VariableRoleTableCellEditor extends DTreeVariableTableCellEditor
{

	/**
	 * Constructor will create a table cell editor with a combobox
	 * containing the
	 * <code>definedRoles<code> as the editing choices.
	 * <p>
	 * A listener is added to the combobox so that editor knows when the
	 * role has changed.
	 * 
	 */
	public VariableRoleTableCellEditor(VariablesTable T, NameValuePair[] definedRoles)
	{
		super(T, definedRoles);
		// This is the base class's combobox, so the Enter key listener stays active alongside this
		// one.
		final JComboBox comboBox = (JComboBox) super.getTableCellEditorComponent();
		comboBox.addItemListener(new ItemListener() {
			// A role pick goes straight into the model at the selected cell. When no row or column
			// is selected (-1), the pick is ignored.
			public void itemStateChanged(ItemEvent e)
			{
				Object selectedVal = comboBox.getSelectedItem();
				// The cast requires the table's model to be a DTreeTableSorter.
				DTreeTableSorter mdl = (DTreeTableSorter) table.getModel();
				int row = table.getSelectedRow();
				int col = table.getSelectedColumn();
				if ((row >= 0) && (col >= 0))
				{
				    mdl.setValueAt(selectedVal, row, col);
				    // The edited row is selected again after the model update.
				    table.getSelectionModel().setSelectionInterval(row, row);
				}
			}
		});
	}

	/**
	 * Returns <code>true</code> if the new value is valid. It is not
	 * valid when a variable of type 2 is given the role value 3.
	 */
	protected boolean isNewValueValid(Object row, NameValuePair newValue) {
		// Type 2 with role value 3 is the one rejected pairing.
		boolean isValid = true;
		Variable var = (Variable) row;
		if ((var.getType() == 2)
			&& (newValue.getIntValue() == 3))
		{
			isValid = false;
		}
		return isValid;
	}
}
