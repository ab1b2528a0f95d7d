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

    /**
     * The logical object of another definition of the export (a definition this one refers to), by its
     * metadata id.
     */
    public com.ralnoro.metadata.logical.LogicalObjectInterface getLogicalObject(String omrId) throws ApplicationException
    {
        try
        {
            return com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper.getGroupLogicalObject(getExportOperation(), omrId);
        }
        catch (Exception e)
        {
            throw new ApplicationException(e);
        }
    }
}
