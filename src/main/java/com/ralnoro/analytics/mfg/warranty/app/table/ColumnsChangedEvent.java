package com.ralnoro.analytics.mfg.warranty.app.table;

import java.util.EventObject;

/**
 * Notifies when table columns have changed.
 */
public class ColumnsChangedEvent extends EventObject {
    private static final long serialVersionUID = 16448L;

    /**
     * Ctor.
     * 
     * @param source The source of the event.
     */
    public ColumnsChangedEvent(Object source) {
        // A single-argument event counts as dirty.
        this(source, true);
    }////ColumnsChangedEvent()

    /**
     * Ctor.
     * 
     * @param source The source of the event.
     * @param columnsDataDirty Has the actual columns data has changed
     */
    public ColumnsChangedEvent(Object source, boolean columnsDataDirty) {
        super(source);
        // false is sent by setVisibleColumns, where only order and visibility change and the
        // column data stays the same.
        this._columnsDataDirty = columnsDataDirty;
    }////ColumnsChangedEvent()

    /**
     * @return Has the actual columns data changed
     */
    public boolean isColumnsDataDirty() {
        return this._columnsDataDirty;
    }////isColumnsDataDirty()
    
    private boolean _columnsDataDirty;

}
