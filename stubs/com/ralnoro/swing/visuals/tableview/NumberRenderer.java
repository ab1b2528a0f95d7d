/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.tableview.NumberRenderer (outside code that cannot
 * be had here): the table view's renderer of numbers, right-aligned on Swing's default cell renderer.
 */
package com.ralnoro.swing.visuals.tableview;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class NumberRenderer extends DefaultTableCellRenderer
{
    public NumberRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
