/*
 * Table cell editor that wraps either a text field or a combo box. Each time a table asks for the
 * editor component, it schedules keyboard focus onto whichever of the two was supplied, so typing
 * or arrow-key selection goes straight into the editor.
 */
package com.ralnoro.analytics.eminer.visuals.varsel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class VarselManualCellEditor extends DefaultCellEditor {

	private JTextField m_jTextfield;
	private JComboBox m_jComboBox;
	
	public VarselManualCellEditor(JTextField tf) {
		super(tf);
		m_jTextfield = tf;
		// A click count of zero lets any click or typed key start editing at once; the combo box
		// constructor keeps the DefaultCellEditor default.
		setClickCountToStart(0);
	}
	
	public VarselManualCellEditor(JComboBox cb) {
		super(cb);
		m_jComboBox = cb;
	}
	
	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
		final Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Focus is requested later on the event thread because the returned component is not yet
		// placed in the table when this method returns.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			  if (m_jTextfield != null)
			    m_jTextfield.grabFocus();
			  if (m_jComboBox != null)
			    m_jComboBox.grabFocus();
			}
		});
		return c;
	}
}
