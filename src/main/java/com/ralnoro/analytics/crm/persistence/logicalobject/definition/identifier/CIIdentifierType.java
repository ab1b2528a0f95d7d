package com.ralnoro.analytics.crm.persistence.logicalobject.definition.identifier;

import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * LO Type for customer intelligence identifiers definition. Identifiers cannot
 * be renamed, and we only allow one instance of this class.
 */

public class CIIdentifierType extends CIDefinitionType implements TransportableTypeInterface
{
	/**
	 * Singleton
	 */
	private static CIIdentifierType _theInstance;

	/**
	 * Static method used to initialize and optionally update the instance of
	 * our object on changes to the object information.
	 * 
	 * @param factory
	 *            Factory instance for the type
	 * @param typeDescriptorInterface
	 *            Object types information for the type
	 * @return CIIdentifierType instance
	 * @throws RemoteException
	 *             Remote error
	 * @throws LogicalTypeException
	 *             Access type information
	 */
	public static synchronized TypeInterface getInstance(final Factory factory, final TypeDescriptorInterface typeDescriptorInterface)
		throws RemoteException, LogicalTypeException
	{
		// A null factory is rejected up front, so the singleton is never built from or compared
		// against a null factory.
		if (factory == null)
			throw new IllegalArgumentException("Logic error: factory should not be null.");

		// The first call builds the instance. Later calls keep it and only refresh its type
		// descriptor, so all callers share one object.
		if (_theInstance == null)
		{
			_theInstance = new CIIdentifierType(factory, typeDescriptorInterface);
		}
		else
		{
			// This is an identity comparison: a second, different factory is rejected rather than
			// rebinding the existing singleton to it.
			if (factory != _theInstance._factory)
				throw new IllegalArgumentException("Only one factory instance is supported.");
			_theInstance.refresh(typeDescriptorInterface);
		}

		return _theInstance;
	}

	/**
	 * Private ctor
	 * 
	 * @param factory
	 *            Factory instance for the type
	 * @param typeDescriptor
	 *            Object types information for the type
	 * @throws RemoteException
	 *             Remote error
	 * @throws LogicalTypeException
	 *             Access type information
	 */
	private CIIdentifierType(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException
	{
		super(factory, typeDescriptor);
		setDefaultIconName("com.ralnoro.visuals.SASIcons.GIF_16/VariableDefinition"); // so that we can see something
	}

	/**
	 * Supports metadata promotion export
	 */
	public Object getExportListener()
	{
		// The listener is created on first request and cached, so every export of this type uses
		// the same listener.
		if (this._exportListener == null)
		{
			this._exportListener = new CIDefinitionExportListener(this);
		}

		return this._exportListener;
	}

	/**
	 * Supports metadata promotion import
	 */
	public Object getImportListener()
	{
		if (this._importListener == null)
		{
			final CIDefinitionImportListener definitionImportListener = new CIDefinitionImportListener(this);
			// Imported identifiers are placed under the "Identifiers" configuration folder.
			definitionImportListener.setFolderLocation(IOPersistenceConstants.buildArrayConfigPath("Identifiers"));
			this._importListener = definitionImportListener;
		}
		return this._importListener;
	}

	/**
	 * Rename is refused for every identifier, whatever the object.
	 */
	@Override
	protected boolean isRenameAllowed(final CIDefinitionLogicalObject object) throws LogicalTypeException
	{
		return false;
	}
}
