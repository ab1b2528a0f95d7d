package com.ralnoro.analytics.crm.client;

/**
 * The id of a node of a marketing flow.
 */
public class MANodeID extends CINodeID {
    private static final long serialVersionUID = 1L;

    public MANodeID(String uuid) {
        super(uuid);
    }
}
