/*
 * Export item of response definitions; it adds nothing to CIDefinitionExportItem and passes the
 * path, id and transportable type to it unchanged.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.response;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A response definition being exported.
 */
public class CIResponseDefinitionExportItem extends CIDefinitionExportItem
{
    public CIResponseDefinitionExportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }
}
