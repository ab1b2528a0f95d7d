/* Stand-in for the platform's connection services to its workspace server (not available here; no server is reached). */
package com.ralnoro.services.connection;

public interface ConnectionFactoryAdminInterface {
    void shutdown();

    void destroy() throws ConnectionFactoryException;
}
