package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectLockableInterface;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIType;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ExportListener;
import com.ralnoro.metadata.promotion.ImportListener;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The common base of the logical types of customer intelligence definitions. A type decides what
 * may be done to its definitions (rename, delete, the operations of the tools, the utilities), which
 * other objects an export takes along, and makes the listeners that export and import them.
 */
public abstract class CIDefinitionType extends CIType implements TransportableTypeInterface
{
    /** Why an operation on a definition is refused. */
    public enum Reason
    {
        OPERATION_FORBIDDEN
    }

    /** The kind of marketing object that the definition last read stands for. */
    private static int _maType;

    protected ExportListener _exportListener;
    protected ImportListener _importListener;

    /** The name of the icon that the type's objects show. */
    protected String _defaultIconName = "";

    protected CIDefinitionType(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException
    {
        super(factory, typeDescriptor);
    }

    public static int getMaType()
    {
        return _maType;
    }

    public static void setMaType(int maType)
    {
        _maType = maType;
    }

    protected ObjectFactoryInterface createObjectFactory()
    {
        return new ObjectFactory(this);
    }

    /* package-private */ Factory getFactory()
    {
        return _factory;
    }

    public String getDefaultIconName()
    {
        return _defaultIconName;
    }

    public void setDefaultIconName(String iconName)
    {
        _defaultIconName = iconName;
    }

    /** An export listener of the class, made for this type. */
    protected <T extends ExportListener> T newExportListener(Class<T> listenerClass)
    {
        return newListener(listenerClass);
    }

    /** An import listener of the class, made for this type. */
    protected <T extends ImportListener> T newImportListener(Class<T> listenerClass)
    {
        return newListener(listenerClass);
    }

    private <T> T newListener(Class<T> listenerClass)
    {
        try
        {
            java.lang.reflect.Constructor<T> ctor = listenerClass.getDeclaredConstructor(TransportableTypeInterface.class);
            ctor.setAccessible(true);
            return ctor.newInstance((TransportableTypeInterface) this);
        }
        catch (InvocationTargetException e)
        {
            throw new IllegalStateException(e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the definition may be renamed: as any lockable object, unless the type says no. */
    protected boolean isRenameAllowed(CIDefinitionLogicalObject object) throws LogicalTypeException
    {
        return object.isSuperRenameAllowed();
    }

    /** Whether the definition may be deleted: as any lockable object, unless the type says no. */
    protected boolean isDeleteAllowed(CIDefinitionLogicalObject object) throws LogicalTypeException
    {
        try
        {
            return object.isSuperDeleteAllowed();
        }
        catch (RemoteException e)
        {
            throw new LogicalTypeException(e);
        }
    }

    /** Why the operation of the tools is refused on the definition; null when it is allowed. */
    protected Reason isOperationAllowed(CIDefinitionLogicalObject object, int operationType)
    {
        return null;
    }

    /**
     * The objects that an export of the item takes along for the relation (0: the objects that
     * the definition uses, 1: the objects that it is made from); none by default.
     */
    protected List<LogicalObjectInterface> getRelatedObjects(CIDefinitionExportItem item, int relationType)
        throws ApplicationException, RemoteException, ServiceException, LogicalTypeException
    {
        return null;
    }

    /** Corrects the information map URL of the definition; the types that have one do it. */
    protected void utilCorrectInfoMapURL(CIDefinitionLogicalObject object)
    {
    }

    /** Whether the tools offer the utility for the definition; none by default. */
    protected boolean isUtilAvailable(CIDefinitionLogicalObject object, CILogicalObjectLockableInterface.UtilType type)
    {
        return false;
    }

    /** Deletes the definition's metadata object. */
    public void delete(CIDefinitionLogicalObject object) throws ApplicationException, ServiceException, RemoteException
    {
        MALWDefinitionIOInterface definition = (MALWDefinitionIOInterface) object.getSmartObject();
        definition.delete();
        object.setHasBeenDeleted(true);
    }
}
