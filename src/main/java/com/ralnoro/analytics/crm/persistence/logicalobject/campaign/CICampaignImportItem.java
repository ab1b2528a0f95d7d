/*
 * Narrows the logical object of an imported campaign item to CICampaignLogicalObject, so that
 * import code can use campaign members without casting.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.campaign;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A campaign being imported.
 */
public class CICampaignImportItem extends CIImportItem
{
    public CICampaignImportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }

    /**
     * Any other class of logical object makes this cast throw ClassCastException; a null result
     * passes through unchanged.
     */
    @Override
    public CICampaignLogicalObject getLogicalObject() throws ApplicationException
    {
        return (CICampaignLogicalObject) super.getLogicalObject();
    }
}
