package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A definition being imported.
 */
public class CIDefinitionImportItem extends CIImportItem
{
    public CIDefinitionImportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }
}
