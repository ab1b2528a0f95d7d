/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.graphtable.GTable (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.graphtable;

public class GTable extends javax.swing.JTable
{

    // ---- members used by the risk client
    /** Aligns the column's cells (a SwingConstants alignment). */
    public void setHorizontalAlignment(int column, int alignment) {
        if (column < 0 || column >= getColumnModel().getColumnCount()) return;
        javax.swing.table.DefaultTableCellRenderer r = new javax.swing.table.DefaultTableCellRenderer();
        r.setHorizontalAlignment(alignment);
        getColumnModel().getColumn(column).setCellRenderer(r);
    }
}
