/*
 * Checks that RefreshAllPFDNodesCommand stops on a flow graph with a cycle. The root leads to a,
 * and a and b lead to each other. The adapter sits on an empty PFDView, so neither node is on the
 * diagram.
 */
package com.ralnoro.analytics.crm.app.commands;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.graphics.components.pfd.PFDView;

class RefreshAllPFDNodesCommandTest
{
    /**
     * A flow whose links loop back between two nodes that the diagram does not show: the refresh walks each node
     * once and ends.
     */
    @Test
    void aLoopThroughNodesMissingFromTheDiagramIsWalkedOnce() throws Exception
    {
        final LinkedNodeDO[] root = { new LinkedNodeDO("root") };
        // getRootNode returns the shared root, list-returning methods get a new empty list, and
        // all others get null.
        FlowInterface flow = (FlowInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FlowInterface.class },
            (proxy, m, a) -> m.getName().equals("getRootNode") ? root[0] : m.getReturnType() == List.class ? new ArrayList() : null);
        DiagramModelAdapter adapter = new DiagramModelAdapter(new PFDView(), flow, new FlowDO());

        LinkedNodeDO a = new LinkedNodeDO("a");
        LinkedNodeDO b = new LinkedNodeDO("b");
        // The links are set after the adapter exists; the command reaches them through the root
        // that the proxy returns.
        root[0].setOutputNodes(new ArrayList(Arrays.asList(a)));
        a.setInputNodes(new ArrayList(Arrays.asList(root[0], b)));
        a.setOutputNodes(new ArrayList(Arrays.asList(b)));
        b.setInputNodes(new ArrayList(Arrays.asList(a)));
        b.setOutputNodes(new ArrayList(Arrays.asList(a)));

        RefreshAllPFDNodesCommand cmd = new RefreshAllPFDNodesCommand();
        cmd.setModelAdapter(adapter);
        // A walk that kept revisiting a and b would not return. A StackOverflowError from deep
        // recursion is caught by assertDoesNotThrow and fails the test.
        assertDoesNotThrow(() -> cmd.executeImpl(null));
    }
}
