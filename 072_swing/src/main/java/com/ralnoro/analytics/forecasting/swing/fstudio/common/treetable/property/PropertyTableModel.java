/*
 * Presents the leaf properties under a PropertyContext's root as a flat two-column table of names
 * and values. The row list is collected once, in the constructor, and every getter reads that list
 * by row index.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.TreeUtils;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class PropertyTableModel extends AbstractTableModel {

    /**
     * Only the length is read here, which fixes the column count at two.
     */
    private static final String[] columnNames = {"Name", "Value"};
    private PropertyContext _context;
    private ArrayList _properties;

    public PropertyTableModel(PropertyContext context) {
        _context = context;
        updateValuesFromContext();
    }

    private void updateValuesFromContext() {
        Property root = _context.getRoot();
        _properties = TreeUtils.getAllLeafNodes(root);
    }

    public PropertyContext getContext() {
        return _context;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return _properties.size();
    }

    public Object getValueAt(int row, int column) {

        if (column == 0) {
            return ((Property) _properties.get(row)).getName();
        } else if (column == 1) {
            // The value column casts the row to PropertyElement, so every collected entry must be
            // one.
            return ((PropertyElement) _properties.get(row)).getValue();
        }

        return "";
    }

}
