package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIExportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A definition being exported.
 */
public class CIDefinitionExportItem extends CIExportItem
{
    public CIDefinitionExportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }

    @Override
    public CIDefinitionLogicalObject getLogicalObject() throws ApplicationException
    {
        return (CIDefinitionLogicalObject) super.getLogicalObject();
    }
}
