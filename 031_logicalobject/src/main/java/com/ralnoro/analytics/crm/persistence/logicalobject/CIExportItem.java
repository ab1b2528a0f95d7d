package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.DefaultExportItem;
import com.ralnoro.metadata.promotion.ExportItemInterface;

/**
 * An object of customer intelligence being exported (promoted): its path, its id and its type, and
 * the lockable logical object that it stands for.
 */
public class CIExportItem extends DefaultExportItem implements ExportItemInterface
{
    public CIExportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }
}
