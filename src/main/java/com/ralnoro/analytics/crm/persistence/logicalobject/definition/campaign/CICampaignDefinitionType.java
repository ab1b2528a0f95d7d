/*
 * Holds the single CICampaignDefinitionType that getInstance creates on the first call and hands
 * back afterwards, refreshed with each new type descriptor. Its export and import listeners are
 * the generic definition listeners, made on first request and kept in the inherited fields. Every
 * icon request resolves the "campaign" icon name, set at construction, through MAIcons.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.campaign;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.analytics.crm.persistence.logicalobject.res.MAIcons;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

import javax.swing.Icon;

/**
 * Type for campaign definitions (CICampaignDefinition). One instance per class loader, bound to the
 * first factory it was created with.
 */
public class CICampaignDefinitionType extends CIDefinitionType implements TransportableTypeInterface {
    private static CICampaignDefinitionType _theInstance;

    public static synchronized TypeInterface getInstance(Factory factory,
            TypeDescriptorInterface typeDescriptorInterface) throws RemoteException,
            LogicalTypeException {
        // A null factory is refused before the instance is touched, on the first call as on later
        // ones.
        if (factory == null) {
            throw new IllegalArgumentException("Logic error: factory should not be null."); //$NON-NLS-1$
        }
        if (_theInstance == null) {
            _theInstance = new CICampaignDefinitionType(factory, typeDescriptorInterface);
        } else {
            // Later calls must pass the very factory object of the first call (reference
            // comparison); an equal but different factory is refused.
            if (factory != _theInstance._factory) {
                throw new IllegalArgumentException("Only one factory instance is supported."); //$NON-NLS-1$
            }
            // The existing instance takes on the newest descriptor instead of being replaced, so
            // callers already holding it see the refresh.
            _theInstance.refresh(typeDescriptorInterface);
        }
        return _theInstance;
    }

    private CICampaignDefinitionType(Factory factory, TypeDescriptorInterface tdi)
            throws RemoteException, LogicalTypeException {
        super(factory, tdi);
        setDefaultIconName("campaign");
    }

    public Object getExportListener() {
        // Made on the first call and reused afterwards.
        if (_exportListener == null) {
            _exportListener = new CIDefinitionExportListener(this);
        }
        return _exportListener;
    }

    public Object getImportListener() {
        if (_importListener == null) {
            _importListener = new CIDefinitionImportListener(this);
        }
        return _importListener;
    }

    /** The icon of a campaign definition in the state, for its kind of campaign: the type's icon. */
    public Icon getIcon(int state, int maType) {
        return MAIcons.getIconResource(getDefaultIconName());
    }
}
