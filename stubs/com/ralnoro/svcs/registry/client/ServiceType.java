package com.ralnoro.svcs.registry.client;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.svcs.registry.client class of that name (outside code): the members that the risk mid tier calls. */
public class ServiceType {
    public static final String REST = "rest";
    // ---- member used by 024's code node dialog
    public static final String SOAP = "soap";
}
