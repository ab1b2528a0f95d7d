package com.ralnoro.analytics.mo.scenario.reports;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableMetadata;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * 
 * Listener used to paint the row item text/numbers.  
 * 
 *
 */
public class ReportTableRowItemPaintListener implements Listener {
    
    /**
     * This is the pixel gap between a right-aligned number and its column's right edge.
     */
    private static final int MARGIN = 4;
    
    private TableMetadata tableMetadata;    
    
    /**
     * Constructor.  
     * @param tableMetadata - models the table data that is used for setting up/configuring this
     * listener for drawing the row items.
     */
    public ReportTableRowItemPaintListener(TableMetadata tableMetadata) {
        this.tableMetadata = tableMetadata;
    }
        
    //----------------------------------------
    // {@link Listener#handleEvent(Event)}
    //----------------------------------------

    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
        switch (event.type) {
            // receives one or more individual item part paint requests
            case SWT.PaintItem: {                
                int columnIndex = event.index;
                // The types are indexed by table column index, so the array must include the
                // leading column, and an index past its end throws. A type that is neither text
                // nor number draws nothing.
                ColumnType type = tableMetadata.getColumnTypes()[columnIndex];                
               
                if (type.isText()) {
                    drawText(event);
                }
                else if (type.isNumber()) {
                    drawNumber(event);
                }
               
                break; 
            }       
        } // end switch(event.type)
    } // end event()
    

    private void drawText(Event event) {
        int columnIndex = event.index;
        TableItem tableItem = (TableItem)event.item;
        ReportTableRow reportTableRow = (ReportTableRow)tableItem.getData();
        String text = tableItem.getText(columnIndex);
        GC gc = event.gc;
        Color color = gc.getForeground();

        // The color choice matches the erase listener: highlight foreground, then table
        // foreground, then white or black for a selected row depending on focus.
        if ((event.detail & SWT.SELECTED) == 0) {
            if (reportTableRow.isHighlight()) {
                gc.setForeground(reportTableRow.getForegroundColor());
            }
            else {
                // normal row.  just draw with table colors:
                gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
            }                               
        }
        else {
            // row is selected, pick the selected text color
            if (isInFocus(event)) {
                // White text sits on the focused system selection color and black on the unfocused
                // panel background.
                gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
            }
            else {
                gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
            }
        }

        // the first column text starts at the left edge of the row
        int x = 0;
        // First column text starts at the row's left edge, matching where the erase listener
        // fills.
        if (columnIndex!=0) {
            x = event.x;
        }
 
        // Transparent drawing leaves the row color filled by the EraseItem listener under the
        // text.
        event.gc.drawString(text, x, event.y, true);
        // Restore the foreground because the GC is shared with later drawing.
        gc.setForeground(color);
    }

    private void drawNumber(Event event) {
        int columnIndex = event.index;
        TableItem tableItem = (TableItem)event.item;
        ReportTableRow reportTableRow = (ReportTableRow)tableItem.getData();
        String text = tableItem.getText(columnIndex);
        GC gc = event.gc;
        Color color = gc.getForeground();
        
        if ((event.detail & SWT.SELECTED) == 0) {
            if (reportTableRow.isHighlight()) {
                gc.setForeground(reportTableRow.getForegroundColor());
            }
            else {
                // normal row.  just draw with table colors:
                gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
            }                               
        }
        else {
            // row is selected, pick the selected text color
            if (isInFocus(event)) {
                gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
            }
            else {
                gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
            }
        }
        
        Point point = event.gc.textExtent(text);
        // compute the right aligned starting point to draw the text at
        int x = event.x + tableMetadata.getColumnWidths()[columnIndex] - point.x - MARGIN;
        event.gc.drawString(text, x, event.y, true);
        gc.setForeground(color);
    }

    
    /**
     * This uses the same focus rule as the erase listener.
     */
    private boolean isInFocus(Event event) {
        boolean isInFocus = false;
        Widget widget = event.widget;
        if (widget instanceof Table) {
            Table table = (Table)widget;
            if (table.isFocusControl()) {
                isInFocus = true;
            }
        }
        return isInFocus;
    }
    
}
