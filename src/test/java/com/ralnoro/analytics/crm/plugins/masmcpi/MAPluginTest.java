/*
 * Starts the real console with this plug-in named on its command line, then on the Swing event
 * thread finds the visible main console window, takes the first child of its tree root and
 * disposes the window. The second test builds the plug-in on an empty console interface and sends
 * its root node a console change event before any children were requested.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.visuals.MainConsole;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The console plug-in as the console's start loads it (its constructor on the console): its name, icon and root node
 * in the console's tree; a console without a metadata server connection gives the root no children.
 */
class MAPluginTest
{
    @Test
    void theConsoleLoadsItAndItsRootHasNoChildrenWithoutConnection() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        MainConsole.main(new String[] { MAPlugin.class.getName() });
        // The holder array hands the node from the Runnable back to the test thread; invokeAndWait
        // makes the write visible once it returns.
        final Object[] root = new Object[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows())
                    if (w instanceof MainConsole && w.isVisible())
                    {
                        JTree tree = ((MainConsole) w).getTree();
                        // Index 0 relies on the plug-in's root being the first child under the
                        // tree's own root.
                        root[0] = tree.getModel().getChild(tree.getModel().getRoot(), 0);
                        w.dispose();
                    }
            }
        });
        assertTrue(root[0] instanceof RootNode);
        RootNode node = (RootNode) root[0];
        assertEquals("Marketing", node.toString());
        assertEquals(0, node.getChildCount());
        MAPlugin plugin = (MAPlugin) node.getPlugin();
        assertNotNull(plugin.getIcon());
        assertTrue(plugin.needsConnection());
    }

    @Test
    void aDisconnectBeforeTheTreeAskedForChildrenLeavesTheRootEmpty()
    {
        MAPlugin plugin = new MAPlugin(new ConsoleInterface() { });
        RootNode node = (RootNode) plugin.getRootNode();
        node.consoleChange(new ConsoleChangeEvent() {
            public int getEventType() { return 4; }
        });
        assertEquals(0, node.getChildCount());
    }
}
