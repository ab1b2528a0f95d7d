package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportListener;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * The import listener of customer intelligence definitions.
 */
public class CIDefinitionImportListener extends CIImportListener
{
    public CIDefinitionImportListener(TransportableTypeInterface type)
    {
        super(type);
    }
}
