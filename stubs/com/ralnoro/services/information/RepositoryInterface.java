// Stand-in for the platform's interface (com.ralnoro.services.information.RepositoryInterface).
package com.ralnoro.services.information;

public interface RepositoryInterface {

    // ---- members used by the forecasting parts
    default void close() { }
    default <T> T getHost() { return null; }
    default <T> T getPort() { return null; }
    default <T> T getServer() { return null; }
    default <T> T getUser() { return null; }
}
