package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.DefaultExportItem;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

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

    /**
     * The logical object of the exported metadata object, made by the factory of the item's type;
     * null when the object is not there.
     */
    public CILockableLogicalObject getLogicalObject() throws ApplicationException
    {
        try
        {
            MetadataInterface mi = PromotionUtil.getSmartObject(getExportOperation(), getID(), null);
            if (null == mi) return null;
            return (CILockableLogicalObject) getTypeInterface().getObjectFactory()
                .createItemFromMetadataObject((Root) mi.getRepositoryEntity());
        }
        catch (ServiceException e)
        {
            throw new ApplicationException(e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }
    }
}
