package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Shows a tool tip for each column of a table header: added to the header as a mouse motion
 * listener, it sets the header's tool tip to that of the column under the mouse.
 */
public class ColumnHeaderToolTips extends MouseMotionAdapter {

	private final Map<TableColumn, String> _tips = new HashMap<TableColumn, String>();
	private TableColumn _current;

	public void setToolTip(TableColumn column, String tip) {
		if (tip == null) {
			_tips.remove(column);
		} else {
			_tips.put(column, tip);
		}
	}

	public void mouseMoved(MouseEvent e) {
		JTableHeader header = (JTableHeader) e.getSource();
		JTable table = header.getTable();
		TableColumnModel columns = table == null ? header.getColumnModel() : table.getColumnModel();
		int index = columns.getColumnIndexAtX(e.getX());
		TableColumn column = index >= 0 ? columns.getColumn(index) : null;
		if (column != _current) {
			header.setToolTipText(column == null ? null : _tips.get(column));
			_current = column;
		}
	}
}
