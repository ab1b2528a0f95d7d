/* Stand-in for the platform's connection services to its workspace server (not available here; no server is reached). */
package com.ralnoro.services.connection;

/** A connection that knows the user and domain that the server signed in. */
public abstract class ConnectionImpl2 implements ConnectionInterface {
    public abstract String getNormalizedUserName();

    public abstract String getNormalizedDomain();
}
