/*
 * Static helpers for a JTable that set or read cell renderers, header renderers and column widths,
 * toggle header reordering and resizing, and size columns or the viewport to their content. Each
 * whole-table overload loops over column indexes from 0 and calls the matching per-column
 * overload, and most setters return the same table so calls can be chained. sizeColumnWidthToFit
 * measures the header and up to ten rows through the table's renderers and stores the widest
 * result as the preferred width.
 */
package com.ralnoro.analytics.cmp.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Convenience class for performing operations on a
 * JTable.
 */
public class JTableOp {

    /**
     * Installs the same cell and header renderer instances on every column. Passing null clears a
     * column's own renderer, so the table's default applies.
     */
    public static JTable setRenderers(JTable table, TableCellRenderer cellRenderer, TableCellRenderer headerRenderer) {
        int count = table.getColumnModel().getColumnCount();
        for (int i = 0; i < count; i++) {
            setRenderers(table, cellRenderer, headerRenderer, i);
        }
        return table;
    }

    public static JTable setRenderers(JTable table, TableCellRenderer cellRenderer, TableCellRenderer headerRenderer, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        // Comparison is by identity, so an equal but distinct renderer object is still installed.
        if (column.getCellRenderer() != cellRenderer) {
            column.setCellRenderer(cellRenderer);
        }
        if (column.getHeaderRenderer() != headerRenderer) {
            column.setHeaderRenderer(headerRenderer);
        }
        return table;
    }

    public static JTable setCellRenderer(JTable table, TableCellRenderer aRenderer) {
        int count = table.getColumnModel().getColumnCount();
        for (int i = 0; i < count; i++) {
            setCellRenderer(table, aRenderer, i);
        }
        return table;
    }

    public static JTable setCellRenderer(JTable table, TableCellRenderer aRenderer, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        if (column.getCellRenderer() != aRenderer) {
            column.setCellRenderer(aRenderer);
        }
        return table;
    }

    public static TableCellRenderer[] getHeaderRenderers(JTable table) {
        int count = table.getColumnModel().getColumnCount();
        // An empty column model yields null rather than an empty array, so callers must check for
        // null.
        if (count == 0) {
            return null;
        }
        TableCellRenderer[] renderers = new TableCellRenderer[count];
        for (int i = 0; i < count; i++) {
            renderers[i] = getHeaderRenderer(table, i);
        }
        return renderers;
    }

    public static TableCellRenderer[] getCellRenderers(JTable table) {
        // Follows the same null rule for no columns. An entry is null where a column has no
        // renderer of its own.
        int count = table.getColumnModel().getColumnCount();
        if (count == 0) {
            return null;
        }
        TableCellRenderer[] renderers = new TableCellRenderer[count];
        for (int i = 0; i < count; i++) {
            renderers[i] = getCellRenderer(table, i);
        }
        return renderers;
    }

    public static TableCellRenderer getHeaderRenderer(JTable table, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        // Returns the column's own header renderer, which is null unless one was set, not the
        // header's default.
        return column.getHeaderRenderer();
    }

    public static TableCellRenderer getCellRenderer(JTable table, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        return column.getCellRenderer();
    }

    public static JTable setHeaderRenderer(JTable table, TableCellRenderer aRenderer) {
        int count = table.getColumnModel().getColumnCount();
        for (int i = 0; i < count; i++) {
            setHeaderRenderer(table, aRenderer, i);
        }
        return table;
    }

    public static JTable setHeaderRenderer(JTable table, TableCellRenderer aRenderer, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        if (column.getHeaderRenderer() != aRenderer) {
            column.setHeaderRenderer(aRenderer);
        }
        return table;
    }

    /**
     * Sets each column's current width; table layout may later change it, whereas
     * setPreferredColumnWidth sets the width layout aims for.
     */
    public static JTable setColumnWidth(JTable table, int width) {
        int count = table.getColumnCount();
        for (int i = 0; i < count; i++) {
            setColumnWidth(table, width, i);
        }
        return table;
    }

    public static JTable setColumnWidth(JTable table, int width, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        column.setWidth(width);
        return table;
    }

    public static JTable setPreferredColumnWidth(JTable table, int width) {
        int count = table.getColumnCount();
        for (int i = 0; i < count; i++) {
            setPreferredColumnWidth(table, width, i);
        }
        return table;
    }

    public static JTable setPreferredColumnWidth(JTable table, int width, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        column.setPreferredWidth(width);
        return table;
    }

    public static JTable setMaxColumnWidth(JTable table, int maxWidth) {
        int count = table.getColumnCount();
        for (int i = 0; i < count; i++) {
            setMaxColumnWidth(table, maxWidth, i);
        }
        return table;
    }

    public static JTable setMaxColumnWidth(JTable table, int maxWidth, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        column.setMaxWidth(maxWidth);
        return table;
    }

    /**
     * The value passed as maxWidth becomes each column's minimum width.
     */
    public static JTable setMinColumnWidth(JTable table, int maxWidth) {
        int count = table.getColumnCount();
        for (int i = 0; i < count; i++) {
            setMinColumnWidth(table, maxWidth, i);
        }
        return table;
    }

    public static JTable setMinColumnWidth(JTable table, int maxWidth, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        column.setMinWidth(maxWidth);
        return table;
    }

