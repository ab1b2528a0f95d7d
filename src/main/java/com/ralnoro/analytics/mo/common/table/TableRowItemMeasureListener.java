package com.ralnoro.analytics.mo.common.table;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This class is bound as a listener to the SWT.MeasureItem event for a table.
 * It gives every row the same fixed height.
 *
 */
public class TableRowItemMeasureListener implements Listener
{
    private static final int DEFAULT_ROW_HEIGHT = 16;
    
    public void handleEvent(Event event)
    {
        switch (event.type)
        {
            case SWT.MeasureItem:
                // Every row is 16 pixels high whatever its content or font.
                event.height = DEFAULT_ROW_HEIGHT;
                break;
                
            default:
        }
    }
}
