/* Stand-in for the platform's connection services to its workspace server (not available here; no server is reached). */
package com.ralnoro.services.connection;

public final class ConnectionFactoryUtil {
    private ConnectionFactoryUtil() {
    }

    /** The connection that a server object came from; none is known here, so null. */
    public static ConnectionInterface extractConnectionHandle(Object serverObject) {
        return null;
    }
}
