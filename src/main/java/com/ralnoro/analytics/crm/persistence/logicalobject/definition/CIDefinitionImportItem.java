package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A definition being imported. Unless told otherwise, the import needs the definition's business
 * context content (the business contexts that the definition belongs to).
 */
public class CIDefinitionImportItem extends CIImportItem
{
    private boolean _bcContentRequired = true;

    public CIDefinitionImportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }

    public boolean isBCContentRequired()
    {
        return _bcContentRequired;
    }

    public void setBCContentRequired(boolean required)
    {
        _bcContentRequired = required;
    }

    @Override
    public CIDefinitionLogicalObject getLogicalObject() throws ApplicationException
    {
        return (CIDefinitionLogicalObject) super.getLogicalObject();
    }
}
