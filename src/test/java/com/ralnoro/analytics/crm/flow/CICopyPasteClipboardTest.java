/*
 * Checks two things about CICopyPasteClipboard. First, that it survives Java serialization after
 * pastes were recorded. Second, that it counts copied nodes when no node groups come with them.
 * Both tests build the clipboard with nulls for the collaborators they do not use and with 10, 10
 * as the last two arguments.
 */
package com.ralnoro.analytics.crm.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.flow.client.CIFlowID;
import com.ralnoro.analytics.crm.flow.client.CIFlowType;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;

class CICopyPasteClipboardTest
{
    /** A clipboard that has recorded a paste can be serialized and keeps its paste count. */
    @Test
    void clipboardWithPasteHistorySerializes() throws Exception
    {
        CIFlowID flowID = new CIFlowID("flow1", CIFlowType.SELECTION_DIAGRAM);
        CICopyPasteClipboard clipboard = new CICopyPasteClipboard(null, new ArrayList<CINodeClipboardEntry>(),
            flowID, null, null, null, 10, 10);
        // Two calls for the same flow and the same point, 100, 200, record paste history, which
        // must then survive serialization.
        clipboard.getPasteLocation(flowID, 100, 200);
        clipboard.getPasteLocation(flowID, 100, 200);

        // A round trip through a byte array: the clipboard is written out and a new object is read
        // back.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(clipboard);
        out.close();
        CICopyPasteClipboard copy = (CICopyPasteClipboard) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // After the two calls above, the copy read back reports a paste count of 1 for that point.
        assertEquals(1, copy.getpasteCount(flowID, 100, 200));
    }

    /** Copied nodes are counted when no node groups were copied with them. */
    @Test
    void copiedNodesAreCountedWithoutNodeGroups() throws Exception
    {
        List<CINodeClipboardEntry> entries = new ArrayList<CINodeClipboardEntry>();
        // Two entries, each a bare node with code node data.
        entries.add(new CINodeClipboardEntry(new NodeDO(), new CodeNodeDataDO()));
        entries.add(new CINodeClipboardEntry(new NodeDO(), new CodeNodeDataDO()));
        // Only the node entries are supplied, with no node groups alongside them.
        CICopyPasteClipboard clipboard = new CICopyPasteClipboard(null, entries,
            new CIFlowID("flow1", CIFlowType.SELECTION_DIAGRAM), null, null, null, 10, 10);

        // Both entries count as valid nodes.
        assertEquals(2, clipboard.getNumberValidNodesInClipboard());
    }
}
