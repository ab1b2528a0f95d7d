/*
 * Shows a project folder's items as a two-column table, where column 0 is the item itself and
 * column 1 is its path; refresh() rereads the folder, replaces the copied list and then tells the
 * table.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectFolder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The projects and sub-folders of a project folder: the object itself (shown by its name) and where
 * it is.
 */
@SuppressWarnings("serial")
public class ProjectSelectorTableModel extends AbstractTableModel {

	private final ProjectFolder _folder;
	private List _items = new ArrayList();

	public ProjectSelectorTableModel(ProjectFolder folder) throws Exception {
		_folder = folder;
		// The rows come from a copy of the folder's items, so they change only when refresh()
		// replaces the list.
		_items = new ArrayList(folder.getItems());
	}

	/** Reads the folder again. */
	public void refresh() {
		try {
			_folder.refresh();
			_items = new ArrayList(_folder.getItems());
		} catch (Throwable t) {
			// If the read fails, the old list is kept, but listeners are still told the data
			// changed.
			ExceptionHandler.handle(t);
		}
		fireTableDataChanged();
	}

	public int getRowCount() {
		return _items.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return column == 0 ? RB.getString("labels.projects.txt") : "";
	}

	public Object getValueAt(int row, int column) {
		Object o = _items.get(row);
		if (column == 0) {
			return o;
		}
		if (o instanceof ProjectFolder) {
			return ((ProjectFolder) o).getPath();
		}
		// Items that are neither folders nor projects show no path.
		return o instanceof MiningProject ? ((MiningProject) o).getPath() : null;
	}
}
