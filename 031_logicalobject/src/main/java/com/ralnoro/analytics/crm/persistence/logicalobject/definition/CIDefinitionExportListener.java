package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.AbstractExportListener;

/**
 * The export listener of customer intelligence definitions.
 */
public class CIDefinitionExportListener extends AbstractExportListener
{
    protected TransportableTypeInterface _type;

    public CIDefinitionExportListener(TransportableTypeInterface type)
    {
        _type = type;
    }
}
