/*
 * Turns the group metadata objects of one CIDefinitionType into CIDefinitionLogicalObject
 * instances, each bound to that type and to the type's factory, which getFactory also returns.
 * create and getAllObjects return null, so definitions enter only through
 * createItemFromMetadataObject. Context actions come from LOHelper. getPropertyTabs builds one
 * general tab from a config that it makes when none is given and that LOHelper then fills.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.metadata.logical.BaseObjectFactory;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.ObjectFactoryInterface;
import com.ralnoro.metadata.logical.WizardCompletionInterface;
import com.ralnoro.metadata.logical.visuals.BIPTreeElementGeneralPropertyTab;
import com.ralnoro.metadata.logical.visuals.Config;
import com.ralnoro.metadata.logical.visuals.ConfigGeneralPanel;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.util.UsageVersion;

import javax.swing.Action;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the logical objects of a definition type from their metadata objects (groups). Definitions
 * are not created or listed through the factory.
 */
public class ObjectFactory extends BaseObjectFactory implements ObjectFactoryInterface
{
    /** The range of versions that the definitions are compatible with. */
    static UsageVersion OLDEST_VERSION = new UsageVersion(0, 0);
    static UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);

    /**
     * The type that every object made here belongs to; its factory is handed to each new logical
     * object.
     */
    private final CIDefinitionType _type;

    public ObjectFactory(CIDefinitionType type)
    {
        super(type);
        _type = type;
    }

    public LogicalObjectInterface createItemFromMetadataObject(Root sp) throws RemoteException
    {
        // The cast requires the metadata object to be a Group; any other Root fails with a
        // ClassCastException.
        return new CIDefinitionLogicalObject((Group) sp, _type, _type.getFactory());
    }

    public Factory getFactory()
    {
        return _type.getFactory();
    }

    /** Definitions cannot be created here. */
    public LogicalObjectInterface create(Tree tree, WizardCompletionInterface wizardInterface, Config config)
        throws MdException, RemoteException
    {
        return null;
    }

    /** Definitions are not listed through the factory. */
    public List getAllObjects(String reposId) throws MdException, RemoteException
    {
        // A null repository id is rejected as a logic error; any other id yields null, as no list
        // is built here.
        if (reposId == null) throw new IllegalArgumentException("logic error: no reposid specified");
        return null;
    }

    public Action[] getActions(LogicalObjectInterface logicalObject, Root spi, Config config) throws RemoteException
    {
        return LOHelper.getContextActionArray(logicalObject);
    }

    public Action[] getActions(LogicalObjectInterface[] logicalObjects, Root[] spis, Config config) throws RemoteException
    {
        return LOHelper.getContextActionArray(logicalObjects, spis, config, null);
    }

    /** The general tab, with the name and the description editable. */
    public List<BIPTreeElementGeneralPropertyTab> getPropertyTabs(LogicalObjectInterface logicalObject, Root complexSP, Config config)
        throws MdException, RemoteException
    {
        // A config passed by the caller is used as is. Only when there is none does the tab get an
        // editable name and description, prefilled from the object's name and its Desc attribute.
        if (config == null)
        {
            config = new Config();
            config.setUserControlled(ConfigGeneralPanel.NAME);
            config.setUserControlled(ConfigGeneralPanel.DESCRIPTION);
            config.setInitValue(ConfigGeneralPanel.NAME, logicalObject.getName());
            config.setInitValue(ConfigGeneralPanel.DESCRIPTION, logicalObject.getAttributeValue("Desc"));
        }
        // LOHelper fills the config whether it was passed in or built above, and the last-updated
        // field is then marked user-controlled in either case.
        LOHelper.setConfigParameters(logicalObject, config);
        config.setUserControlled(ConfigGeneralPanel.LASTUPDATED_UNAFFECTED_BY_CHANGELIST);

        List<BIPTreeElementGeneralPropertyTab> list = new ArrayList<BIPTreeElementGeneralPropertyTab>(1);
        // The tab is built on the first tree of the metadata object only; any further trees are
        // ignored.
        Tree tree = (Tree) complexSP.getTrees().get(0);
        list.add(new BIPTreeElementGeneralPropertyTab(complexSP, tree, 1, logicalObject, config));
        return list;
    }
}
