/*
 * Turns each transformation activity handed in by the metadata tools into a
 * CICampaignLogicalObject bound to this factory's type and registry factory. It also builds the
 * context actions and the single general property tab that the tools show for such an object.
 * CIType.getObjectFactory creates one instance of this class on first request and keeps it for the
 * type.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.campaign;

import com.ralnoro.analytics.crm.persistence.logicalobject.CIType;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.metadata.logical.BaseObjectFactory;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.WizardCompletionInterface;
import com.ralnoro.metadata.logical.visuals.BIPTreeElementGeneralPropertyTab;
import com.ralnoro.metadata.logical.visuals.Config;
import com.ralnoro.metadata.logical.visuals.ConfigGeneralPanel;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * Makes the logical objects of campaigns and diagrams (both kept as transformation activities) from
 * their metadata objects. Campaigns and diagrams are made by the campaign tools, not through this
 * factory, so create and getAllObjects give none.
 */
public class ObjectFactory extends BaseObjectFactory implements ObjectFactoryInterface {
    /** The range of object versions (0.0 to 1.0) that each logical object passes to setCompatibility. */
    static UsageVersion OLDEST_VERSION = new UsageVersion(0, 0);
    static UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);

    /**
     * Kept alongside the copy passed to super so that each logical object made here gets this
     * exact CIType.
     */
    private final CIType _type;
    private final Factory _factory;

    public ObjectFactory(CIType type, Factory factory) {
        super(type);
        _type = type;
        _factory = factory;
    }

    /**
     * The cast requires a TransformationActivity; any other Root makes it throw ClassCastException
     * before an object is made.
     */
    public LogicalObjectInterface createItemFromMetadataObject(Root sp) throws RemoteException {
        return new CICampaignLogicalObject((TransformationActivity) sp, _type, _factory);
    }

    public Factory getFactory() {
        return _factory;
    }

    /**
     * Returns null for every call, so the tools get no new object from this factory.
     */
    public LogicalObjectInterface create(Tree tree, WizardCompletionInterface wizardInterface, Config config)
            throws MdException, IllegalArgumentException, RemoteException {
        return null;
    }

    public List getAllObjects(String reposId) throws MdException, RemoteException {
        // A null repository id is rejected, although the result is null for every other id as
        // well.
        if (reposId == null) throw new IllegalArgumentException("logic error: no reposid specified");
        return null;
    }

    public Action[] getActions(LogicalObjectInterface logicalObject, Root spi, Config config) throws RemoteException {
        // The actions depend only on the logical object; the metadata object and the configuration
        // are not used.
        return LOHelper.getContextActionArray(logicalObject);
    }

    public List getPropertyTabs(LogicalObjectInterface logicalObject, Root complexSP, Config config) throws MdException,
            RemoteException {
        // With no configuration from the caller, a new one makes the name and description editable
        // and starts them from the object's name and its Desc attribute. A configuration that is
        // passed in keeps its own settings.
        if (config == null) {
            config = new Config();
            config.setUserControlled(ConfigGeneralPanel.NAME);
            config.setUserControlled(ConfigGeneralPanel.DESCRIPTION);
            config.setInitValue(ConfigGeneralPanel.NAME, logicalObject.getName());
            config.setInitValue(ConfigGeneralPanel.DESCRIPTION, logicalObject.getAttributeValue("Desc"));
        }
        // These steps run for both a passed and a new configuration, so the last-updated field is
        // user-controlled on every call.
        LOHelper.setConfigParameters(logicalObject, config);
        config.setUserControlled(ConfigGeneralPanel.LASTUPDATED_UNAFFECTED_BY_CHANGELIST);

        ArrayList<BIPTreeElementGeneralPropertyTab> list = new ArrayList<BIPTreeElementGeneralPropertyTab>(1);
        // Only the first tree of the metadata object is shown in the tab.
        Tree tree = (Tree) complexSP.getTrees().get(0);
        list.add(new BIPTreeElementGeneralPropertyTab(complexSP, tree, 1, logicalObject, config));
        return list;
    }
}
