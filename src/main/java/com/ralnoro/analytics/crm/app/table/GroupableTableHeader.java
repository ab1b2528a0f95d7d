/*
 * Draws a table header in which each column's column groups are stacked above its own header cell.
 * Groups are registered as top-level trees of ColumnGroup objects. For each column,
 * getColumnGroups searches those trees depth-first and returns the chain of groups from the
 * outermost inward. Painting and preferred sizing both walk the columns left to right and sum the
 * group heights from the top down. The column's own header fills whatever height is left below its
 * groups.
 */
package com.ralnoro.analytics.crm.app.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that draws column groups above the column headers. Columns without a group have
 * a header as high as the groups above the others together with their own.
 */
public class GroupableTableHeader extends JTableHeader {

	/**
	 * Holds only the top-level groups; nested groups are reached through their parents' members
	 * during the search in collectGroups.
	 */
	private List _columnGroups = new ArrayList();

	public GroupableTableHeader(TableColumnModel model) {
		super(model);
		// The UI is set both here and in updateUI, so a look-and-feel change installs this UI
		// again rather than a standard header UI.
		setUI(new GroupableTableHeaderUI());
		// Dragging a column out of its group would split the group's header cell.
		setReorderingAllowed(false);
	}

	public void updateUI() {
		setUI(new GroupableTableHeaderUI());
	}

	public void addColumnGroup(ColumnGroup group) {
		_columnGroups.add(group);
	}

	/**
	 * @return	the groups of the column, outermost first; null if the column is in no group.
	 */
	public Enumeration getColumnGroups(TableColumn column) {
		// Each top-level group gets a fresh path, because collectGroups leaves only the matching
		// chain in it. If a column sits under two top-level groups, the first one registered wins.
		for (Iterator iter = _columnGroups.iterator(); iter.hasNext();) {
			List path = new ArrayList();
			if (((ColumnGroup) iter.next()).collectGroups(column, path)) {
				return Collections.enumeration(path);
			}
		}
		return null;
	}

	/**
	 * Paints each group once, above its first visible column, and each column's header below
	 * its groups.
	 */
	private class GroupableTableHeaderUI extends BasicTableHeaderUI {

		public void paint(Graphics g, JComponent c) {
			TableColumnModel columns = header.getColumnModel();
			JTable table = header.getTable();
			int height = header.getHeight();
			// A group spanning several columns is painted only once, at the x of the first column
			// where it is met. Its width from getSize covers the columns after it, so its columns
			// must be adjacent and in model order.
			Set painted = new HashSet();
			int x = 0;
			for (int i = 0; i < columns.getColumnCount(); i++) {
				TableColumn column = columns.getColumn(i);
				int y = 0;
				Enumeration groups = getColumnGroups(column);
				while (groups != null && groups.hasMoreElements()) {
					ColumnGroup group = (ColumnGroup) groups.nextElement();
					Dimension size = group.getSize(table);
					if (!painted.contains(group)) {
						paintCell(g, group.getHeaderRenderer(), table, group.getHeaderValue(), -1,
							new Rectangle(x, y, size.width, size.height));
						painted.add(group);
					}
					// y advances even for a group that was already painted, so the column's own
					// cell still starts below all of its groups. For example, groups 20 and 18
					// high in a header 60 high put the column cell at y=38 with a height of 22.
					y += size.height;
				}
				TableCellRenderer renderer = column.getHeaderRenderer();
				if (renderer == null) {
					renderer = header.getDefaultRenderer();
				}
				// The real column index goes to the renderer here, while group cells pass -1
				// because they belong to no single column.
				paintCell(g, renderer, table, column.getHeaderValue(), i,
					new Rectangle(x, y, column.getWidth(), height - y));
				x += column.getWidth();
			}
		}

		private void paintCell(Graphics g, TableCellRenderer renderer, JTable table, Object value,
			int column, Rectangle cell) {
			Component comp = renderer.getTableCellRendererComponent(table, value, false, false, -1, column);
			rendererPane.paintComponent(g, comp, header, cell.x, cell.y, cell.width, cell.height, true);
		}

		public Dimension getPreferredSize(JComponent c) {
			TableColumnModel columns = header.getColumnModel();
			JTable table = header.getTable();
			int width = 0;
			int height = 0;
			for (int i = 0; i < columns.getColumnCount(); i++) {
				TableColumn column = columns.getColumn(i);
				TableCellRenderer renderer = column.getHeaderRenderer();
				if (renderer == null) {
					renderer = header.getDefaultRenderer();
				}
				// The height is the tallest stack of column header plus group heights. For
				// example, column A at 20 plus one 18-high group gives 38, and column B alone
				// gives 20, so the header is 38 high. Paint then stretches B's cell to 38.
				int columnHeight = renderer.getTableCellRendererComponent(table, column.getHeaderValue(),
					false, false, -1, i).getPreferredSize().height;
				Enumeration groups = getColumnGroups(column);
				while (groups != null && groups.hasMoreElements()) {
					columnHeight += ((ColumnGroup) groups.nextElement()).getSize(table).height;
				}
				height = Math.max(height, columnHeight);
				width += column.getPreferredWidth();
			}
			return new Dimension(width, height);
		}
	}
}
