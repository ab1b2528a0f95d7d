/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.AbstractGridTableModel (not available): a small working replacement on Swing,
 * with only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util;

/** The model of a grid of components: each cell a value, each row and column a header component. */
public abstract class AbstractGridTableModel extends javax.swing.table.AbstractTableModel {
    public abstract java.awt.Component getRowHeader(int row);
    public abstract java.awt.Component getColumnHeader(int column);
}
