package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.DefaultImportItem;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * An object of customer intelligence being imported (promoted): where it goes, its id in the
 * package, its type, and whether it may be imported and may overwrite an object already there.
 */
public class CIImportItem extends DefaultImportItem implements ImportItemInterface
{
    /** Whether the item is set up and may be imported. */
    protected boolean readyForImportUse = false;

    /** Whether the import may overwrite an object of the same name at the target. */
    protected boolean _allowOverwrite = true;

    public CIImportItem(String path, String id, TransportableTypeInterface type)
    {
        super(path, id, type);
    }

    public boolean isReadyForImportUse()
    {
        return readyForImportUse;
    }

    public boolean isOverwriteAllowed()
    {
        return _allowOverwrite;
    }

    /**
     * The logical object of the object that the import wrote at the target, made by the factory of
     * the item's type from the target's metadata object; null when there is none.
     */
    public CILockableLogicalObject getLogicalObject() throws ApplicationException
    {
        try
        {
            MetadataInterface mi = PromotionUtil.getSmartObject(getImportOperation(), getTargetID(), null);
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