    /**
     * Both header toggles act on the table's header component, so they apply only while the table
     * has one.
     */
    public static void setReorderingAllowed(JTable table, boolean reorderingAllowed) {
        getJTableHeader(table).setReorderingAllowed(reorderingAllowed);
    }

    public static void setResizingAllowed(JTable table, boolean resizingAllowed) {
        getJTableHeader(table).setResizingAllowed(resizingAllowed);
    }

    public static int getColumnWidth(JTable table, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        return column.getWidth();
    }

    public static int getPreferredColumnWidth(JTable table, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        return column.getPreferredWidth();
    }

    /**
     * Returns the widest current column width, or 0 when the table has no columns.
     */
    public static int getColumnWidth(JTable table) {
        int count = table.getColumnCount();
        int width = 0;
        for (int i = 0; i < count; i++) {
            width = Math.max(width, getColumnWidth(table, i));
        }
        return width;
    }

    public static int getPreferredColumnWidth(JTable table) {
        int count = table.getColumnCount();
        int width = 0;
        for (int i = 0; i < count; i++) {
            width = Math.max(width, getPreferredColumnWidth(table, i));
        }
        return width;
    }

    public static JTableHeader getJTableHeader(JTable table) {
        return table.getTableHeader();
    }

    public static boolean getReorderingAllowed(JTable table) {
        return getJTableHeader(table).getReorderingAllowed();
    }

    public static boolean getResizingAllowed(JTable table) {
        return getJTableHeader(table).getResizingAllowed();
    }

    /**
     * Calls JTable.sizeColumnsToFit once per column index, passing that index as the column to
     * resize.
     */
    public static JTable sizeColumnsToFit(JTable table) {
        int count = table.getColumnCount();
        for (int i = 0; i < count; i++) {
            sizeColumnsToFit(table, i);
        }
        return table;
    }

    public static JTable sizeColumnsToFit(JTable table, int columnIndex) {
        table.sizeColumnsToFit(columnIndex);
        return table;
    }

    public static JTable sizeColumnWidthToFit(JTable table) {
        int count = table.getColumnModel().getColumnCount();
        for (int i = 0; i < count; i++) {
            sizeColumnWidthToFit(table, i);
        }
        return table;
    }

    /**
     * endIndex is exclusive and clamped to the column count, so a large value sizes every column
     * from startIndex on.
     */
    public static JTable sizeColumnWidthToFit(JTable table, int startIndex, int endIndex) {
        int count = table.getColumnModel().getColumnCount();
        if (endIndex > count) {
            endIndex = count;
        }
        for (int i = startIndex; i < endIndex; i++) {
            sizeColumnWidthToFit(table, i);
        }
        return table;
    }

    public static JTable sizeColumnWidthToFit(JTable table, int columnIndex) {
        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        JTableHeader header = getJTableHeader(table);
        // A column without its own header renderer gets the header's default installed
        // permanently, so the measurement below has a renderer to call.
        if (column.getHeaderRenderer() == null) {
            column.setHeaderRenderer(header.getDefaultRenderer());
        }
        TableCellRenderer renderer = getHeaderRenderer(table, columnIndex);
        Object value = column.getHeaderValue();
        Component component = renderer.getTableCellRendererComponent(table, value, false, false, -1, -1);
        // Padding comes from the rendered component's insets when it is a Container, otherwise
        // from the look and feel's Button.margin. The same left and right padding is added to
        // every measured width.
        Insets insets = component instanceof Container ? ((Container) component).getInsets() : UIManager.getInsets("Button.margin");
        Dimension size = component.getPreferredSize();
        TableModel model = table.getModel();
        int width = size.width + insets.left + insets.right;
        //measure at most the first 10 rows
        int rcount = Math.min(10, table.getRowCount());
        for (int i = 0; i < rcount; i++) {
            // The renderer and row follow view order, but the value is read from the model, so the
            // view row and column are converted to model indexes first. This keeps sorting or
            // moved columns from pairing a cell with the wrong value.
            renderer = table.getCellRenderer(i, columnIndex);
            value = model.getValueAt(table.convertRowIndexToModel(i), table.convertColumnIndexToModel(columnIndex));
            component = renderer.getTableCellRendererComponent(table, value, false, false, i, columnIndex);
            size = component.getPreferredSize();
            width = Math.max(width, size.width + insets.left + insets.right);
        }
        // Example: a header 60 wide with insets of 2 and 2 gives 64. Rows 50 and 80 wide give 54
        // and 84, so the preferred width becomes 84 + 1 = 85.
        column.setPreferredWidth(width + 1);//one extra pixel of slack
        return table;
    }

    /**
     * Sizes the viewport height to show the given number of rows and keeps its current width.
     * Existing rows use their own height, and rows past the row count use the default height. For
     * example, 5 rows against three rows of heights 20, 20 and 30 with a default of 16 give 70 +
     * 32 = 102.
     */
    public static void setVisibleRowCount(JTable table, int rows) {
        int height = 0;
        int rowCount = table.getRowCount();
        for (int row = 0; row < rows; row++) {
            if(row < rowCount) {
                height += table.getRowHeight(row);
            } else {
                height += table.getRowHeight();
            }
        }
        Dimension dim = new Dimension(table.getPreferredScrollableViewportSize().width, height);
        table.setPreferredScrollableViewportSize(dim);
    }
}
