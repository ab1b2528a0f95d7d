package com.ralnoro.analytics.crm.persistence.logicalobject.diagram;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignLogicalObject;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A diagram being imported; its logical object is the campaign's (a diagram is a campaign's flow).
 */
public class CIDiagramImportItem extends CIImportItem
{
    public CIDiagramImportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }

    @Override
    public CICampaignLogicalObject getLogicalObject() throws ApplicationException
    {
        return (CICampaignLogicalObject) super.getLogicalObject();
    }
}
