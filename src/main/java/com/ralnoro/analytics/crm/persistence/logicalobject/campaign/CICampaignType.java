package com.ralnoro.analytics.crm.persistence.logicalobject.campaign;

import com.ralnoro.analytics.crm.persistence.logicalobject.CIType;
import com.ralnoro.analytics.crm.persistence.logicalobject.diagram.CIDiagramExportListener;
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
 * Type for CICampaign objects. Only one instance exists per class loader, bound to the first factory
 * it was created with.
 */
public class CICampaignType extends CIType implements TransportableTypeInterface {

    private static CICampaignType _theInstance;

    /** The kind of campaign that the campaign last read stands for. */
    private static int _maType;

    private ExportListener _exportListener;
    private ImportListener _importListener;

    public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptorInterface) throws RemoteException, LogicalTypeException {
        if (factory == null) {
            throw new IllegalArgumentException("Logic error: factory should not be null.");
        }
        if (_theInstance == null) {
            _theInstance = new CICampaignType(factory, typeDescriptorInterface);
        } else {
            if (factory != _theInstance._factory) {
                throw new IllegalArgumentException("Only one factory instance is supported.");
            }
            _theInstance.refresh(typeDescriptorInterface);
        }
        return _theInstance;
    }

    private CICampaignType(Factory factory, TypeDescriptorInterface tdi) throws RemoteException, LogicalTypeException {
        super(factory, tdi);
    }

    protected ObjectFactoryInterface createObjectFactory() {
        return new ObjectFactory(this, _factory);
    }

    /** The export listener of campaigns: the one of diagrams, which are kept as campaigns are. */
    public Object getExportListener() {
        if (_exportListener == null) {
            _exportListener = new CIDiagramExportListener(this);
        }
        return _exportListener;
    }

    public Object getImportListener() {
        if (_importListener == null) {
            _importListener = new CICampaignImportListener(this);
        }
        return _importListener;
    }

    /** The icon of a campaign in the state, for its kind of campaign: the campaign icon. */
    public Icon getIcon(int majorType, int minorType) {
        return MAIcons.getIconResource("campaign");
    }

    public static int getMaType() {
        return _maType;
    }

    public static void setMaType(int maType) {
        _maType = maType;
    }
}
