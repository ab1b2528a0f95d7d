/*
 * Shows the libraries of a MetaLibrary as a three-column table. The constructor, setFilter and
 * refresh all go through read(), which rebuilds the rows from getLibraries() and fires a full data
 * change. refresh first asks the MetaLibrary to read its libraries again.
 */
package com.ralnoro.analytics.eminer.visuals.common.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.metalib.MetadataInterface;
import com.ralnoro.analytics.eminer.util.Filter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The libraries of a session, one a row: the library itself, its path and engine. A filter keeps
 * only some of them.
 */
@SuppressWarnings("serial")
public class MetaLibraryTableModel extends AbstractTableModel {

	private final MetaLibrary _metaLibrary;
	private Filter _filter;
	private List<Library> _rows = new ArrayList<Library>();

	public MetaLibraryTableModel(MetaLibrary metaLibrary) throws MetadataReadException {
		_metaLibrary = metaLibrary;
		read();
	}

	private void read() throws MetadataReadException {
		List<Library> rows = new ArrayList<Library>();
		Library[] libraries = _metaLibrary.getLibraries();
		for (int i = 0; i < libraries.length; i++) {
			// A null filter keeps each library.
			if (_filter == null || _filter.accept(libraries[i])) {
				rows.add(libraries[i]);
			}
		}
		// The new list is built apart and swapped in whole, so if getLibraries throws, the old
		// rows stay shown.
		_rows = rows;
		fireTableDataChanged();
	}

	/**
	 * Keeps only the libraries the filter keeps (null keeps them all).
	 */
	public void setFilter(Filter filter) throws MetadataReadException {
		_filter = filter;
		read();
	}

	/** Reads the libraries again. */
	public void refresh() throws MetadataReadException {
		_metaLibrary.refresh();
		read();
	}

	public int getRowCount() {
		return _rows.size();
	}

	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int column) {
		// Any column past 1 is named Engine.
		return column == 0 ? "Name" : column == 1 ? "Path" : "Engine";
	}

	public Class<?> getColumnClass(int column) {
		// Column 0 reports MetadataInterface, so the table picks that column's renderer by that
		// type.
		return column == 0 ? MetadataInterface.class : String.class;
	}

	public Object getValueAt(int row, int column) {
		// A row out of range gives null, not an exception.
		if (row < 0 || row >= _rows.size()) {
			return null;
		}
		Library l = _rows.get(row);
		return column == 0 ? l : column == 1 ? l.getPath() : l.getEngine();
	}
}
