package com.ralnoro.analytics.simulation.block.des.visual;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class MultiClassCellRenderer extends DefaultTableCellRenderer {
	Component renderer = null;

	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int col) {
		// A null value matches none of the tests and falls through to this renderer itself.
		if (value instanceof Boolean) {
			System.out.println("Boolean renderer");
			renderer = (Component)table.getDefaultRenderer(Boolean.class);
		} else if (value instanceof String) {
			System.out.println("String renderer");
			renderer = (Component)table.getDefaultRenderer(String.class);
		} else if (value instanceof Number) {
			System.out.println("Number renderer");
			// Every Number, including integer values, is drawn with the table's Double renderer.
			renderer = (Component)table.getDefaultRenderer(Double.class);
		} else {
			System.out.println("Default renderer");
			renderer =
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		}
		return renderer;
	}
}
