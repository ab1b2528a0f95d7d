/*
 * One instance renders and edits a whole column, so its text field and combo box are shared and
 * reset on each call. Values arrive raw: rendering turns them into display text through the
 * table's VariablesTableModel. Editing loads the raw value into the chosen editor, and
 * getCellEditorValue hands a raw value back. Enter in the text field, or an action on the combo
 * box, ends the edit through stopCellEditing.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The cell of a variable's attribute (a column of the variables table): shows the attribute's display
 * text for the raw value, bold on white where the attribute may be edited, on grey where not; edits it
 * in a drop-down of the attribute's choices, or else in a text field. The value edited is the raw one.
 */
public class MetaDataCell extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
	/**
	 * Background for cells that can't be edited; the two lighter colours mark selected editable
	 * cells and selected cells that can't be edited.
	 */
	public static final Color nonEditable = new Color(211, 211, 211);
	public static final Color selectedEditableLight = new Color(204, 204, 232);
	public static final Color selectedLight = new Color(153, 153, 204);

	private final VariableAttribute attribute;
	private final CellTextField renderer = new CellTextField();
	private final CellTextField textEditor = new CellTextField();
	/**
	 * Both stay null unless the attribute's control is a ChoiceListControl; even then choices may
	 * be null, which leaves the drop-down empty.
	 */
	private JComboBox choiceEditor;
	private Choice[] choices;

	public MetaDataCell(VariableAttribute attribute) {
		this.attribute = attribute;
		renderer.setBorder(null);
		textEditor.addActionListener(e -> stopCellEditing());
		if (attribute.getControl() instanceof ChoiceListControl) {
			choices = ((ChoiceListControl) attribute.getControl()).getChoices();
			choiceEditor = new JComboBox();
			if (choices != null) for (Choice c : choices) choiceEditor.addItem(c.getDisplayValue());
			choiceEditor.addActionListener(e -> stopCellEditing());
		}
	}

	public VariableAttribute getAttribute() {
		return attribute;
	}

	/**
	 * Falls back to the raw text when the table's model is not a VariablesTableModel or the model
	 * gives no display text for this value.
	 */
	private String display(JTable table, Object value) {
		String raw = value == null ? "" : value.toString();
		if (table != null && table.getModel() instanceof VariablesTableModel) {
			String d = ((VariablesTableModel) table.getModel()).getDisplayValue(attribute.getName(), raw);
			if (d != null) return d;
		}
		return raw;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		renderer.setText(display(table, value));
		// A cell counts as editable only if the attribute allows editing and the table's own cell
		// rule agrees.
		boolean editable = attribute.isEditable() && table != null && table.isCellEditable(row, column);
		if (editable) {
			renderer.setFont(table.getFont().deriveFont(Font.BOLD));
			renderer.setBackground(isSelected ? selectedEditableLight : Color.white);
		} else {
			if (table != null) renderer.setFont(table.getFont());
			renderer.setBackground(isSelected ? selectedLight : nonEditable);
		}
		return renderer;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		String raw = value == null ? "" : value.toString();
		if (choiceEditor != null) {
			int index = -1;
			for (int i = 0; choices != null && i < choices.length; i++)
				if (choices[i].getRawValue().equalsIgnoreCase(raw)) index = i;
			choiceEditor.setSelectedIndex(index);
			return choiceEditor;
		}
		textEditor.setText(raw);
		return textEditor;
	}

	public Object getCellEditorValue() {
		if (choiceEditor != null) {
			int i = choiceEditor.getSelectedIndex();
			// With nothing selected the result is null rather than a raw value.
			return i < 0 || choices == null ? null : choices[i].getRawValue();
		}
		return textEditor.getText();
	}
}
