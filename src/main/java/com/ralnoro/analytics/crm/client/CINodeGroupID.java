package com.ralnoro.analytics.crm.client;

/**
 * The id of a group of nodes of a flow (the group's name).
 */
public class CINodeGroupID extends CIID {
    private static final long serialVersionUID = 1L;

    public CINodeGroupID(String uuid) {
        super(uuid);
    }
}
