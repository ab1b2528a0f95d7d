/*
 * Keeps a TableMetadata's column widths in step with the user's resizing: for every resizable
 * column of the table it registers a listener that writes the column's new width into the metadata
 * at that column's index.
 */
package com.ralnoro.analytics.mo.common.table;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class TableColumnResizeListenerUtil {

    public static void createColumnResizeListeners(Table table, final TableMetadata tableMetadata)
    {
        for (int i=0; i<table.getColumnCount(); i++)
        {
            // Copied into a final local so each listener captures its own index rather than the
            // loop variable.
            final int columnIndex = i;
            TableColumn column = table.getColumn(i);
            if (column.getResizable()) {
                column.addControlListener(new ControlAdapter() {
                    @Override
                    public void controlResized(ControlEvent event){
                        TableColumn tc = (TableColumn)event.widget;
                        int width = tc.getWidth();
                        tableMetadata.setColumnWidth(columnIndex, width);
                    }
                });
            }
        }
    }
}
