package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.utils.SwingUtil;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer to render a column header as an Icon.
 * 
 */
public class IconHeaderRenderer implements TableCellRenderer {

	/**
	 * Returns a renderer that can be used to draw a value for a cell. This
	 * renderer displays an Icon passed as the value of the cell.
	 * 
	 * @param table
	 *            the header table.
	 * @param value
	 *            the value to assign to the header.
	 * @param isSelected
	 *            true if this column has been selected, false otherwise.
	 * @param hasFocus
	 *            always false.
	 * @param row
	 *            always 0 because there is only one header row.
	 * @param column
	 *            the column index where the value is to displayed.
	 * @return the renderer.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Let the default renderer render the header, and then modify the
		// rendered object.
		TableCellRenderer defaultRenderer = table.getTableHeader()
				.getDefaultRenderer();
		// Reusing the header's default renderer keeps the look and feel's header border and
		// background. The cast requires that renderer to return a JLabel.
		JLabel comp = (JLabel) defaultRenderer.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
		SwingUtil.fixXPTableHeader(defaultRenderer, comp);
		comp.setHorizontalAlignment(SwingConstants.CENTER);
		// The default renderer sets the label text from the value, so the text is cleared to show
		// only the icon.
		comp.setText("");
		// If the value is an Icon, use it.
		if (value instanceof Icon) {
			comp.setIcon((Icon) value);
		} else {
			// The returned label may be reused for other columns, so the icon is reset to stop an
			// earlier column's icon from appearing here.
			comp.setIcon(null);
		}
		return comp;
	}

}
