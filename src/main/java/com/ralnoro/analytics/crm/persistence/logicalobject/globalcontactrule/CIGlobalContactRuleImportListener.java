/*
 * Imports global contact rule definitions through the shared definition import flow, with two
 * changes: the listener only accepts items on a valid BC path, and each item it creates is marked
 * as not needing BC content.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.globalcontactrule;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;

public class CIGlobalContactRuleImportListener extends CIDefinitionImportListener {

    public CIGlobalContactRuleImportListener(TransportableTypeInterface type) {
        super(type);
        setRestrictToValidBCPath(true);
    }

    @Override
    public ImportItemInterface createImportItem(String name, String metadataPath, TransportableTypeInterface type) {
        // The cast relies on the superclass returning a CIDefinitionImportItem; any other item
        // type fails here with a ClassCastException.
        CIDefinitionImportItem item = (CIDefinitionImportItem) super.createImportItem(name, metadataPath, type);
        item.setBCContentRequired(false);
        return item;
    }
}
