/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.tableview.TableViewUtil (outside code that cannot be had
 * here): helpers of the table view.
 */
package com.ralnoro.swing.visuals.tableview;

import javax.swing.table.TableModel;

public class TableViewUtil
{
    /** The name of the model column col, or null where there is none. */
    public static String getColumnName(TableModel model, int col) {
        return col >= 0 && col < model.getColumnCount() ? model.getColumnName(col) : null;
    }
}
