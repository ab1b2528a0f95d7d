// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.eventblock): a block of events and its types.
package com.ralnoro.esp.api.server;

public interface eventblock {
    enum EventBlockType { ebt_NORMAL, ebt_TRANS }
}
