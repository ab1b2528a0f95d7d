package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The text field of the property sheet's and the table editor's cells: no border of its own,
 * the table's selection colors while its row is selected, and a way to commit the typed text.
 */
public class CellTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public CellTextField() {
		setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		setInverse(false);
	}

	/**
	 * Shows the field in the selection colors of a table, or in the plain colors.
	 */
	public void setInverse(boolean inverse) {
		Color bg = UIManager.getColor(inverse ? "Table.selectionBackground" : "Table.background");
		Color fg = UIManager.getColor(inverse ? "Table.selectionForeground" : "Table.foreground");
		if (bg != null) {
			setBackground(bg);
		}
		if (fg != null) {
			setForeground(fg);
		}
	}

	/**
	 * Commits the typed text: the field's action listeners are told, as on Enter.
	 */
	public void finishEditing() {
		postActionEvent();
	}
}
