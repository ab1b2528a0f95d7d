/*
 * Declares one callback that node types implement to adjust a pasted node after a clipboard paste
 * has reconnected the nodes, reporting any problems as a ProblemReport.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.List;
import java.util.Map;

/**
 * Node specific processing after a clipboard paste has reconnected the
 * pasted nodes.
 */
public interface PastePostReconnectionUpdate {

    /**
     * Receives the copied entry, every clipboard entry, the x and y offsets of the paste, a map
     * between old and new node IDs, and a string id.
     */
    ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry copiedNode,
                                              List<CINodeClipboardEntry> clipboardEntries,
                                              final int xOffset,
                                              final int yOffset,
                                              Map<CINodeID, CINodeID> nodeIdMap,
                                              String xid)
                                                         throws ApplicationException;
}
