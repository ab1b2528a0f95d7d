package com.ralnoro.analytics.simulation.visual;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Layout, resource and message helpers of the simulation's dialogs.
 */
public class GUIUtilities {
    private static final ResourceBundle _resources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");

    public static String getResourceString(String key) {
        return _resources.getString(key);
    }

    public static String formatString(String pattern, Object[] args) {
        return MessageFormat.format(pattern, args);
    }

    public static String formatString(String pattern, Object arg) {
        return MessageFormat.format(pattern, new Object[] {arg});
    }

    public static void showErrorDialog(String pattern, Object[] args) {
        String msg = args == null ? pattern : formatString(pattern, args);
        JOptionPane.showMessageDialog(null, msg, null, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Stops a cell edit in progress, keeping its value.
     */
    public static void commitTableEditing(JTable table) {
        if (table != null && table.isEditing() && table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Returns the text itself when it is one line; otherwise its first line followed by "...".
     */
    public static String simplify(String text) {
        if (text == null) {
            return null;
        }
        int nl = text.indexOf('\n');
        if (nl < 0) {
            return text;
        }
        return text.substring(0, nl).trim() + " ...";
    }

    /**
     * A row holding the button and, after it, the field it enables (with the given column count).
     */
    public static JPanel makeCheckedFieldPanel(JComponent field, AbstractButton button, int columns) {
        if (field instanceof JTextField) {
            ((JTextField) field).setColumns(columns);
        }
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        p.add(button);
        p.add(field);
        return p;
    }

    /**
     * Lays out the first rows * cols components of a SpringLayout container in a grid whose
     * columns are as wide as their widest cell and whose rows are as tall as their tallest cell.
     */
    public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad,
            int yPad) {
        SpringLayout layout = (SpringLayout) parent.getLayout();
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                width = Spring.max(width, layout.getConstraints(cell(parent, r, c, cols)).getWidth());
            }
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints cons = layout.getConstraints(cell(parent, r, c, cols));
                cons.setX(x);
                cons.setWidth(width);
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++) {
                height = Spring.max(height, layout.getConstraints(cell(parent, r, c, cols)).getHeight());
            }
            for (int c = 0; c < cols; c++) {
                SpringLayout.Constraints cons = layout.getConstraints(cell(parent, r, c, cols));
                cons.setY(y);
                cons.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }
        SpringLayout.Constraints pCons = layout.getConstraints(parent);
        pCons.setConstraint(SpringLayout.SOUTH, y);
        pCons.setConstraint(SpringLayout.EAST, x);
    }

    private static Component cell(Container parent, int row, int col, int cols) {
        return parent.getComponent(row * cols + col);
    }

    /**
     * Sets a column's preferred width to that of its widest cell or header, plus margin.
     */
    public void packTableColumn(JTable table, javax.swing.table.TableColumn column, int margin) {
        int col = column.getModelIndex();
        int viewCol = table.convertColumnIndexToView(col);
        javax.swing.table.TableCellRenderer r = column.getHeaderRenderer();
        if (r == null) {
            r = table.getTableHeader().getDefaultRenderer();
        }
        int width = r.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, viewCol)
                .getPreferredSize().width;
        for (int row = 0; row < table.getRowCount(); row++) {
            Component c = table.prepareRenderer(table.getCellRenderer(row, viewCol), row, viewCol);
            width = Math.max(width, c.getPreferredSize().width);
        }
        column.setPreferredWidth(Math.max(width + margin, column.getMinWidth()));
    }
}
