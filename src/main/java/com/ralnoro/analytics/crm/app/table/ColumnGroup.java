package com.ralnoro.analytics.crm.app.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A header cell that spans a group of table columns (and of nested groups), drawn above their own
 * headers by GroupableTableHeader.
 */
public class ColumnGroup {

	private TableCellRenderer _renderer;
	private Object _headerValue;
	private List _members = new ArrayList();	// TableColumn and ColumnGroup objects

	/**
	 * @param renderer		Renderer of the group's header cell.
	 * @param headerValue	Text of the group's header cell.
	 */
	public ColumnGroup(TableCellRenderer renderer, Object headerValue) {
		_renderer = renderer;
		_headerValue = headerValue;
	}

	/**
	 * Adds a column or a nested group to this group.
	 */
	public void add(Object member) {
		if (member instanceof TableColumn || member instanceof ColumnGroup) {
			_members.add(member);
		}
	}

	public Object getHeaderValue() {
		return _headerValue;
	}

	public TableCellRenderer getHeaderRenderer() {
		return _renderer;
	}

	/**
	 * Collects the groups from this one down to the column, outermost first.
	 * 
	 * @return	true if the column is in this group.
	 */
	boolean collectGroups(TableColumn column, List path) {
		path.add(this);
		for (Iterator iter = _members.iterator(); iter.hasNext();) {
			Object member = iter.next();
			if (member == column) {
				return true;
			}
			if (member instanceof ColumnGroup && ((ColumnGroup) member).collectGroups(column, path)) {
				return true;
			}
		}
		path.remove(path.size() - 1);
		return false;
	}

	/**
	 * The size of the group's header cell: as wide as its columns together, as high as the
	 * renderer draws the text.
	 */
	public Dimension getSize(JTable table) {
		Component comp = _renderer.getTableCellRendererComponent(table, _headerValue, false, false, -1, -1);
		int width = 0;
		for (Iterator iter = _members.iterator(); iter.hasNext();) {
			Object member = iter.next();
			if (member instanceof TableColumn) {
				width += ((TableColumn) member).getWidth();
			}
			else {
				width += ((ColumnGroup) member).getSize(table).width;
			}
		}
		return new Dimension(width, comp.getPreferredSize().height);
	}
}
