/*
 * Event carrying the rows a panel removed; the panel passes a null list when it clears every row.
 */
package com.ralnoro.analytics.mfg.warranty.app.lookup;

import java.util.EventObject;
import java.util.List;

public class LookupTableRowRemovalEvent extends EventObject
{    
    private List _rows;

    public LookupTableRowRemovalEvent(Object source, List rows)
    {
        super(source);
        _rows = rows;
    }

    public List getRows() {
        return _rows;
    }
}
