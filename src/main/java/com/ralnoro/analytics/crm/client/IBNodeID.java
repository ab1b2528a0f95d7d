package com.ralnoro.analytics.crm.client;

/**
 * The id of a node of an inbound flow.
 */
public class IBNodeID extends CINodeID {
    private static final long serialVersionUID = 1L;

    public IBNodeID(String uuid) {
        super(uuid);
    }
}
