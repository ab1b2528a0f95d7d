package com.ralnoro.services.information.metadata;

import java.util.List;

/** Stand-in for the platform's ServerInterface: a server defined in metadata. */
public interface ServerInterface {
    String getName();
    List getServed();

    // ---- members used by the forecasting parts
    default <T> T getDomains() { return null; }
    default <T> T getMachine() { return null; }
    default <T> T getTcpPort() { return null; }
}
