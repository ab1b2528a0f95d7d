/*
 * Stand-in for the platform's com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.connection.platform;

public class PlatformConnectionFactoryInterface
{
    public <T> T getConnection(java.lang.Object user, long a1) { return null; }
    /** A connection as the user: no workspace server is reached here, so it always fails. */
    public com.ralnoro.services.connection.ConnectionInterface getConnection(com.ralnoro.services.user.UserContextInterface user) throws com.ralnoro.services.connection.ConnectionFactoryException {
        throw new com.ralnoro.services.connection.ConnectionFactoryException("No workspace server can be reached here.");
    }
    /** Its administration: no connection is made here, so there is nothing to shut down or destroy. */
    public com.ralnoro.services.connection.ConnectionFactoryAdminInterface getAdminInterface() {
        return new com.ralnoro.services.connection.ConnectionFactoryAdminInterface() {
            public void shutdown() {
            }

            public void destroy() {
            }
        };
    }
}
