/*
 * Renders each table cell with a renderer chosen by the runtime type of its value. Boolean, String
 * and Number values go to the table's default renderer for Boolean, String or Double, and any
 * other value is drawn by this class as a plain label. Each call prints which branch it took to
 * standard output and stores the resulting component in a field before returning it.
 */
package com.ralnoro.analytics.simulation.block.des.visual;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MultiClassCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Overwritten on every call, so it only holds the component most recently returned.
	 */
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
			renderer = configure(table.getDefaultRenderer(Boolean.class), table, value, isSelected, hasFocus, row, col);
		} else if (value instanceof String) {
			System.out.println("String renderer");
			renderer = configure(table.getDefaultRenderer(String.class), table, value, isSelected, hasFocus, row, col);
		} else if (value instanceof Number) {
			System.out.println("Number renderer");
			// Every Number, including integer values, is drawn with the table's Double renderer.
			renderer = configure(table.getDefaultRenderer(Double.class), table, value, isSelected, hasFocus, row, col);
		} else {
			System.out.println("Default renderer");
			renderer =
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		}
		return renderer;
	}

	private Component configure(TableCellRenderer r, JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int col) {
		// If the table has this renderer installed as its default for that class, delegating would
		// re-enter the same branch with the same value and recurse without end, so the label from
		// the superclass is used instead.
		if (r == this) {
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		}
		return r.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
	}
}
