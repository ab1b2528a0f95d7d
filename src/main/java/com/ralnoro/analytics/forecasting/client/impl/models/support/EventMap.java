package com.ralnoro.analytics.forecasting.client.impl.models.support;

import com.ralnoro.analytics.forecasting.client.api.model.support.EventEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Maps each EventEntry to the symbol name its event is bound to.
 */
public class EventMap extends SelectionMapping {

    private static final long serialVersionUID = 1L;

    public EventMap() {
    }

    public void addEvent(EventEntry ee, String symbolName) {
        this.addMapping(ee, symbolName);
    }

    public List getEventEntries() {
        return this.getKeys();
    }

    /**
     * Returns null for an entry that has no mapping.
     */
    public String getSymbolNameFor(EventEntry ee) {
        return (String) this.getMapping(ee);
    }

    /**
     * Returns a List.
     * This is like a getModelVariables
     * 
     * @return List
     */
    // NOTE: Maintaining an additional InputMap or redundantly storing the
    // names is perhaps more efficient, but this is simpler.
    public List getEventNames() {
        // addEvent stores EventEntry keys, so the cast in asList holds; names repeat when several
        // entries share an event name.
        return asList(getKeys());
    }

    /**
     * Values are taken as a fixed-size snapshot; the same symbol can appear many times.
     */
    public List getSymbolNames() {
        Collection col = this.getValues();
        return Arrays.asList(col.toArray());
    }

    private List asList(Collection collection) {
        return asList(collection.iterator());
    }

    private List asList(Iterator iter) {
        List ans = new ArrayList();
        while (iter.hasNext()) {
            EventEntry ee = (EventEntry) iter.next();
            ans.add(ee.eventName());
        }
        return ans;
    }

}
