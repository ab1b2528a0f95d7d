/*
 * Provides the single shared type object for campaign group definitions, bound to one Factory for
 * the life of the class. The first getInstance call builds it, and later calls with the same
 * factory only refresh it from the new type descriptor. The export and import listeners are built
 * on first request and then reused. The import listener is given its configuration folder before
 * it is stored.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.campaigngroup;

import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

/**
 * The definition type configuration.
 */
public class CICampaignGroupDefinitionType extends CIDefinitionType implements
		TransportableTypeInterface {

	/**
	 * Single instance shared by every caller. It is only read and written inside the synchronized
	 * getInstance.
	 */
	private static CICampaignGroupDefinitionType _theInstance = null;

	public static synchronized TypeInterface getInstance(Factory factory,
			TypeDescriptorInterface typeDescriptorInterface)
			throws RemoteException, LogicalTypeException {
		// A null factory is rejected up front, so no instance is ever built or refreshed without
		// one.
		if (factory == null) {
			throw new IllegalArgumentException(
					"Logic error: factory should not be null.");
		}
		if (_theInstance == null) {
			_theInstance = new CICampaignGroupDefinitionType(factory, typeDescriptorInterface);
		} else {
			// This compares references, so a second factory object is rejected even if it is
			// equivalent. In that case the existing instance is left unrefreshed.
			if (factory != _theInstance._factory) {
				throw new IllegalArgumentException(
						"Only one factory instance is supported.");
			}
			// Reuses the existing instance and updates it from the new descriptor instead of
			// constructing a second one.
			_theInstance.refresh(typeDescriptorInterface);
		}
		return _theInstance;
	}

	private CICampaignGroupDefinitionType(Factory factory, TypeDescriptorInterface tdi)
			throws RemoteException, LogicalTypeException {
		super(factory, tdi);
		setDefaultIconName("com.ralnoro.visuals.SASIcons.GIF_16/CampaignGroups");
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.metadata.logical.TransportableTypeInterface#getExportListener()
	 */
	public Object getExportListener() {
		// Built on first call and cached in the inherited field, so later calls return the same
		// listener.
		if (_exportListener == null) {
			_exportListener = new CIDefinitionExportListener(this);
		}
		return _exportListener;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.metadata.logical.TransportableTypeInterface#getImportListener()
	 */
	public Object getImportListener() {
		if (_importListener == null) {
			CIDefinitionImportListener listener = new CIDefinitionImportListener(this);
			// The folder is set before the listener is published to the field. This means a cached
			// listener always carries its location.
			listener.setFolderLocation(IOPersistenceConstants.buildArrayConfigPath("Campaign Group Definitions"));
			_importListener = listener;
		}
		return _importListener;
	}
}
