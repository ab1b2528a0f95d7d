/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASIOMDefs;

public final class ConnectionPointContainerHelper {
    private ConnectionPointContainerHelper() {
    }

    /** The connection points of a server object: the object itself where it has them, else null. */
    public static ConnectionPointContainer narrow(Object obj) {
        return obj instanceof ConnectionPointContainer ? (ConnectionPointContainer) obj : null;
    }
}
