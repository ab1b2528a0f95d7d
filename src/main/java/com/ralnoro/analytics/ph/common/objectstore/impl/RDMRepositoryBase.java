package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.ResourceKey;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementToSystemResourceMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositorySelectionCriteria;
import com.ralnoro.analytics.ph.rt.GenericWorkingSet;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.serializable.PutStatus;
import com.ralnoro.rtdm.smartobj.serializable.RDMRepositoryItem.ItemID;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartTypeRole;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The operations of a decision services repository. The public calls check their arguments and
 * hand over to the storage's own members (those starting with an underscore); a subclass says
 * which operations its repository allows.
 */
public abstract class RDMRepositoryBase implements RDMRepositoryInterface
{
    protected static final Logger _logger = Logger.getLogger(RDMRepositoryBase.class);

    /** The kinds of operation that a repository may allow. */
    protected enum Operation
    {
        READ,
        WRITE,
        ADMINISTER
    }

    public abstract RDMRepositoryConnection getConnection();

    public abstract RDMRepositoryProperties getProperties();

    @Override
    public abstract RDMRepositoryType getType();

    protected abstract void validateOperationAllowed(Operation op);

    protected abstract void _delete(RDMSmartType type, String name);

    protected abstract void _get(RDMRepositoryItemCollectionInterface returnData, RDMRepositorySelectionCriteria criteria);

    protected abstract void _getCandidateLibraryResourcesAndChildren(GenericWorkingSet resourcesAndChildren);

    protected abstract PutStatus _put(ManagedObjectType obj);

    /** Removes all objects from the repository. */
    public abstract void deleteAll();

    /** The objects of the type (and role, when one is given), without related objects. */
    public abstract void get(RDMRepositoryItemCollectionInterface returnData, RDMSmartType type, RDMSmartTypeRole role);

    public abstract void setFlowActive(String name, boolean isActive);

    public abstract boolean isFlowActive(String name);

    public abstract void close();

    /**
     * The list form of the criteria is read name by name and type by type; of what that finds,
     * only the objects in the active state asked for (a flow is active when it has an activation
     * time) that refer to one of the referenced objects given are handed on.
     */
    @Override
    public void get(final RDMRepositoryItemCollectionInterface returnData, final RDMRepositorySelectionCriteria criteria)
    {
        if (criteria.getNames() == null)
        {
            _get(returnData, criteria);
            return;
        }
        RDMRepositoryItemCollectionInterface filter = new RDMRepositoryItemCollectionInterface()
        {
            @Override
            public boolean add(ManagedObjectType data)
            {
                return isSelected(data, criteria) ? returnData.add(data) : true;
            }

            @Override
            public boolean contains(RDMSmartType type, String id)
            {
                return returnData.contains(type, id);
            }
        };
        for (String name : criteria.getNames())
        {
            for (RDMSmartType type : criteria.getTypes())
            {
                _get(filter, name == null
                    ? new RDMRepositorySelectionCriteria(type, criteria.getRole(), criteria.getRelatedObjOptions(), RDMRepositorySelectionCriteria.ActiveObjects.ALL_ITEMS)
                    : new RDMRepositorySelectionCriteria(type, name, criteria.getRelatedObjOptions()));
            }
        }
    }

    private static boolean isSelected(ManagedObjectType data, RDMRepositorySelectionCriteria criteria)
    {
        if (criteria.getActiveOptions() != RDMRepositorySelectionCriteria.ActiveObjects.ALL_ITEMS)
        {
            boolean active = data instanceof FlowDefinition && ((FlowDefinition) data).getActivated() != null;
            if (active != (criteria.getActiveOptions() == RDMRepositorySelectionCriteria.ActiveObjects.ACTIVE_ITEMS))
            {
                return false;
            }
        }
        String[] names = criteria.getReferencedNames();
        RDMSmartType[] types = criteria.getReferencedTypes();
        if (names == null || types == null)
        {
            return true;
        }
        Set<ItemID> references = new HashSet<ItemID>();
        getDirectChildItemIDs(references, data);
        boolean any = true;
        for (String name : names)
        {
            for (RDMSmartType type : types)
            {
                if (name != null)
                {
                    any = false;
                    if (references.contains(new ItemID(name, type)))
                    {
                        return true;
                    }
                }
            }
        }
        return any;
    }

    @Override
    public FlowDefinition getFlow(String name)
    {
        return (FlowDefinition) get(RDMSmartType.FLOW, name);
    }

    @Override
    public GlobalVariableDefinition getVariable(String name)
    {
        return (GlobalVariableDefinition) get(RDMSmartType.VARIABLE, name);
    }

