/* Stand-in for the platform's connection services to its workspace server (not available here; no server is reached). */
package com.ralnoro.services.connection;

public interface ConnectionFactoryInterface {
    ConnectionInterface getConnection(Credential credential) throws ConnectionFactoryException;

    ConnectionInterface getConnection() throws ConnectionFactoryException;

    /** A connection signed in with a user and password. */
    default ConnectionInterface getConnection(String user, String password) throws ConnectionFactoryException {
        return getConnection(new PasswordCredential(user, password));
    }

    ConnectionFactoryAdminInterface getAdminInterface();
}
