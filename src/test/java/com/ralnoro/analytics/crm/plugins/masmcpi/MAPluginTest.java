package com.ralnoro.analytics.crm.plugins.masmcpi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.ConsoleInterface;

import org.junit.jupiter.api.Test;

/**
 * The console plug-in as the console loads it (its constructor on the console): its name, icon
 * and root node; a console without a metadata server connection gives the root no children.
 */
class MAPluginTest
{
    @Test
    void loadsInAConsoleWithoutConnectionAndItsRootHasNoChildren()
    {
        MAPlugin plugin = new MAPlugin(new ConsoleInterface() { });
        assertEquals("Marketing", plugin.getName());
        assertNotNull(plugin.getIcon());
        assertTrue(plugin.getRootNode() instanceof RootNode);
        assertEquals("Marketing", plugin.getRootNode().toString());
        assertEquals(0, plugin.getRootNode().getChildCount());
        assertTrue(plugin.needsConnection());
    }
}
