/* Stand-in for the platform's connection services to its workspace server (not available here; no server is reached). */
package com.ralnoro.services.connection;

public interface Server {
    /** The security package that the server signs in with (e.g. "Negotiate"); the stand-in keeps none. */
    default void setSecurityPackage(String name) {
    }

    /** The server that the URI names. */
    static Server fromURI(final com.ralnoro.iom.orb.SASURI uri) {
        return new Server() {
            public String toString() { return uri.toString(); }
        };
    }
}
