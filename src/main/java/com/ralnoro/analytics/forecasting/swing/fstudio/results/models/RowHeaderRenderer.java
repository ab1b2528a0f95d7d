package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Draws a row header of the forecast tables the way the table header draws a column: header
 * colours, font and border, the label text from the list value.
 */
public class RowHeaderRenderer extends JLabel implements ListCellRenderer {

	public RowHeaderRenderer() {
		setOpaque(true);
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setForeground(UIManager.getColor("TableHeader.foreground"));
		setBackground(UIManager.getColor("TableHeader.background"));
		setFont(UIManager.getFont("TableHeader.font"));
		String text = value == null ? "" : value.toString();
		setText(text);
		setToolTipText(text.length() == 0 ? null : text);
		return this;
	}
}
