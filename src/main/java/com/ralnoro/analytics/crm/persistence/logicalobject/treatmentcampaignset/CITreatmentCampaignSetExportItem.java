/*
 * Wraps a treatment campaign set for export, passing path, id and type to CIExportItem and
 * narrowing the logical object it hands back to the set's own type.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.treatmentcampaignset;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIExportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

/**
 * A treatment campaign set being exported.
 */
public class CITreatmentCampaignSetExportItem extends CIExportItem
{
    public CITreatmentCampaignSetExportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }

    @Override
    public CITreatmentCampaignSetLogicalObject getLogicalObject() throws ApplicationException
    {
        // If the superclass returns a logical object of another class, this cast throws
        // ClassCastException.
        return (CITreatmentCampaignSetLogicalObject) super.getLogicalObject();
    }
}
