/*
 * Provides the single logical type for treatment campaign sets. getInstance builds it once, then
 * only refreshes its type descriptor, and rejects any different factory. It creates the
 * ObjectFactory that wraps metadata groups as logical objects, and lazily builds and caches its
 * icon and its export and import listeners. For definition objects it reports delete and rename as
 * not allowed. The new and update icon names are only stored; loading uses the default name alone.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.treatmentcampaignset;

import com.ralnoro.analytics.crm.persistence.logicalobject.CIType;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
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

public class CITreatmentCampaignSetType extends CIType implements TransportableTypeInterface
{
	/**
	 * One instance shared by the whole class; getInstance is the only place that assigns it, under
	 * its class-level lock.
	 */
	private static CITreatmentCampaignSetType _theInstance = null;

	protected String  _defaultIconName = "TreatmentCampaignSet";
	protected String _newIconName = "";
	protected String _updateIconName = "";

	/**
	 * Loaded on first getIcon call and kept afterwards, so changing _defaultIconName after that
	 * does not change the icon returned.
	 */
	protected Icon    _defaultIcon = null;
	protected Icon    _newIcon     = null;
	protected Icon    _updateIcon  = null;
	protected ExportListener _exportListener;
	protected ImportListener _importListener;

	/**
	 * Constructor
	 *
	 * @param factory the factory
	 * @param tdi the type descriptor
	 * @throws RemoteException
	 * @throws LogicalTypeException
	 */
	public CITreatmentCampaignSetType(Factory factory, TypeDescriptorInterface tdi) throws RemoteException, LogicalTypeException
	{
		super(factory, tdi);
	}

	protected ObjectFactoryInterface createObjectFactory()
	{
		// Each call builds a new ObjectFactory bound to this type, which passes itself to every
		// logical object it creates.
		return new ObjectFactory(this);
	}

	/**
	 * Package-private so ObjectFactory can reach the base class's factory.
	 */
	Factory getFactory()
	{
		return _factory;
	}

    /**
     * Every type value returns the same default icon, loaded from MAIcons by _defaultIconName on
     * first use.
     */
    public Icon getIcon(int type)
    {
    	Icon icon = null;

    	//We don't currently have diff icons for new, update, and delete
    	switch(type)
    	{
    		case 1:
    			if (_defaultIcon == null)
    			{
    				_defaultIcon = MAIcons.getIconResource(_defaultIconName);
    			}
    			icon = _defaultIcon;
    			break;
    		default:
    			if (_defaultIcon == null)
    			{
    				_defaultIcon = MAIcons.getIconResource(_defaultIconName);
    			}
    			icon = _defaultIcon;
    			break;
    	}

    	return icon;
    }

    public String getDefaultIconName()
    {
    	return _defaultIconName;
    }

    public void setDefaultIconName(String iconName)
    {
    	_defaultIconName = iconName;
    }

    public String getNewIconName()
    {
    	return _newIconName;
    }

    public void setNewIconName(String iconName)
    {
    	_newIconName = iconName;
    }

    public String getUpdateIconName()
    {
    	return _updateIconName;
    }

    public void setUpdateIconName(String iconName)
    {
    	_updateIconName = iconName;
    }


	/**
	 * Used to obtain the one and only type interface instance associated with a factory.
	 *
	 * @param factory the factory
	 * @param typeDescriptorInterface the type descriptor
	 * @return the single type instance
	 * @throws java.rmi.RemoteException
	 * @throws com.ralnoro.metadata.logical.LogicalTypeException
	 */
	static public synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptorInterface) throws RemoteException, LogicalTypeException {

        if (factory == null)
        {
            // A null factory is rejected before the singleton is created or compared.
            throw new IllegalArgumentException("Logic error: factory should not be null.");
        }
        if (_theInstance == null)
        {
        	_theInstance = new CITreatmentCampaignSetType(factory, typeDescriptorInterface);
        }
        else
        {
        	// Compares by identity, so a second, equal-looking factory object is still rejected.
        	if (factory != _theInstance._factory)
            {
                throw new IllegalArgumentException("Only one factory instance is supported.");
            }
        	// ensure we have the correct variant of the TypeDescriptorInterface:
        	_theInstance.refresh(typeDescriptorInterface);
        }
        return _theInstance;
    }

	public Object getExportListener()
		{
			// Created on first request and reused afterwards; the import listener below follows
			// the same pattern.
			if (null == _exportListener)
				{
					_exportListener = new CITreatmentCampaignSetExportListener(this);
				}

			return _exportListener;
		}

	public Object getImportListener()
		{
			if (null == _importListener)
				{
					_importListener = new CITreatmentCampaignSetImportListener(this);
				}

			return _importListener;
		}

	protected boolean isDeleteAllowed(CIDefinitionLogicalObject object) throws LogicalTypeException
	{
		// Answers false for any definition object passed in; isRenameAllowed below does the same.
		return false;
	}

	protected boolean isRenameAllowed(CIDefinitionLogicalObject object)	throws LogicalTypeException
	{
		return false;
	}

    /** The metadata type of the sets' objects, as their public type maps to it. */
    public String getMetadataType() {
        // Maps this type's public type to its metadata type through LOHelper.
        return com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper.getMetaTypeFromPublicType(getPublicType());
    }
}
