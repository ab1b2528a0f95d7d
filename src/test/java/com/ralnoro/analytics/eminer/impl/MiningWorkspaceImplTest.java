/*
 * Builds a project with both constructor arguments null and records every project event as an
 * ID:object string. One workspace is then driven through node creation, node properties, a
 * connection, XML output, node deletion and its own deletion. Each step is checked against the
 * graph, the XML text or the event log.
 */
package com.ralnoro.analytics.eminer.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.exception.ApplicationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A project's diagram held by the client: nodes numbered by tool, connected, written as XML;
 * deleting a node drops its connections; deleting the diagram removes it from the project.
 */
class MiningWorkspaceImplTest {

    @Test
    void aDiagramsNodesAndConnectionsAreWrittenAndADeletedDiagramLeavesTheProject() throws Exception {
        MiningProjectImpl project = new MiningProjectImpl(null, null);
        List<String> events = new ArrayList<String>();
        // Events become id:object strings so the whole sequence can be compared as one list string
        // at the end.
        project.addProjectListener(e -> events.add(e.getID() + ":" + e.getObject()));
        MiningWorkspace ws = project.createWorkspace("Scoring");
        // The first Filter node gets the id Filter and the second Filter2, as the connection in
        // the XML below confirms.
        String first = ws.createNode("Filter");
        String second = ws.createNode("Filter");
        assertEquals("Filter2", second);
        ws.setNodeProperties(second, Collections.singletonMap("Method", "IQR"));
        ws.connectNodes(first, second);

        // Each node is written with its properties nested inside it, and each connection as From
        // and To ids; a node never given a position is written at X=0, Y=0, with the tool name as
        // its label.
        String xml = ws.getContentsXMLTextNode(true);
        assertTrue(xml.contains("<Node Component=\"\" Id=\"Filter2\" Label=\"Filter\" X=\"0\" Y=\"0\"><Property Name=\"Method\" Value=\"IQR\"/></Node>"), xml);
        assertTrue(xml.contains("<Connection From=\"Filter\" To=\"Filter2\"/>"), xml);

        ws.deleteNode(first);
        // Deleting Filter also removes its connection, so Filter2 has no parent left, and asking
        // for the deleted node's properties throws.
        assertFalse(ws.getGraph().getNode(second).getParents().hasNext());
        assertThrows(ApplicationException.class, () -> ws.getNodeProperties(first));

        ws.delete();
        assertEquals(0, project.getWorkspaces().length);
        // The workspace was created under the name Scoring, yet both events carry Diagram1: it is
        // reported added on creation and removed on delete.
        assertEquals("[" + ProjectEvent.WORKSPACE_ADDED + ":Diagram1, " + ProjectEvent.WORKSPACE_REMOVED + ":Diagram1]",
                events.toString());
    }
}
