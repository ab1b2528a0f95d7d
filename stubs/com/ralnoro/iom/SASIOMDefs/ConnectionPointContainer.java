/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASIOMDefs;

public interface ConnectionPointContainer {
    void FindConnectionPoint(CP_ID id, ConnectionPointHolder point);
}
