/*
 * Narrows the logical object of an imported campaign group item to CICampaignGroupLogicalObject,
 * so that import code can use group members without casting.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.campaigngroup;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A campaign group being imported.
 */
public class CICampaignGroupImportItem extends CIImportItem
{
    public CICampaignGroupImportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }

    /**
     * Any other class of logical object makes this cast throw ClassCastException; a null result
     * passes through unchanged.
     */
    @Override
    public CICampaignGroupLogicalObject getLogicalObject() throws ApplicationException
    {
        return (CICampaignGroupLogicalObject) super.getLogicalObject();
    }
}
