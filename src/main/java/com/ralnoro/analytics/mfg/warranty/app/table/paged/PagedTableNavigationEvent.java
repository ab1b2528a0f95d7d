package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import java.util.EventObject;

/**
 * Class to encapsulate an event for the Table Navigation Panel.
 */
public class PagedTableNavigationEvent extends EventObject {
    /**
     * Constructs a PagedTableNavigationEvent object.
     */
    public PagedTableNavigationEvent(Object source) {
        // Carries only the source panel, so listeners read the page values back from it.
        super(source);
    }
}
