/*
 * These tests cover the console plug-in's tree. A plug-in whose console has no repository gets the
 * disabled icon and a root that shows a warning and allows no children. RepositoryPlugin stands in
 * for a plug-in with a repository: it fixes the software component id, skips refreshData, and
 * serves a copy of its servers list. ProjectsNode shows only some of those servers and rebuilds
 * when one it shows is deleted. ServerNode's properties have a read-only general tab followed by
 * the options tab.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdStore;

import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.visuals.WAGeneralPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The console plug-in's tree: the root node without a software component, the servers' node with one. */
class EnterpriseMinerPluginTest {

    /** A logical server of the repository, by name and id. */
    static LogicalServer server(String name, String id) {
        // An anonymous server whose toString is its name; it is used by no components and has no
        // object store.
        return new LogicalServer() {
            public AssociationList getUsedByComponents() { return new AssociationList(); }
            public String getName() { return name; }
            public String getId() { return id; }
            public MdStore getObjectStore() { return null; }
            public String toString() { return name; }
        };
    }

    /** The plug-in, in a console with a repository, over a repository whose software component is found and that holds the servers given. */
    static class RepositoryPlugin extends EnterpriseMinerPlugin {
        /**
         * The test changes this list directly, and getServers returns a copy of it, so nodes see a
         * change only the next time they ask.
         */
        List servers = new ArrayList();
        RepositoryPlugin() {
            super(new ConsoleInterface() {
                public CMetadata getDefaultRepository() {
                    return new CMetadata() {
                        // A default repository with an id is what makes the plug-in treat the
                        // repository as present.
                        public String getId() { return "A0000001.A0000001"; }
                    };
                }
            });
        }
        /**
         * refreshData is emptied so that no repository lookup happens; the servers come only from
         * the list above.
         */
        protected String getSoftwareComponentID() { return "dmineclient"; }
        protected void refreshData() { }
        protected synchronized List getServers() { return new ArrayList(servers); }
    }

    @Test
    void withoutRepositoryTheRootShowsTheWarningAndNoChildren() {
        // The console overrides none of its methods, and the test expects it to give no default
        // repository.
        EnterpriseMinerPlugin plugin = new EnterpriseMinerPlugin(new ConsoleInterface() { });
        plugin.refresh();
        RootNode root = (RootNode) plugin.getRootNode();
        assertSame(EnterpriseMinerPlugin.DISABLED_ICON, plugin.getIcon());
        assertTrue(root.getCustomView() instanceof WarningView);
        assertEquals(0, root.getChildCount());
        assertFalse(root.getAllowsChildren());
    }

    @Test
    void serversNodeListsTheServersAndRebuildsWhenOneIsDeleted() throws Exception {
        RepositoryPlugin plugin = new RepositoryPlugin();
        // Of the three servers, "SASMeta - Logical" is not shown, so the node lists two children.
        plugin.servers.addAll(Arrays.asList(server("SASApp", "A1"), server("SASMeta - Logical", "M1"), server("Other", "B1")));
        ProjectsNode node = new ProjectsNode(plugin);
        node.refresh();
        assertEquals(2, node.getChildCount());
        assertEquals("SASApp", ((ServerNode) node.getChildAt(0)).getName());
        assertEquals("Other", ((ServerNode) node.getChildAt(1)).getName());

        // Other is removed from the source first. A delete for M1, which the node does not show,
        // leaves the node as it is, while a delete for B1 rebuilds it from the shrunken list.
        plugin.servers.remove(2);
        node.MdObjectDeleted(null, "M1");   // not a server the node shows: kept as it is
        assertEquals(2, node.getChildCount());
        node.MdObjectDeleted(null, "B1");
        assertEquals(1, node.getChildCount());
        assertEquals("SASApp", ((ServerNode) node.getChildAt(0)).getName());
    }

    @Test
    void serverPropertiesShowItsNameReadOnlyBeforeTheOptions() throws Exception {
        // The first tab's first component is the general panel. Its name and description fields
        // are read-only, and the second tab is named from the resource key Options.tab.txt.
        ServerNode node = new ServerNode(new RepositoryPlugin(), server("SASApp", "A1"));
        List tabs = node.getPropertyTabs();
        assertEquals(2, tabs.size());
        WAGeneralPanel general = (WAGeneralPanel) ((Container) tabs.get(0)).getComponent(0);
        assertEquals("SASApp", general.getNameComponent().getText());
        assertFalse(general.getNameComponent().isEditable());
        assertFalse(((WATextArea) general.getDescriptionComponent()).isEditable());
        assertEquals(RB.getString("Options.tab.txt"), ((Component) tabs.get(1)).getName());
    }
}
