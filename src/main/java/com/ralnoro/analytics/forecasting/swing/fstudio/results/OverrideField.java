package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import java.text.DecimalFormatSymbols;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The text field that edits an override value: it takes digits, the locale's decimal separator
 * and, where negative overrides are allowed, a leading minus sign.
 */
public class OverrideField extends JTextField {
	private final boolean negativeAllowed;
	private OverrideCellEditor cellEditor;

	public OverrideField(boolean negativeAllowed) {
		this.negativeAllowed = negativeAllowed;
		setHorizontalAlignment(JTextField.TRAILING);
		setDocument(new NumberDocument());
	}

	public void setCellEditor(OverrideCellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}

	public OverrideCellEditor getCellEditor() {
		return cellEditor;
	}

	public boolean isNegativeAllowed() {
		return negativeAllowed;
	}

	/** Refuses any insert that would not leave a (partial) number. */
	private class NumberDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null)
				return;
			String text = getText(0, getLength());
			String next = text.substring(0, offs) + str + text.substring(offs);
			char sep = new DecimalFormatSymbols().getDecimalSeparator();
			boolean sepSeen = false;
			for (int i = 0; i < next.length(); i++) {
				char c = next.charAt(i);
				if (Character.isDigit(c))
					continue;
				if (c == '-' && i == 0 && negativeAllowed)
					continue;
				if (c == sep && !sepSeen) {
					sepSeen = true;
					continue;
				}
				getToolkit().beep();
				return;
			}
			super.insertString(offs, str, a);
		}
	}
}
