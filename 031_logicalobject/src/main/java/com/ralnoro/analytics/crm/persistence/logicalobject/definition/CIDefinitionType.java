package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.persistence.logicalobject.CIType;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * The common base of the logical types of customer intelligence definitions.
 */
public abstract class CIDefinitionType extends CIType
{
    protected Object _exportListener;
    protected Object _importListener;

    protected CIDefinitionType(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException
    {
        super(factory, typeDescriptor);
    }

    protected ObjectFactoryInterface createObjectFactory()
    {
        return null;
    }
}