    @Override
    public ManagedObjectType get(RDMSmartType type, String name)
    {
        validateTypeAndName(type, name);
        GenericWorkingSet found = new GenericWorkingSet(name);
        _get(found, new RDMRepositorySelectionCriteria(type, name));
        return found.get(type, name);
    }

    @Override
    public PutStatus put(ManagedObjectType obj)
    {
        return _put(obj);
    }

    public void delete(RDMSmartType type, String name)
    {
        validateTypeAndName(type, name);
        _delete(type, name);
    }

    /** Adds the JDBC library resources with the objects they refer to. */
    public void getCandidateLibraryResourcesAndChildren(GenericWorkingSet resourcesAndChildren)
    {
        _getCandidateLibraryResourcesAndChildren(resourcesAndChildren);
    }

    @Override
    public void getLibraryResourcesAndChildren(GenericWorkingSet resourcesAndChildren)
    {
        _getCandidateLibraryResourcesAndChildren(resourcesAndChildren);
    }

    /**
     * Adds the objects that the object refers to, directly or through the objects that it refers
     * to, as far as the repository holds them.
     */
    public static void getAllChildItemIDs(RDMRepositoryInterface repository, Set<ItemID> childItems, ManagedObjectType obj)
    {
        Set<ItemID> direct = new HashSet<ItemID>();
        getDirectChildItemIDs(direct, obj);
        for (ItemID id : direct)
        {
            if (childItems.add(id))
            {
                ManagedObjectType child = repository.get(id.getType(), id.getName());
                if (child != null)
                {
                    getAllChildItemIDs(repository, childItems, child);
                }
            }
        }
    }

    /**
     * The same, over the objects of a working set.
     */
    public static void getAllChildItemIDs(GenericWorkingSet ws, Set<ItemID> childItems, ManagedObjectType obj)
    {
        Set<ItemID> direct = new HashSet<ItemID>();
        getDirectChildItemIDs(direct, obj);
        for (ItemID id : direct)
        {
            if (childItems.add(id))
            {
                ManagedObjectType child = ws.get(id.getType(), id.getName());
                if (child != null)
                {
                    getAllChildItemIDs(ws, childItems, child);
                }
            }
        }
    }

    /**
     * An object is named by its type and a name that is not empty.
     */
    protected void validateTypeAndName(RDMSmartType type, String name)
    {
        if (type == null)
        {
            throw new NullPointerException("SAS Decision Services item type");
        }
        if (name == null || name.length() == 0)
        {
            throw new ObjectStoreException(ResourceKey.ObjectStoreInvalidName, new Object[] { type });
        }
    }

    /**
     * The role under which the object is kept: a library resource is a JDBC library; other
     * objects have none.
     */
    protected RDMSmartTypeRole getRole(ManagedObjectType obj)
    {
        if (obj instanceof SystemResourceDefinitionType
            && ((SystemResourceDefinitionType) obj).getType() == SystemResourceTypes.LIBRARY_RESOURCE)
        {
            return RDMSmartTypeRole.Resource_JDBCLibrary;
        }
        return null;
    }

    /**
     * Adds the objects that the object refers to directly: a flow its event, the activities its
     * nodes call, the events of the subflows it calls and the global variables it maps; an
     * activity the system resources its requirements are mapped to.
     */
    protected static void getDirectChildItemIDs(Set<ItemID> childItems, ManagedObjectType obj)
    {
        if (obj instanceof FlowDefinition)
        {
            FlowDefinition flow = (FlowDefinition) obj;
            addChild(childItems, flow.getEventName(), RDMSmartType.EVENT);
            for (ActivityMethodCallNodeType node : flow.getActivityMethodCallNodes())
            {
                addChild(childItems, node.getActivityName(), RDMSmartType.ACTIVITY);
            }
            for (SubFlowCallNodeType node : flow.getSubFlowCallNodes())
            {
                addChild(childItems, node.getEventName(), RDMSmartType.EVENT);
            }
            for (GlobalVariableToProcessVariableMapType map : flow.getGlobalVariableToProcessVariableMappings())
            {
                addChild(childItems, map.getCaller(), RDMSmartType.VARIABLE);
            }
        }
        else if (obj instanceof ActivityDefinition)
        {
            for (ActivityResourceRequirementToSystemResourceMapType map :
                ((ActivityDefinition) obj).getActivityResourceRequirementToSystemResourceMappings())
            {
                addChild(childItems, map.getSystemResourceName(), RDMSmartType.RESOURCE);
            }
        }
    }

    private static void addChild(Set<ItemID> childItems, String name, RDMSmartType type)
    {
        if (name != null && name.length() > 0)
        {
            childItems.add(new ItemID(name, type));
        }
    }
}
