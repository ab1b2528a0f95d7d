/*
 * Export item of communication definitions; all its behaviour comes from CIDefinitionExportItem,
 * which receives the path, id and transportable type unchanged.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.communication;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A communication definition being exported.
 */
public class CICommunicationDefinitionExportItem extends CIDefinitionExportItem
{
    public CICommunicationDefinitionExportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }
}
