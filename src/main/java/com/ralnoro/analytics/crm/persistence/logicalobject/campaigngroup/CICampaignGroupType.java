package com.ralnoro.analytics.crm.persistence.logicalobject.campaigngroup;

import com.ralnoro.analytics.crm.persistence.logicalobject.CIType;
import com.ralnoro.analytics.crm.persistence.logicalobject.res.MAIcons;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.promotion.ExportListener;
import com.ralnoro.metadata.promotion.ImportListener;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

import javax.swing.Icon;

/**
 *
 * This class provides logic for determining the default Icon for the object's
 * in the item.
 * <p>
 *
 */
public class CICampaignGroupType extends CIType implements TransportableTypeInterface {

	/**
	 * One instance per JVM, bound to the factory that first created it.
	 */
	private static CICampaignGroupType _theInstance;

	/** Default Icon. */
	protected String _defaultIconName = "com.ralnoro.visuals.SASIcons.GIF_16/CampaignGroups";

	/** Icon for group objects which have just been created but not imported. */
	protected String _newIconName = "";

	/**
	 * Icon for group objects which have been updated but not
	 * imported.
	 */
	protected String _updateIconName = "";

	/* Icons resolved from above names by MAIcons. */
	protected Icon _defaultIcon = null;

	/* Icons resolved from above names by MAIcons. */
	protected Icon _newIcon = null;

	/* Icons resolved from above names by MAIcons. */
	protected Icon _updateIcon = null;

	/* export listener object. */
	protected ExportListener _exportListener;

	/* import listener object. */
	protected ImportListener _importListener;

	/**
	 * Create a new type level object for a specific Type. A
	 * type level object is a conduit for doing work on Items of the specified
	 * Type.
	 * <p>
	 *
	 *
	 * @param factory
	 */
	public CICampaignGroupType(Factory factory,
			TypeDescriptorInterface tdi) throws RemoteException,
			LogicalTypeException {
		super(factory, tdi);
	}

	/**
	 * {@inheritDoc}
	 */
	protected ObjectFactoryInterface createObjectFactory() {
		return new ObjectFactory(this);
	}

	/* package-private */Factory getFactory() {
		// Package-private so ObjectFactory and the logical objects can reach the factory this type
		// was created with.
		return _factory;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <br> All icon types currently resolve to the default icon.
	 */
	public Icon getIcon(int type) {
		// Every type value returns the default icon, which is resolved once and then cached.
		Icon icon = null;
		switch (type) {
		case 1:
			if (_defaultIcon == null) {
				_defaultIcon = MAIcons.getIconResource(_defaultIconName);
			}
			icon = _defaultIcon;
			break;
		default:
			if (_defaultIcon == null) {
				_defaultIcon = MAIcons.getIconResource(_defaultIconName);
			}
			icon = _defaultIcon;
		}

		return icon;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDefaultIconName() {
		return _defaultIconName;
	}

	/**
	 * Set the default icon name.
	 */
	public void setDefaultIconName(String iconName) {
		_defaultIconName = iconName;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getNewIconName() {
		return _newIconName;
	}

	/**
	 * Set the contract new Icon name.
	 */
	public void setNewIconName(String iconName) {
		_newIconName = iconName;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getUpdateIconName() {
		return _updateIconName;
	}

	/**
	 * Set the contract update Icon name.
	 */
	public void setUpdateIconName(String iconName) {
		_updateIconName = iconName;
	}

	/**
	 * Returns an instance of logical type for the specified factory.
	 * 
	 * @param factory
	 * @param typeDescriptorInterface
	 * @throws LogicalTypeException
	 * @throws RemoteException
	 */
	public static synchronized TypeInterface getInstance(Factory factory,
			TypeDescriptorInterface typeDescriptorInterface) throws RemoteException, LogicalTypeException {

		// see if we need to create this object
		if (factory == null) {
			throw new IllegalArgumentException(
					"Logic error: factory should not be null.");
		} else if (_theInstance == null) {
			_theInstance = new CICampaignGroupType(factory,
					typeDescriptorInterface);
		} else if (factory == _theInstance.getFactory()) {
			_theInstance.refresh(typeDescriptorInterface);
		} else {
			throw new IllegalArgumentException(
					"Only one factory instance is supported.");
		}

		return _theInstance;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getExportListener() {
		// Created on first request and reused afterwards.
		if (null == _exportListener) {
			_exportListener = new CICampaignGroupExportListener(this);
		}
		return _exportListener;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getImportListener() {
		if (null == _importListener) {
			_importListener = new CICampaignGroupImportListener(this);
		}
		return _importListener;
	}
}
