/*
 * Renders table cells to look like header buttons, using the header cell border with the text
 * placed left of a blank icon. Text and tooltip are set to the value's string, or empty for null.
 * Alignment is taken per view column from the array, or left when the array is null. The renderer
 * returns itself.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import com.ralnoro.analytics.eminer.visuals.BlankIcon;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class ButtonRenderer extends DefaultTableCellRenderer {
	protected int[] columnAlignments;

	public ButtonRenderer(int[] columnAlignments) {

		this.columnAlignments = columnAlignments;

		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setHorizontalTextPosition(LEFT);
		setIcon(new BlankIcon());
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		DefaultTableCellRenderer button = this;
		setText((value == null) ? "" : value.toString());
		setToolTipText((value == null) ? "" : value.toString());
		if (columnAlignments == null) {
			setHorizontalAlignment(LEFT);
		} else {
			setHorizontalAlignment(columnAlignments[column]);
		}
		return button;
	}
}
