package com.ralnoro.ci.services.common.spring.adapters;

import com.ralnoro.ci.services.common.util.ResourceHelper;

/**
 * Resource names for the messages CISessionAffinityJavaAdapter uses when it rejects a call.
 */
public class AdapterResources extends ResourceHelper {
    /** The name of the message resource for reporting the reject reason. */
    public static final String SESSION_AFFINITY_REJECT_CALL =
            "WrongNodeForSessionAffinity.fmt.txt";

    /** The name of the message resource for reporting a node restart. */
    public static final String SESSION_NODE_RESTARTED =
            "NodeRestartedSessionAffinity.fmt.txt";
}
