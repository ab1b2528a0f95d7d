/* Stand-in for the platform's connection services to its workspace server (not available here; no server is reached). */
package com.ralnoro.services.connection;

/** Hands out factories whose connections are refused: there is no workspace server here. */
public class ConnectionFactoryManager {
    public static ConnectionFactoryInterface getConnectionFactory(ConnectionFactoryConfiguration config) throws ConnectionFactoryException {
        return new ConnectionFactoryManager().getFactory(config);
    }

    public ConnectionFactoryInterface getFactory(final ConnectionFactoryConfiguration config) throws ConnectionFactoryException {
        return new ConnectionFactoryInterface() {
            public ConnectionInterface getConnection(Credential credential) throws ConnectionFactoryException {
                throw new FatalConnectionFactoryException("No workspace server is available");
            }

            public ConnectionInterface getConnection() throws ConnectionFactoryException {
                return getConnection(null);
            }

            public ConnectionFactoryAdminInterface getAdminInterface() {
                return new ConnectionFactoryAdminInterface() {
                    public void shutdown() {
                    }

                    public void destroy() {
                    }
                };
            }
        };
    }
}
