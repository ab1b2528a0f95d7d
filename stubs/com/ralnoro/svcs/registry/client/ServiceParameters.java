package com.ralnoro.svcs.registry.client;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.svcs.registry.client class of that name (outside code): the members that the risk mid tier calls. */
public class ServiceParameters {
    public ServiceParameters() {
    }
    public ServiceParameters(String string0, String string1) {
        this.name = string0;
        this.type = string1;
    }

    // ---- members used by 024's code node dialog
    private String name;
    private String type;
    /** The name of the service asked for. */
    public String getName() { return name; }
    /** The kind of its end point (ServiceType). */
    public String getType() { return type; }
}
