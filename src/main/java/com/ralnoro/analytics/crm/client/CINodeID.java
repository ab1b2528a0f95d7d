package com.ralnoro.analytics.crm.client;

import java.util.List;

/**
 * The id of a node of a flow (its uuid).
 */
public class CINodeID extends CIID {

    private static final long serialVersionUID = 1L;

    public CINodeID(String uuid) {
        super(uuid);
    }

    /** True when the list holds an id equal to the given one (null list or id: false). */
    static public boolean listContains(List<CINodeID> listOfIDs, CINodeID nodeID) {
        if (listOfIDs != null && nodeID != null) {
            for (CINodeID testEntry : listOfIDs) {
                if (nodeID.equals(testEntry)) {
                    return true;
                }
            }
        }
        return false;
    }
}
