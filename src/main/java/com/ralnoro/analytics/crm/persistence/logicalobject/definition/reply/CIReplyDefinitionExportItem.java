/*
 * Export item of reply definitions; all its behaviour comes from CIDefinitionExportItem, which
 * receives the path, id and transportable type unchanged.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.reply;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A reply definition being exported.
 */
public class CIReplyDefinitionExportItem extends CIDefinitionExportItem
{
    public CIReplyDefinitionExportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }
}
