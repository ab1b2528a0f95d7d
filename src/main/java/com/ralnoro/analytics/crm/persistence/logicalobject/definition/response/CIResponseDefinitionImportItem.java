/*
 * Import item of response definitions; it adds nothing to CIDefinitionImportItem and passes the
 * path, id and transportable type to it unchanged.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.response;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A response definition being imported.
 */
public class CIResponseDefinitionImportItem extends CIDefinitionImportItem
{
    public CIResponseDefinitionImportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }
}
