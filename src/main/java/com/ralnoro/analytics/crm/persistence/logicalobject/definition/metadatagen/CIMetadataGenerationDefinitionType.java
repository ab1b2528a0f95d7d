package com.ralnoro.analytics.crm.persistence.logicalobject.definition.metadatagen;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * Singleton logical type for metadata generation definitions. It hands out lazily built export and
 * import listeners.
 */
public class CIMetadataGenerationDefinitionType extends CIDefinitionType implements TransportableTypeInterface
{

	/**
	 * Factory method for instance.
	 *
	 * @param factory this type's factory.
	 * @param typeDescriptorInterface PSE type descriptor
	 *
	 * @return an Object that is the singleton instance for this type.
	 */
	public static synchronized TypeInterface getInstance(Factory factory,
			TypeDescriptorInterface typeDescriptorInterface)
			throws RemoteException, LogicalTypeException
	{
		// The first successful call fixes the factory. Later calls must pass that same factory
		// object or they are rejected. Matching calls refresh the cached type descriptor. The
		// method is synchronized, so only one instance is ever built.
		if (factory == null)
		{  // sanity check
			throw new IllegalArgumentException(
					"Logic error: factory should not be null.");
		}
		if (_theInstance == null)
		{
			_theInstance = new CIMetadataGenerationDefinitionType(factory,
					typeDescriptorInterface);
		}
		else if (factory != _theInstance._factory)
		{
			// No other factories allowed to create instances.
			throw new IllegalArgumentException(
					"Only one factory instance is supported.");
		}
		else
		{
			// Call update of parent's cached copy of typeDescriptorInterface, for metadata changes
			_theInstance.refresh(typeDescriptorInterface);
		}
		return _theInstance;
	}

	/**
	 * Constructor
	 *
	 * @param factory this type's factory.
	 * @param tdi PSE type descriptor
	 */
	private CIMetadataGenerationDefinitionType(Factory factory,
			TypeDescriptorInterface tdi) throws RemoteException,
			LogicalTypeException
	{
		super(factory, tdi);
		setDefaultIconName(ICON_NAME);
	} // ctor

	/** {@inheritDoc} */
	public Object getExportListener()
	{
		// Built on first request and reused after that. The same holds for the import listener.
		if (_exportListener == null)
		{
			_exportListener = new CIMetadataGenerationDefinitionExportListener(this);
		}
		return _exportListener;
	}

	/** {@inheritDoc} */
	public Object getImportListener()
	{
		if (_importListener == null)
		{
			_importListener = new CIMetadataGenerationDefinitionImportListener(this);
		}
		return _importListener;
	}

	private static CIMetadataGenerationDefinitionType _theInstance;

	private static String ICON_NAME = "meta";
}
