/*
 * Creates, recycles and disposes simulation entities, and stores each entity's attribute values as
 * one observation row in a per-type data model. registerEntityType builds that data model with one
 * variable per attribute. It also links the type to a free-entity pool that every type with the
 * same entity class shares. Attributes added later reach the data model through _listener.
 * createEntityImpl takes an entity from the type's disposed list first, then from the shared free
 * pool, and only then constructs a new one. disposeEntity parks entities; past a threshold it
 * deletes their rows and moves them to the free pool. Dynamic entity groups kept in _entityGroups
 * are updated from entity change events.
 */
package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class EntityFactory
{
    private Experiment _experiment;

    /**
     * Subclassed only so that removeRange, which ArrayList declares protected, can be called when
     * disposeEntity shrinks a free pool.
     */
    private class MyArrayList extends  ArrayList
    {
        public void removeRange(int from, int to)
        {
            super.removeRange(from, to);
        }
    }
    /**
     * Per-type bookkeeping: the type, its data model whose observation rows hold entity values,
     * the live and disposed entities, and the count used to number Ids.
     */
    private class EntityTypeInfo
    {
        public EntityType _entityType; //entity type
        public DataModel _entityDM;  // entity data model.
        /**
         * Counts entities created since registration or the last clear. It is never decremented on
         * dispose, so the Id values it feeds keep increasing.
         */
        public int _entityCount;
        public ArrayList _validEntities = new ArrayList();
        /**
         * Disposed entities whose data-model rows still exist; createEntityImpl reuses these, row
         * and all, before it touches the free pool.
         */
        public ArrayList _disposedEntities = new ArrayList();
        /**
         * Same list object as the _freeEntityPools entry for the type's entity class, so types
         * that share a class draw from and refill one pool.
         */
        private MyArrayList _freeEntities;  // only reuse the entity which has the same class.
    };

    /**
     * Keyed by type name; registerEntityType keeps names unique, and every lookup by name below
     * relies on that.
     */
    private HashMap<String, EntityTypeInfo> _entityTypes = new HashMap<String, EntityTypeInfo>();
    private HashMap<Class, MyArrayList> _freeEntityPools = new HashMap<Class, MyArrayList>(); // entity pool, key is its class

    /**
     * Keeps a registered type's data model in step with its attributes: a variable is appended
     * only if none with that name exists yet, so repeated events add no duplicate columns.
     */
    private EntityTypeListener _listener = new EntityTypeListener()
    {
        public void attributeChanged(EntityTypeEvent e)
        {
            // add the new attribute if needed.
            EntityType type = (EntityType) e.getSource();
            EntityTypeInfo info = (EntityTypeInfo) _entityTypes.get(type.getName());
            DataModel edm = info._entityDM;

            if (edm.findVarIndex(e.getAttributeName()) < 0)
            {
                addAttributeToEntityType(type, edm, e.getAttributeName());
            }
        }
    };

    public EntityFactory(Experiment experiment)
    {
        _experiment = experiment;
    }

    public Experiment getExperiment()
    {
        return _experiment;
    }

    /**
     * Appends one data-model variable named after the attribute, mapping the attribute's Number,
     * String or Object type to a variable type; any other attribute type throws
     * IllegalArgumentException. Appending at getNumVars keeps variable order equal to the order in
     * which attributes were added.
     */
    private void addAttributeToEntityType(EntityType type, DataModel edm, String attrName)
    {
        int attrIndex = type.getAttributeIndex(attrName);
        String attrType = type.getAttributeType(attrIndex);
        String varType;

        if ("Number".equals(attrType))
        {
            varType = "Numeric Variable";
        }
        else if ("String".equals(attrType))
        {
            varType = "Charater Variable";
        }
        else if ("Object".equals(attrType))
        {
            varType = "Generic Object Variable";
        }
        else
        {
            throw new IllegalArgumentException("wrong attribute type");
        }

        int newVarIdx = edm.getNumVars();
        edm.addVars(newVarIdx, 1, varType);
        edm.setVarName(newVarIdx, attrName);
    }

    // remove all the entities form the factory. After this operation, if there are references to these entities, then the referances are all invalid/
    public void clear()
    {
        // all entity datamodels (not the entity object ) are cleared.
        for (Iterator ets = _entityTypes.values().iterator(); ets.hasNext();)
        {
            EntityTypeInfo info = (EntityTypeInfo) ets.next();
            
            // delete all the observations
            DataModel edm = info._entityDM;
            // deleteObs takes an inclusive range, so the last index is the count minus one; the
            // guard avoids a range of 0 to -1 on an empty model.
            if (edm.getNumObs() > 0)
            {
                edm.deleteObs(0, edm.getNumObs() - 1);
            }

            info._disposedEntities.clear();
            info._validEntities.clear();
            // Resetting the count makes Ids start again at 1 for the next created entity.
            info._entityCount = 0;

            // This pool is shared with other types of the same entity class, so clearing it here
            // empties it for them as well.
            info._freeEntities.clear();
        }

        // Only the map entries are removed; the group objects are not disposed. New entities get
        // no change listener until a dynamic group is created again.
        _entityGroups.clear();
    }

    // entity types can not be removed.
    public void registerEntityType(EntityType type)
    {
        if (type == null)
        {
            throw new IllegalArgumentException("the entity type is null");
        }

        String name = type.getName();      
        // Registering the same instance again does nothing; a different instance with an existing
        // name is rejected, since types cannot be replaced.
        if (_entityTypes.containsKey(name))
        {
            EntityTypeInfo info = (EntityTypeInfo) _entityTypes.get(name);
            if (info._entityType == type)
            {
                return; // the same type, so ignore it.
            }

            throw new IllegalArgumentException("An entity type with the same name already exists");
        }

        EntityTypeInfo info = new EntityTypeInfo();

        info._entityType = type;
        info._entityType.setEntityFactory(this);
        // The type is mapped and the listener attached before its data model exists;
        // info._entityDM is set further down, before the method returns.
        _entityTypes.put(name, info);
        type.addListener(_listener);

        // construct the corresponding entity data model.
        DataModel edm = new SgDataModel(0,0);

        edm.setDataName(type.getName());

        // add all the attributes of the type as the variables of the entity data model.
        for (int i = 0; i < type.getAttributeCount(); i++)
        {
            // Variable i is created for attribute i, which createEntityImpl relies on when it
            // reads default values by variable index.
            addAttributeToEntityType(type, edm, type.getAttributeName(i));
        }

        info._entityDM = edm;

        // One pool per entity class: the first type with a class creates the pool, and later types
        // with that class reuse it.
        MyArrayList freeEntityPool = (MyArrayList)_freeEntityPools.get(info._entityType.getEntityClass());
        if (freeEntityPool == null)
        {
            freeEntityPool = new MyArrayList();
            _freeEntityPools.put(info._entityType.getEntityClass(), freeEntityPool);
        }

        info._freeEntities = freeEntityPool;
    }

    public Iterator getEntityTypes()
    {
        return _entityTypes.values().iterator();
    }

    public EntityType findEntityType(String name)
    {
        EntityTypeInfo info = _entityTypes.get(name);

        return (info != null)?info._entityType:null;
    }
    
    // create entity of a given entity type.
    // return value:
    //    an entity object is returned.
    public com.ralnoro.analytics.simulation.entity.Entity createEntity(EntityType type)
    {
        if (type == null)
        {
            throw new IllegalArgumentException("null entity type");
        }

        // check if the type is valid.
        EntityTypeInfo info = (EntityTypeInfo) _entityTypes.get(type.getName());
        // Checks identity as well as the name lookup, so a different EntityType object with the
        // name of a registered one is rejected.
        if (info == null || (info._entityType != type))
        {
            throw new IllegalArgumentException("the entity type is not registered");
        }

        return createEntityImpl(info, true);
    }

    public com.ralnoro.analytics.simulation.entity.Entity createEntity(String typeName)
    {
        // Looks up by name only, so the registered type with that name is used; an unknown or null
        // name throws IllegalArgumentException.
        EntityTypeInfo info = (EntityTypeInfo) _entityTypes.get(typeName);
        if (info == null)
        {
            throw new IllegalArgumentException("the entity type is not registered");
        }

        return createEntityImpl(info, true);
    }

    /**
     * Returns a live entity bound to an observation row of the type's data model. With toInit
     * false, the row's values are not reset: a reused disposed row keeps its old values, and
     * cloneEntity overwrites them afterwards. Every path then assigns a fresh Id, lists the entity
     * as valid, sets the owner and calls init.
     */
    private Entity createEntityImpl(EntityTypeInfo info, boolean toInit)
    {
        Entity e;
        DataModel edm = info._entityDM;
        int obsIdx = edm.getNumObs();
        int size;

        // A disposed entity still owns its row, so it is reused in place at e.getIndex() without
        // adding an observation.
        if ((size = info._disposedEntities.size()) > 0)
        {
            e = (Entity)info._disposedEntities.remove(size-1);
            obsIdx = e.getIndex();
        }
        else
        {
            // reuse a free entity
            if ((size = info._freeEntities.size()) > 0)
            {
                // A pooled entity lost its row during compaction, so a new row is appended.
                // setEntityInfo then rebinds the entity, possibly to a different type that shares
                // the same entity class.
                e = (Entity) info._freeEntities.remove(size - 1);
                obsIdx = edm.getNumObs();
                edm.addObs(obsIdx, 1); //add an observation
                e.setEntityInfo(info._entityType, edm, obsIdx);
            }
            else // construct a new entity
            {
                if (info._entityType.getEntityClass() == Entity.class)
                {
                    e = new Entity();
                }
                else if (info._entityType.getEntityClass() == ResourceEntity.class)
                {
                    e = new ResourceEntity();
                }
                else
                {
                    // need to use reflection.
                    try
                    {
                        // Reflection needs a public no-argument constructor; any failure is
                        // reported as IllegalArgumentException naming the class.
                        e = (Entity)info._entityType.getEntityClass().getConstructor().newInstance();
                    }
                    catch(Exception ex)
                    {
                        throw new IllegalArgumentException("can't construct this entity type:  " + info._entityType.getEntityClass().getName());
                    }
                }

                obsIdx = edm.getNumObs();
                edm.addObs(obsIdx, 1); //add an observation
                e.setEntityInfo(info._entityType, edm, obsIdx);  // !!! for data model, the obs index is control by this manager, not the entity itself.
            }
        }

        e.setChangeEventEnabled(true);

        if (toInit)
        {
            // initialize the values in the obs
            for (int varIdx = 0; varIdx < edm.getNumVars(); varIdx++)
            {
                // Default values are fetched by variable index, which matches the attribute index
                // as long as variables were appended in attribute order.
                edm.setValue(varIdx, obsIdx, info._entityType.getAttributeDefaultValue(varIdx));
            }
        }

        // Example: after two creations the count is 2, so the third entity gets Id 3, even if it
        // reuses a disposed entity whose old Id was 1.
        info._entityCount++;

        // set value for Id variable
        int varIdx = edm.findVarIndex("Id");
        // Types without an Id attribute skip this step.
        if (varIdx >= 0)
        {
            edm.setValue(varIdx, obsIdx, info._entityCount);
        }

        info._validEntities.add(e);
        e.setOwner(this);
        e.init();

        // Only entities created while at least one dynamic group exists get the group listener;
        // entities created earlier are not watched.
        if (!_entityGroups.isEmpty())
        {
            // add listener to the new entity
            e.addChangeListener(_entitySetMoniter);
        }

        return e;
    }
    
    /**
     * Makes a new entity of the same type whose row copies every variable of the source except
     * two: Id, which gets a fresh value, and Cloned, which is set to the source entity's Id.
     */
    public com.ralnoro.analytics.simulation.entity.Entity cloneEntity(Entity e)
    {
        EntityType type = e.getType();

        // The Cloned attribute is added, with default -1, on first use. This relies on the type's
        // attribute event reaching _listener, which appends the matching variable before
        // findVarIndex looks for it below.
        if (type.getAttributeIndex("Cloned") < 0)
        {
            type.addAttribute("Cloned", "Number", new Integer(-1));
        }

        EntityTypeInfo info = (EntityTypeInfo) _entityTypes.get(type.getName());
        // No defaults are written because the loop below overwrites every copied variable.
        Entity newEntity = createEntityImpl(info, false);  // don't initialize.
        DataModel edm = info._entityDM;

        int eidVarIdx = edm.findVarIndex("Id");
        int clonedVarIdx = edm.findVarIndex("Cloned");
        int obsIdx = newEntity.getIndex();
        int sourceObsIdx = e.getIndex();

        for (int varIdx = 0; varIdx < edm.getNumVars(); varIdx++)
        {
            if (varIdx == eidVarIdx || varIdx == clonedVarIdx)
            {
                continue;
            }

            edm.setValue(varIdx, obsIdx, edm.getValue(varIdx, sourceObsIdx));
        }

        // set clone attribute
        edm.setValue(clonedVarIdx, obsIdx, e.getId());

        return newEntity;
    }

    // dispose the entity,  this operation makes this entity invalid.
    // all the references should not use this entity object after this disception.
    public void disposeEntity(Entity e)
    {
        // Disposal is lazy: the entity leaves the live list and keeps its row while it sits in the
        // disposed list; rows are deleted only when the compaction below runs.
        EntityType type = e.getType();
        EntityTypeInfo info = (EntityTypeInfo) _entityTypes.get(type.getName());
        
        // remove returns false for an entity already disposed or not in this type's live list, so
        // repeated calls do nothing.
        if (!info._validEntities.remove(e))
        {
            return;  // this entity has beend disposed or not belongs to this factory.
        }

        e.dispose();
        e.setAllowsChildren(false);

        info._disposedEntities.add(e); //keep it in the disposed list

        // compact the data model when there are more than 256 disposed entities
        DataModel edm = info._entityDM;
        // Compacts only when more than 256 entities are disposed and they make up over a quarter
        // of all rows. Example: 300 disposed of 1000 rows gives 1200 > 1000, so it compacts; 300
        // of 1500 gives 1200 < 1500, so it waits.
        if (info._disposedEntities.size() > 256 && info._disposedEntities.size()*4 > edm.getNumObs())
        {
            // delete the observations of the disposed entities
            ArrayList disposedEntities = info._disposedEntities;
            ArrayList validEntities = info._validEntities;
            int i, j;

            // Walking the disposed list backwards means only entries before i still need their
            // indices fixed, because entries after i are already deleted. Example: disposed rows
            // [5, 2] handle row 2 first, which moves row 5 to 4, and then row 4 is deleted.
            for (i = disposedEntities.size() - 1; i >= 0; i--)
            {
                e = (Entity) disposedEntities.get(i);

                int obsIdx = e.getIndex();
                edm.deleteObs(obsIdx, obsIdx);

                // The entity goes to the shared pool with a stale index; createEntityImpl gives it
                // a new row before it is used again.
                info._freeEntities.add(e);  //put the removed entity into free entity pool.

                // update the index for entities after this disposed entity
                for (j = 0; j < validEntities.size(); j++)
                {
                    // Every live entity above the deleted row moves down one, which keeps entity
                    // indices equal to row positions.
                    e = (Entity) validEntities.get(j);
                    if (e.getIndex() > obsIdx)
                    {
                        e.setIndex(e.getIndex() - 1);
                    }
                }

                for (j = i - 1; j >= 0; j--)
                {
                    e = (Entity) disposedEntities.get(j);
                    if (e.getIndex() > obsIdx)
                    {
                        e.setIndex(e.getIndex() - 1);
                    }
                }
            }

            // remove from disposed list
            disposedEntities.clear();

            // shrink the free entity pool
            if (info._freeEntities.size() > 1012)
            {
                // The pool is capped at 1012 entities; surplus objects are dropped and the backing
                // array is trimmed.
                info._freeEntities.removeRange(1012, info._freeEntities.size());
                info._freeEntities.trimToSize();
            }
        }
    }

    // inspect the entities of the given type
    // if type is null then inspect all entities.
    public ArrayList<Entity> findEntity(String typeName, EntityInspector inspector)
    {
        // A null inspector returns null rather than an empty list.
        if (inspector == null)
        {
            return null;
        }

        EntityTypeInfo[] infoList;
        
        // A null or empty name means every type. An unregistered name yields a null entry, which
        // is skipped below, so the result is empty.
        if (typeName != null && typeName.length() > 0)
        {
            infoList = new EntityTypeInfo[] { (EntityTypeInfo) _entityTypes.get(typeName) };
        }
        else
        {
            infoList = (EntityTypeInfo[])_entityTypes.values().toArray(new EntityTypeInfo[0]);
        }

        ArrayList<Entity> result = new ArrayList<Entity>();

        for (EntityTypeInfo info: infoList)
        {
            if (info != null)
            {
                double expectedValue = inspector.getExpectedResult();
                Entity e;
                int j;
                
                // entities which are not disposed are valid.
                ArrayList validEntities = info._validEntities;

                for (j = 0; j < validEntities.size(); j++)
                {
                    e = (Entity) validEntities.get(j);
                    // An entity is kept when its score reaches the inspector's threshold. Example:
                    // with expected result 0.5, scores 0.5 and 0.7 are kept and 0.4 is not.
                    if (inspector.inspect(e) >= expectedValue)
                    {
                        result.add(e);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Routes entity change events to every registered dynamic group: a disposal removes the entity
     * from each group, and any other event type makes each group re-check it.
     */
    private class MyEntityListener implements EntityChangeListener
    {
        public void entityChanged(EntityChangeEvent e)
        {
            int id = e.getType().getID();
            Collection<EntityGroup> egs = _entityGroups.values();

            if (id == EntityChangeEvent.Type.ATTRIBUTE_CHANGED.getID())
            {
                for(EntityGroup eg:egs)
                {
                    eg.processEntity(e.getSource());
                }
            }
            else
            {
                if (id == EntityChangeEvent.Type.DISPOSED.getID())
                {
                    for(EntityGroup eg:egs)
                    {
                        eg.removeEntity(e.getSource());
                    }
                }
                else
                {
                    for(EntityGroup eg:egs)
                    {
                        eg.processEntity(e.getSource());
                    }
                }
            }            
        }
    }

    private MyEntityListener _entitySetMoniter = new MyEntityListener();

    /////////////////////////////////////////////////////////////////////////
    // entity set

    private HashMap<SearchClause, EntityGroup> _entityGroups = new HashMap<SearchClause, EntityGroup>();

    // create an entity group.
    public EntityGroup createEntityGroup(SearchClause rule, boolean dynamic)
    {
        EntityGroup es = null;

        // Dynamic groups are shared per rule through the map, so SearchClause equality decides
        // whether an existing group is returned. Non-dynamic groups are always new and never
        // registered, so change events never update them.
        if (dynamic)
            es = (EntityGroup) _entityGroups.get(rule);
        
        if (es == null)
        {
            es = new EntityGroup();
            es.setRule(rule);

            if (dynamic)
                _entityGroups.put(rule, es);
        }

        return es;
    }

    public void disposeEntityGroup(EntityGroup group)
    {
        // The map entry is removed only if it is this very group, so disposing a non-dynamic group
        // with the same rule leaves the dynamic one in place; dispose is called either way.
        if (_entityGroups.get(group.getRule()) == group)
        {
            _entityGroups.remove(group.getRule());
        }
        group.dispose();
    }    
}
