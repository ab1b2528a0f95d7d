/*
 * A table descriptor that also holds a NewModelHierarchyNode; the node may be null and can be
 * replaced later, and it plays no part in equality or hashing, which still use only the library
 * and table name.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelHierarchyNode;

public class NewModelTableDescriptor extends DefaultTableDescriptor {
    private static final long serialVersionUID = 0x4040L;
    
    private NewModelHierarchyNode node;

    public NewModelTableDescriptor(LibraryDescriptor lib, String name, String label, NewModelHierarchyNode node) {
        super(lib, name, label);
        this.node = node;
    }

    public NewModelHierarchyNode getNode() {
        return node;
    }

    public void setNode(NewModelHierarchyNode node) {
        this.node = node;
    }

}
