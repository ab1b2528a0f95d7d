/*
 * Header renderer used by FSTable. When given a base header renderer, it delegates to it entirely
 * and ignores the alignments. Otherwise it renders itself, using the alignment for the view column
 * or left when no alignment array was given. The shorter constructors all chain to the
 * two-argument one, passing null for whatever they omit.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class FSTableHeaderCellRenderer extends DefaultTableCellRenderer {
	private DefaultTableCellRenderer baseHdrCellRenderer;
	private int[] columnAlignments;

	public FSTableHeaderCellRenderer(DefaultTableCellRenderer baseHdrCellRenderer, int[] columnAlignments) {
		this.baseHdrCellRenderer = baseHdrCellRenderer;
		this.columnAlignments = columnAlignments;
	}
	
	public FSTableHeaderCellRenderer(int[] columnAlignments) {
		this(null, columnAlignments);
	}

	public FSTableHeaderCellRenderer() {
		this(null, null);
	}

	public FSTableHeaderCellRenderer(DefaultTableCellRenderer baseHdrCellRenderer) {
		this(baseHdrCellRenderer, null);
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component component = null;
		if (baseHdrCellRenderer != null) {
			component = baseHdrCellRenderer.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
		} else {
			if (columnAlignments == null) {
				setHorizontalAlignment(SwingConstants.LEFT);
			} else {
				// The array is indexed by the column passed in, so it must be at least as long as
				// the table's column count.
				setHorizontalAlignment(columnAlignments[column]);
			}
			component = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
		return component;
	}
}
