package com.ralnoro.services.information.metadata;

import java.util.List;

/** Stand-in for the platform's ServerInterface: a server defined in metadata. */
public interface ServerInterface {
    String getName();
    List getServed();
}
