// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.event): an event and its opcodes.
package com.ralnoro.esp.api.server;

public interface event {
    enum EventOpcodes { eo_INSERT, eo_UPDATE, eo_DELETE, eo_UPSERT, eo_UPDATEBLOCK }
}
