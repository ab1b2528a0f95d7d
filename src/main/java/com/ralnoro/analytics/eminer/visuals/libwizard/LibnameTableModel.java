package com.ralnoro.analytics.eminer.visuals.libwizard;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the list of libraries.
 */


public class LibnameTableModel extends AbstractTableModel {

    /**
     * List of libraries
     */
    private ArrayList _libnameList;

    /**
     * The list is kept by reference, not copied, so changes made through this model also show in
     * the caller's list. A null list makes getRowCount and every mutator throw
     * NullPointerException.
     */
    public LibnameTableModel(ArrayList libnameList) {
        _libnameList = libnameList;
    }

    /**
     * A full data-changed event makes the table re-read the row count and every cell, because the
     * new list may differ in length.
     */
    public void setLibraries(ArrayList libnameList) {
        _libnameList = libnameList;
        fireTableDataChanged();
    }

    public ArrayList getLibraries() {
        return _libnameList;
    }

    /**
     * Add a new library to collection
     * @param libraryTableCell new library
     */
    public void addLibrariy(LibraryTableCell libraryTableCell) {
        // Duplicates are judged by LibraryTableCell.equals. An equal cell already present is
        // ignored silently, with no event fired.
        if (!_libnameList.contains(libraryTableCell)) {
            _libnameList.add(libraryTableCell);
            int lastRow = _libnameList.size() - 1;
            this.fireTableDataChanged();            
        }
    }

    /**
     * Update an existing library
     * @param libraryTableCell library to be updated
     */
    public void updateLibrariy(LibraryTableCell libraryTableCell) {
        // The match is found by equals, and then the passed instance replaces the stored one. A
        // cell equal to the old one but carrying new field values takes its place. With no match,
        // nothing changes and no event fires.
        int objIndex = _libnameList.indexOf(libraryTableCell);
        if (objIndex != -1) {
            _libnameList.set(objIndex, libraryTableCell);
            this.fireTableDataChanged();
        }
    }

    /**
     * Delete a library from the collection.
     * @param row the row index of the library to be deleted.
     */
    public void deleteLibrariy(int row) {
        // An int argument selects ArrayList.remove(int), so this removes by position. A row
        // outside 0..size-1 throws IndexOutOfBoundsException.
        _libnameList.remove(row);
        this.fireTableDataChanged();
    }

    /**
     * Delete a library from the collection.
     * @param libraryTableCell the library object to be deleted.
     */
    public void deleteLibrariy(LibraryTableCell libraryTableCell) {
        // remove(Object) drops only the first element equal to the argument.
        if (_libnameList.contains(libraryTableCell)) {
            _libnameList.remove(libraryTableCell);
            int lastRow = _libnameList.size() - 1;
            this.fireTableDataChanged();
            
        }
    }

    /**
     * Tests if the new library name is unique in the library collection.
     * @param libraryName new library name to test
     * @return value indicating if the name is unique
     */
    public boolean isNameUniqueInNewVariable(String libraryName) {
        // An empty list yields true. The match uses String.equals, so it is exact and
        // case-sensitive: "Work" does not clash with "WORK".
        boolean isNameUniqueNew = true;

        int vecSize = _libnameList.size();

        for (int i = 0; i < vecSize; i++) {
            // Every element must be a LibraryTableCell, or this cast throws ClassCastException.
            LibraryTableCell libraryCell = (LibraryTableCell) _libnameList.get(i);
            if (libraryCell.getName().equals(libraryName)) {
                isNameUniqueNew = false;
                break;
            } else {
                isNameUniqueNew = true;
            }
        }
        return isNameUniqueNew;
    }

    /**
     * Get the row index of the element.
     * @param libraryTableCell library to check.
     * @return row index, otherwise -1 if not found.
     */
    public int getRowIndexOf(LibraryTableCell libraryTableCell) {
        return _libnameList.indexOf(libraryTableCell);
    }

    public int getRowCount() {
        return _libnameList.size();
    }

    public int getColumnCount() {
        // This must match the four cases handled in getColumnName and getValueAt.
        return 4;
    }

    /**
     * Get LibraryTableCell object
     */
    public LibraryTableCell getLibraryAt(int rowIndex) {
        return (LibraryTableCell) _libnameList.get(rowIndex);

    }

    /**
     * Get the name of the specified column
     */
    @Override
    public String getColumnName(int colIndex) {

        String columnName = "";

        // An index outside 0..3 gives an empty header.
        switch (colIndex) {
            case 0:
                columnName = RB.getString("label.libnameselec.table.column.name.txt");
                break;
            case 1:
                columnName = RB.getString("label.libnameselec.table.column.engine.txt");
                break;
            case 2:
                columnName = RB.getString("label.libnameselec.table.column.path.txt");
                break;
            case 3:
                columnName = RB.getString("label.libnameselec.table.column.options.txt");
                break;
            default:
                break;
        }
        return columnName;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        LibraryTableCell libraryTableCell = getLibraryAt(rowIndex);
        Object cellValue = null;

        switch (columnIndex) {
            case 0:
                // Column 0 returns the whole cell rather than its name, so the default renderer
                // shows the cell's toString().
                cellValue = libraryTableCell;
                break;
            case 1:
                cellValue = libraryTableCell.getEngine();
                break;
            case 2:
                cellValue = libraryTableCell.getPath();
                break;
            case 3:
                cellValue = libraryTableCell.getOptions();
                break;
            default:
                cellValue = "";
        }

        return cellValue;

    }

}
