/*
 * Deletes the 'Node Definitions' trees that sit under Configuration in the 'Marketing Automation
 * 4' area, together with every member group and each group's properties and extensions. Objects
 * are found by a metadata search into one object store and deleted children first. The store is
 * updated once at the end. main wires up a fixed connection and log file for a standalone run.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.Extension;
import com.ralnoro.metadata.Group;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.Property;
import com.ralnoro.metadata.Tree;

import java.util.List;

class CleanUpForMigration extends Utilities {

    private IOMI connection = null;
	private UtilityLog _logger = null;

	public static void main(String[] args)
	{
	    Connection c = new Connection("omr-host.example", "8561", "adminuser", "<password>", "DefaultAuth", true);
	    CleanUpForMigration m = new CleanUpForMigration(c.makeOMRConnection(), new UtilityLog("C:\\temp\\cleanUpForMigration.Log"));
	    m.startCleanUp();
	}
	
	public CleanUpForMigration(IOMI connection, UtilityLog logger)
	{
        this.connection = connection;
		_logger = logger;
	}
	
	public void startCleanUp()
	{
	    cleanUp44NodeDefinitions();
	}
	
	private void cleanUp44NodeDefinitions()
	{
	    // Any exception stops the remaining deletions and skips the final store update. It is
	    // logged through the UtilityLog rather than rethrown.
	    try {
            MdObjectStore store = MdObjectFactory.createObjectStore();
            CMetadata foundation = MetadataUtil.getFoundationRepository();
            int flags = 388;
            String sOptions = "<XMLSELECT search=\"*[@Name = 'Node Definitions'][ParentTree/Tree[@Name='Configuration']/ParentTree/Tree[@Name='Marketing Automation 4']]\" />";
            // The search matches a Tree named 'Node Definitions' whose parent is 'Configuration'
            // and whose grandparent is 'Marketing Automation 4'. No match gives an empty list, and
            // then nothing is deleted.
            List<Tree> list = MetadataUtil.<Tree>getMetadataObjectsSubset(connection, store, foundation.getFQID(), "Tree", flags, sOptions, false);
            // Delete from the end so removals do not shift the remaining entries.
            for (int k = list.size() - 1; k >= 0; k--) {
                Tree nodeDefTree = list.get(k);
                List<Group> nodeDefs = nodeDefTree.getMembers();
                for (int i = nodeDefs.size() - 1; i >= 0; i--) {
                    Group nodeDef = nodeDefs.get(i);
                    // A group's properties and extensions are deleted before the group itself, and
                    // all of a tree's groups are deleted before the tree.
                    List<Property> props = nodeDef.getProperties();
                    for (int j = props.size() - 1; j >= 0; j--) {
                        Property prop = props.get(j);
                        prop.delete();
                    }
                    List<Extension> exts = nodeDef.getExtensions();
                    for (int j = exts.size() - 1; j >= 0; j--) {
                        Extension ext = exts.get(j);
                        ext.delete();
                    }
                    nodeDef.delete();
                }
                nodeDefTree.delete();
            }
            store.updatedMetadataAll();
        }
        catch (Exception e)
        {
            _logger.logException(e);
        }
    }
}
