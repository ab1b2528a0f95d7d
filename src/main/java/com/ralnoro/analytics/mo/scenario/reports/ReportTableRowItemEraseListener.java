package com.ralnoro.analytics.mo.scenario.reports;

import com.ralnoro.analytics.mo.ApplicationResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * 
 *
 * Listener used to paint only the row item background color.
 * It does not draw any text or images (i.e. checkbox image).
 * 
 *
 */
public class ReportTableRowItemEraseListener implements Listener {

    /**
     * By default the no-argument constructor alternates even and odd row colors.
     */
    private boolean displayAlternateRowColors = true;

    /**
     * Constructor.
     */
    public ReportTableRowItemEraseListener() {
        // do nothing.
    }

    /**
     * Constructor.  
     * @param displayAlternateRowColors - used to determine if alternate row colors should be 
     * drawn.
     */
    public ReportTableRowItemEraseListener(boolean displayAlternateRowColors) {
        this.displayAlternateRowColors = displayAlternateRowColors;
    }
    
    //----------------------------------------
    // {@link Listener#handleEvent(Event)}
    //----------------------------------------

    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
        // Only EraseItem is handled, and any other event type is ignored.
        switch (event.type) {
            // receives one or more individual item part erase requests
            case SWT.EraseItem: {                
                // A set SELECTED bit means the item is being drawn as selected.
                if ((event.detail & SWT.SELECTED) == 0) {
                    // row is not selected, paint the row background.
                    int columnIndex = event.index;
                    GC gc = event.gc;
                    
                    // get the current foreground and background for restoring at the end of this method.
                    Color foregroundColor = gc.getForeground();
                    Color backgroundColor = gc.getBackground();
                    
                    TableItem tableItem = (TableItem)event.item;
                    // The item's data is expected to be a ReportTableRow. Any other type throws
                    // ClassCastException, and null fails at isHighlight.
                    ReportTableRow reportTableRow = (ReportTableRow)tableItem.getData();
                    
                    // get the current rows background color
                    if (reportTableRow.isHighlight()) {
                        gc.setForeground(reportTableRow.getForegroundColor());
                        gc.setBackground(reportTableRow.getBackgroundColor());
                    }
                    else {
                        Table table = tableItem.getParent();
                        int rowIndex = table.indexOf(tableItem);
                        
                        // normal row.  just draw with table colors:
                        gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
                        
                        if (displayAlternateRowColors) {
                            // Parity comes from the item's current position in the table, so after
                            // a sort the colors follow display order. Rows 0, 2 and 4 get the even
                            // color.
                            if (rowIndex%2==0) {
                                gc.setBackground(ApplicationResources.getInstance().getEvenTableRowColor());
                            }
                            else {
                                gc.setBackground(ApplicationResources.getInstance().getOddTableRowColor());
                            }
                        }
                        else {
                            gc.setBackground(ApplicationResources.getInstance().getEvenTableRowColor());
                        }
                    }

                    // need to fill the entire row item and not just the text
                    int x = 0; 
                    // For the first column the fill starts at the row's left edge, which also
                    // covers the area left of event.x.
                    if (columnIndex!=0) { // the first column check box will be drawn on by us
                        x = event.x;
                    }

                    // Each EraseItem event covers one cell, so a full row is painted across
                    // several events using each cell's width and height.
                    gc.fillRectangle(x, event.y, event.x + event.width - x, event.height);

                    // set colors back to what they were
                    gc.setForeground(foregroundColor);
                    gc.setBackground(backgroundColor);
                    
                    // Clearing FOREGROUND keeps the native cell text from being drawn, so the
                    // PaintItem listener draws it. Clearing BACKGROUND keeps the native background
                    // from covering the fill above.
                    event.detail &= ~SWT.FOREGROUND;// remove the foreground
                    event.detail &= ~SWT.BACKGROUND;// remove the background
                    
                } // end row not selected
                else {
                    // row is selected, need to draw the row background color
                    TableItem tableItem = (TableItem)event.item;
                    Table table = tableItem.getParent();
                    Rectangle clientArea = table.getClientArea();
                    GC gc = event.gc;
                    Color foregroundColor = gc.getForeground();
                    Color backgroundColor = gc.getBackground();
                    
                    // With focus the system list-selection color is used, and without it the
                    // navigation panel background.
                    if (isInFocus(event)) {
                        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_LIST_SELECTION));
                        gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_LIST_SELECTION));
                    }
                    else {
                        gc.setForeground(ApplicationResources.getInstance().getNavigationPanelBackground());
                        gc.setBackground(ApplicationResources.getInstance().getNavigationPanelBackground());
                    }

                    // A selected row is filled across the whole client area width from x 0 in one
                    // event. An unselected row is filled one cell per event.
                    gc.fillRectangle(0, event.y, clientArea.width, event.height);

                    // set to the old colors
                    gc.setForeground(foregroundColor);
                    gc.setBackground(backgroundColor);
                    
                    event.detail &= ~SWT.SELECTED;  // remove the selected color.  this will stop the os from painting the os' color on top of our color.
                    event.detail &= ~SWT.FOREGROUND; // remove the foreground
                }
                break;
            }            
        } // end switch(event.type)
    } // end event()

    /**
     * This returns true only when the event source is a Table that holds keyboard focus. Any other
     * widget gives false.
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
