// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.ReferenceIMPL.dfESPeventblock): a block of events.
package com.ralnoro.esp.api.server.ReferenceIMPL;

import com.ralnoro.esp.api.server.eventblock;

import java.util.ArrayList;

/**
 * Wraps the given event list and block type; events are read back by index.
 */
public class dfESPeventblock implements eventblock {
    private final ArrayList<dfESPevent> events;
    private final EventBlockType type;

    public dfESPeventblock(ArrayList<dfESPevent> events, EventBlockType type) {
        this.events = events;
        this.type = type;
    }

    public int getSize() { return events.size(); }

    public dfESPevent getEvent(int index) { return events.get(index); }

    public EventBlockType getType() { return type; }
}
