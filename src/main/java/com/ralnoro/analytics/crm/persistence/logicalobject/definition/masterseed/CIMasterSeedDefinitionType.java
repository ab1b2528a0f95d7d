package com.ralnoro.analytics.crm.persistence.logicalobject.definition.masterseed;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectLockableInterface;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Logical type object for Customer Intelligence master seed definitions.
 */
public class CIMasterSeedDefinitionType extends CIDefinitionType implements TransportableTypeInterface,
	CILogicalObjectResources.ResourceConstInterface
{
	/**
	 * This single shared instance is managed by getInstance. The public constructor can still
	 * create separate instances outside it.
	 */
	private static CIMasterSeedDefinitionType _theInstance;
	public static String ATTR_IMAPURL = "_infoMapURL";

	/**
	 * Constructor for Logical Object type.
	 * 
	 * @param factory factory for MA object
	 * @param typeDescriptor type descriptor for MA object type
	 * @throws RemoteException error
	 * @throws LogicalTypeException logical object exception
	 */
	public CIMasterSeedDefinitionType(final Factory factory, final TypeDescriptorInterface typeDescriptor)
		throws RemoteException, LogicalTypeException
	{
		super(factory, typeDescriptor);
		setDefaultIconName("seeds");
	}

	/**
	 * Static method used to initialize and optionally update the instance of
	 * our object on changes to the object information.
	 * 
	 * @param factory
	 *            Factory instance for the type
	 * @param typeDescriptorInterface
	 *            Object types information for the type
	 * @return CIMasterSeedDefinitionType instance
	 * @throws RemoteException
	 *             Remote error
	 * @throws LogicalTypeException
	 *             Access type information
	 */
	public static synchronized TypeInterface getInstance(final Factory factory,
		final TypeDescriptorInterface typeDescriptorInterface) throws RemoteException, LogicalTypeException
	{
		if (factory == null)
			throw new IllegalArgumentException("Logic error: factory should not be null.");

		// The first call builds the instance. Later calls keep it and only refresh its type
		// descriptor.
		if (_theInstance == null)
		{
			_theInstance = new CIMasterSeedDefinitionType(factory, typeDescriptorInterface);
		}
		else
		{
			// This is an identity check: a different factory is rejected rather than rebinding the
			// shared instance.
			if (factory != _theInstance._factory)
				throw new IllegalArgumentException("Only one factory instance is supported.");
			_theInstance.refresh(typeDescriptorInterface);
		}

		return _theInstance;
	}

	/**
	 * Supports metadata promotion export
	 * 
	 * @return CIMasterSeedDefinitionExportListener instance
	 */
	public Object getExportListener()
	{
		if (this._exportListener == null)
		{
			// The listener is created lazily and cached. This subclass adds InfoMap connection
			// points during export analysis.
			this._exportListener = new CIMasterSeedDefinitionExportListener(this);
		}

		return this._exportListener;
	}

	/**
	 * Supports metadata promotion import
	 * 
	 * @return CIMasterSeedDefinitionImportListener instance
	 */
	public Object getImportListener()
	{
		if (this._importListener == null)
		{
			final CIDefinitionImportListener definitionImportListener = new CIMasterSeedDefinitionImportListener(this);
			// Imported master seeds are placed under the "Seeds" configuration folder.
			definitionImportListener.setFolderLocation(IOPersistenceConstants.buildArrayConfigPath("Seeds"));
			this._importListener = definitionImportListener;
		}
		return this._importListener;
	}

	/**
	 * Seed specific dependencies: for relation type 1, the seed definitions that
	 * use this master's information map.
	 */
	@Override
	protected List<LogicalObjectInterface> getRelatedObjects(final CIDefinitionExportItem item, final int relationType)
		throws ApplicationException, RemoteException, ServiceException, LogicalTypeException
	{
		// The result stays null, not an empty list, for any other relation type or when no seed
		// IDs are found.
		List<LogicalObjectInterface> rv = null;
		if (1 == relationType)
		{
			final List<String> seedIDs = getSeedDefinitionIDs(item.getLogicalObject());
			if (null != seedIDs && !seedIDs.isEmpty())
			{
				rv = new ArrayList<LogicalObjectInterface>(seedIDs.size());
				for (final String metaID : seedIDs)
				{
					final LogicalObjectInterface li = LOHelper.getGroupLogicalObject(item.getExportOperation(), metaID);
					// IDs that do not resolve to a logical object are skipped, so the result can
					// be shorter than seedIDs.
					if (null != li)
						rv.add(li);
				}
			}
		}
		return rv;
	}

	/**
	 * Finds any Definitions related to this Master
	 * 
	 * @param object logical object
	 * @return list of related definition IDs, or null if the master has no information map URL
	 * @throws ApplicationException application exception
	 * @throws RemoteException remote exception
	 * @throws ServiceException service exception.
	 */
	public List<String> getSeedDefinitionIDs(final CIDefinitionLogicalObject object) throws ApplicationException,
		RemoteException, ServiceException
	{
		final MASmartObjectIOInterface so = object.getMASmartObjectIO();
		final String URL = (String) so.getConciseAttribute(ATTR_IMAPURL);
		List<String> IDs = null;
		// Without a stored map URL no query runs and null is returned.
		if (null != URL)
			IDs = MAOMRQueries.getSeedMetadataIDs(so.getRepository(), URL);
		return IDs;
	}

	/**
	 * Corrects the infomap URL if needed and saves the definition.
	 * 
	 * @param object LogicalObject for seed Definition
	 */
	@Override
	protected void utilCorrectInfoMapURL(final CIDefinitionLogicalObject object)
	{
		try
		{
			// Any failure, including a definition that is not a MasterSeedTemplateDO, is shown as
			// an error dialog rather than thrown to the caller.
			final MasterSeedTemplateDO templateDO = (MasterSeedTemplateDO) object.getDefinitionDO();
			final String url = LOHelper.utilCorrectInfoMapURL(templateDO.getInfoMapURL());
			if (url != templateDO.getInfoMapURL())
			{
				templateDO.setInfoMapURL(url);
				object.saveDefinitionDO(templateDO);
				UtilGui.displayWarning("URL Corrected: " + url);
			}
			else
			{
				UtilGui.displayWarning("No Action Taken");
			}
		}
		catch (final Exception e)
		{
			UtilGui.displayExceptionError(e);
		}
	}

	/**
	 * Access to UI enablement
	 * 
	 * @param object logical object
	 * @param type utility type.
	 * @return true if the utility is available
	 */
	@Override
	protected boolean isUtilAvailable(final CIDefinitionLogicalObject object,
		final CILogicalObjectLockableInterface.UtilType type)
	{
		// Only the ANY query and the infomap fix utility are available for master seeds; every
		// other utility is disabled.
		return (type == CILogicalObjectLockableInterface.UtilType.ANY
			|| type == CILogicalObjectLockableInterface.UtilType.FIX_INFOMAP);
	}

	/**
	 * Operation types 2 and 3 are forbidden for master seed definitions.
	 */
	@Override
	protected Reason isOperationAllowed(final CIDefinitionLogicalObject object, final int type)
	{
		// Types 2 and 3 are always refused here. Every other type defers to the base-class rules.
		if (type == 2 || type == 3)
			return Reason.OPERATION_FORBIDDEN;
		return super.isOperationAllowed(object, type);
	}

}
