/*
 * Edits table cells as numbers in the default locale's number format, inside a borderless
 * formatted text field. Values coming in are turned into that format for display, and the text
 * typed by the user is parsed back, usually into a Double.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

public class DoubleCellEditor extends DefaultCellEditor {
	protected NumberFormat numberFormat;

	public DoubleCellEditor() {
		super(new JFormattedTextField(NumberFormat.getInstance()));
		numberFormat = NumberFormat.getInstance();
		((JFormattedTextField) this.getComponent()).setBorder(BorderFactory
				.createEmptyBorder());

	}

	public JFormattedTextField getTextField() {
		return (JFormattedTextField) this.getComponent();
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// A string in Java number syntax, such as "1234.5", becomes a Double so the next step
		// shows it as "1,234.5" in an English locale; other strings reach the field unchanged.
		if (value instanceof String) {
			try {
				value = new Double(Double.parseDouble((String) value));
			} catch (Exception e) {
			}
		}

		if (value instanceof Number) {
			value = numberFormat.format(value);
		}

		return super.getTableCellEditorComponent(table, value, isSelected, row,
				column);
	}

	public Object getCellEditorValue() {
		String s = ((JFormattedTextField) this.getComponent()).getText();
		ParsePosition pos = new ParsePosition(0);
		Number parsed = numberFormat.parse(s, pos);
		// Requiring the parse to consume the whole text rejects partial reads: for "12abc" the
		// index stops at 2, so the other attempts run.
		if (parsed != null && pos.getIndex() == s.length()) {
			return new Double(parsed.doubleValue());
		}
		try {
			// The locale format, such as "1,234.5" in an English locale, is tried first when it
			// reads the whole text, then plain Java number syntax such as "1234.5". If both fail,
			// the raw text is returned.
			double d = Double.parseDouble(s);
			Number n = new Double(d);
			return new Double(n.doubleValue());
		} catch (Exception e1) {
			try {
				return numberFormat.parseObject(s);
			} catch (Exception e2) {
				return s;
			}
		}
	}
}
