/*
 * Renders list cells as a reused opaque label whose mnemonic comes from a resource key chosen by
 * the cell's position. For groups -1 and -3, the constructor picks a fixed subset of the given
 * names in a set order. Each index then selects the resource text "PSView.<name>.txt" for that
 * row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.swing.visuals.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ListManager extends JLabel implements ListCellRenderer {
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");
	private static final String rbPrefix = "PSView.";
	private static final String rbSuffix = ".txt";

	private String[] groupNames;
	public ListManager(String[] names, int group,  int length) {
		setOpaque(true);
		// Only these two groups fill groupNames. Here names needs at least 11 entries, length at
		// least 7, and an eighth entry is added only when length is 8.
		if (group == -1 || group == -3){
			groupNames = new String[length];
			groupNames[0] =  names[7];
			groupNames[1] =  names[0];
			groupNames[2] =  names[1];
			groupNames[3] =  names[2];
			groupNames[4] =  names[9];
			groupNames[5] =  names[3];
			groupNames[6] =  names[10];
			if (length == 8) groupNames[7] =  names[4];
		}
	}

	/**
	 * The row index chooses the groupNames entry, so the list must have no more rows than
	 * groupNames has entries. The same label is returned for every cell.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		setText((String)value);
		setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString(rbPrefix+groupNames[index]+rbSuffix)));
		// Selected rows use a fixed blue background with white text, and other rows take the
		// list's own colours.
		if (isSelected) {
			setBackground(new Color(49, 106, 197));
			setForeground(new Color(255, 255, 255));
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		return this;
	}
}
