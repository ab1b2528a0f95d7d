/*
 * Event carrying one of three fixed EventType constants that mark a stage of a lookup table source
 * change: the selection changed, an immediate data fetch is requested, or data access completed.
 * ILookupTableTableSourceChangedListener receives it through lookupTableChanged and can tell the
 * stages apart with getType.
 */
package com.ralnoro.analytics.mfg.warranty.app.lookup;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.EventObject;
import java.util.Locale;

/**
 * The lookup table choice changed events.
 */
public class LookupTableTableSourceChangedEvent extends EventObject
{
    private static final long serialVersionUID = 16448L;

   /**
     * Event signals that the lookup table source selection changed.
     */
    public static final EventType EVENT_TYPE_LOOKUP_TABLE_SOURCE_SELECTION_CHANGED = new EventType(1, "LookupTableTableSourceChangedEvent.EVENT_TYPE_LOOKUP_TABLE_SOURCE_SELECTION_CHANGED");
    /**
     * Event requests TableSource data now.
     */
    public static final EventType EVENT_TYPE_LOOKUP_TABLE_SOURCE_SELECTION_CHANGED_FETCH_NOW = new EventType(2, "LookupTableTableSourceChangedEvent.EVENT_TYPE_LOOKUP_TABLE_SOURCE_SELECTION_CHANGED_FETCH_NOW");
    /**
     * TableSource data access complete.
     */
    public static final EventType EVENT_TYPE_LOOKUP_TABLE_SOURCE_CHANGED_COMMAND_COMPLETED = new EventType(3, "LookupTableTableSourceChangedEvent.EVENT_TYPE_LOOKUP_TABLE_SOURCE_CHANGED_COMMAND_COMPLETED");

    
    /**
     * Set once in the constructor and never changed; it is not checked for null.
     */
    private EventType type;

    public LookupTableTableSourceChangedEvent (Object source, EventType type)
    {
        super(source);
        this.type = type;
    }

    public EventType getType ()
    {
        return type;
    }

    static public final class EventType extends EnumeratedType
    {
        private static final long serialVersionUID = 16448L;

        /**
         * Private, so the three constants in the enclosing class are the only instances; they use
         * ordinals 1, 2 and 3 and pass their key strings to EnumeratedType.
         */
        private EventType (int ord, String rbKey)
        {
            super(ord, rbKey);
        }

        protected String getStringResource (String rbKey, Locale locale)
        {
            return null;
        }
    }
}
