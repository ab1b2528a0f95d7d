package com.ralnoro.analytics.mfg.warranty.app.table;

import java.util.EventObject;

/**
 * Notifies when table columns are sorted.
 */
public class ColumnSortedEvent extends EventObject {
    /**
     * Fixed serial version. Keep it unless the serialized form changes.
     */
    private static final long serialVersionUID = 16448L;

    /**
     * Ctor.
     * 
     * @param source The source of the event.
     */
    public ColumnSortedEvent(Object source) {
        super(source);
    }//// ColumnSortedEvent().

}
