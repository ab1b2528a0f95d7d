/*
 * Replaces the native background painting of table cells, taking colours from ApplicationResources
 * and the table's focus state. For an unselected cell the row's position in the table picks the
 * even or odd colour; for a selected row the system list-selection colour is used when the table
 * has focus and the navigation panel colour otherwise. After each fill the GC's colours are
 * restored and flags in event.detail are cleared so the platform does not paint those parts
 * itself.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.ApplicationResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * This class is bound as a listener to the SWT.EraseItem event of a table.
 * Unselected cells are filled with the (optionally alternating) row colors;
 * a selected row is filled across the full client width of the table.
 *
 */
public class TableRowItemEraseListener implements Listener
{
    /**
     * Defaults to true, so the no-argument constructor gives alternating row colours.
     */
    private boolean displayAlternateRowColors = true;
    
    public TableRowItemEraseListener()
    {
        // Nothing to do here.
    }
    
    public TableRowItemEraseListener(boolean displayAlternateRowColors)
    {
        this.displayAlternateRowColors = displayAlternateRowColors;
    }
    
    public void handleEvent(Event event)
    {
        switch (event.type)
        {
            case SWT.EraseItem:
            {
                // SWT.SELECTED in detail means the platform would draw the selection for this
                // item.
                if ((event.detail & SWT.SELECTED) == 0)
                {
                    int column = event.index;
                    
                    TableItem tableItem = (TableItem) event.item;
                    Table table = tableItem.getParent();
                    // The row's position in the table picks the colour: rows 0, 2 and 4 get the
                    // even colour, rows 1, 3 and 5 the odd one.
                    int row = table.indexOf(tableItem);
                    
                    GC gc = event.gc;
                    Color oldForeground = gc.getForeground();
                    Color oldBackground = gc.getBackground();
                    
                    gc.setForeground(ApplicationResources.getInstance().getTableForegroundColor());
                    
                    if (this.displayAlternateRowColors)
                    {
                        if ((row % 2) == 0)
                        {
                            gc.setBackground(ApplicationResources.getInstance().getEvenTableRowColor());
                        }
                        else
                        {
                            gc.setBackground(ApplicationResources.getInstance().getOddTableRowColor());
                        }
                    }
                    else
                    {
                        gc.setBackground(ApplicationResources.getInstance().getEvenTableRowColor());
                    }
                    
                    // Column 0 is filled from the table's left edge rather than event.x, so the
                    // strip left of it is covered; the width keeps the fill ending at the cell's
                    // right edge, e.g. event.x 5 and width 80 fill from 0 to 85.
                    int x = (column == 0) ? 0 : event.x;
                    gc.fillRectangle(x, event.y, event.x + event.width - x, event.height);
                    
                    gc.setForeground(oldForeground);
                    gc.setBackground(oldBackground);
                    
                    // Do not ask to paint the foreground, the background or the focus.
                    event.detail &= ~SWT.FOREGROUND;
                    event.detail &= ~SWT.BACKGROUND;
                    event.detail &= ~SWT.FOCUSED;
                    
                    event.detail &= SWT.FOREGROUND;
                }
                else
                {
                    // Changing the fill (background) of the full row when selected.
                    TableItem tableItem = (TableItem) event.item;
                    Table table = tableItem.getParent();
                    // The client area width, not the cell width, so each erase of any cell in a
                    // selected row fills the full row.
                    int width = table.getClientArea().width;
                    
                    GC gc = event.gc;
                    Color oldForeground = gc.getForeground();
                    Color oldBackground = gc.getBackground();

                    // Focus decides between the system selection colour and the application's
                    // navigation panel colour.
                    if (isInFocus(event))
                    {
                        gc.setForeground( gc.getDevice().getSystemColor(SWT.COLOR_LIST_SELECTION));
                        gc.setBackground( gc.getDevice().getSystemColor(SWT.COLOR_LIST_SELECTION));
                    }
                    else
                    {
                        gc.setForeground( ApplicationResources.getInstance().getNavigationPanelBackground());
                        gc.setBackground( ApplicationResources.getInstance().getNavigationPanelBackground());
                    }
                    
                    gc.fillRectangle(0, event.y, width, event.height);
                    
                    gc.setForeground(oldForeground);
                    gc.setBackground(oldBackground);
                    
                    // Do not ask to paint the selection, the foreground or the focus.
                    event.detail &= ~SWT.SELECTED;
                    event.detail &= ~SWT.FOREGROUND;
                    event.detail &= ~SWT.FOCUSED;
                    
                    event.detail &= SWT.FOREGROUND;
                }
                
                break;
            }
            
            default:
        }
    }
    
    /**
     * True only when the event came from a Table that currently has keyboard focus.
     */
    private boolean isInFocus(Event event)
    {
        boolean focus = false;
        Widget widget = event.widget;
        if (widget instanceof Table)
        {
            Table table = (Table) widget;
            if (table.isFocusControl())
            {
                focus = true;
            }
        }
        return focus;
    }
}
