package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

/**
 * The common base of the logical types of customer intelligence: one instance per type, bound to
 * the factory (registry) of the metadata tools that created it and to the descriptor of its public
 * type, which {@link #refresh(TypeDescriptorInterface)} replaces when the type information changes.
 */
public abstract class CIType implements TypeInterface
{
    /** Whether objects of a type are artifacts of the real-time decision manager. */
    public enum RDMRelated { YES, NO }

    /** The factory that the type was created with. */
    protected Factory _factory;

    /** The descriptor of the public type. */
    protected TypeDescriptorInterface _typeDescriptor;

    /** Made on first request by {@link #createObjectFactory()}. */
    private ObjectFactoryInterface _objectFactory;

    protected CIType(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException
    {
        _factory = factory;
        _typeDescriptor = typeDescriptor;
    }

    /**
     * Creates a type through its public (Factory, TypeDescriptorInterface) constructor, as the
     * factory of the metadata tools does.
     */
    protected static <T extends CIType> T newCIType(Class<T> typeClass, Factory factory, TypeDescriptorInterface typeDescriptor)
        throws RemoteException, LogicalTypeException
    {
        try
        {
            Constructor<T> ctor = typeClass.getConstructor(Factory.class, TypeDescriptorInterface.class);
            return ctor.newInstance(factory, typeDescriptor);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof RemoteException) throw (RemoteException) cause;
            if (cause instanceof LogicalTypeException) throw (LogicalTypeException) cause;
            throw new LogicalTypeException(cause);
        }
        catch (ReflectiveOperationException e)
        {
            throw new LogicalTypeException(e);
        }
    }

    /** Takes the changed information of the type. */
    public void refresh(TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException
    {
        _typeDescriptor = typeDescriptor;
    }

    public TypeDescriptorInterface getTypeDescriptor()
    {
        return _typeDescriptor;
    }

    /** The display name of the type: its class name without the CI prefix and the Type suffix. */
    public String getDisplayType()
    {
        String name = getClass().getSimpleName();
        if (name.startsWith("CI")) name = name.substring(2);
        if (name.endsWith("Type")) name = name.substring(0, name.length() - 4);
        return name;
    }

    /** The public type of the type's metadata objects: the class name without the Type suffix (CITreatment). */
    public String getPublicType()
    {
        String name = getClass().getSimpleName();
        return name.endsWith("Type") ? name.substring(0, name.length() - 4) : name;
    }

    public synchronized ObjectFactoryInterface getObjectFactory()
    {
        if (_objectFactory == null)
        {
            _objectFactory = createObjectFactory();
        }
        return _objectFactory;
    }

    /** The factory of the logical objects of this type. */
    protected abstract ObjectFactoryInterface createObjectFactory();

    /** No type is a decision manager artifact unless it says so. */
    public RDMRelated isRDMArtifact()
    {
        return RDMRelated.NO;
    }
}
