package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.sg.datamodel.DataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps one data model per registered entity type, with one observation per live or
 * pending-disposal entity. Disposed entities are recycled, and free shells are pooled per entity
 * class.
 */
public class EntityFactory
{	
	private Experiment _experiment;
	
	/**
	 * Makes ArrayList.removeRange callable here so the free pool can be cut down in place.
	 */
	private class MyArrayList extends ArrayList
	{
		public void removeRange(int from, int to)
		{
			super.removeRange(from, to);
		}
	}
	
	private class EntityTypeInfo
	{		
		public EntityType _entityType;  // the entity type
		public DataModel _entityDM;  // the data model
		
		/**
		 * Counts creations since the last clear, including reused shells, so IDs keep rising even
		 * when rows are recycled.
		 */
		public int _entityCount; // the entity count, used to assign ID to the entity
		
		public ArrayList _validEntities = new ArrayList(1024); // the list of ENTITY objects that are send to simulation
		public ArrayList _disposedEntities = new ArrayList(1024); // the list of temporay disposed entities
		
		/**
		 * Shared with every other type whose entity class is the same, via _freeEntityPools.
		 */
		private MyArrayList _freeEntities; // the list of free entity shells for later reuse
	}
	
	private HashMap<String, EntityTypeInfo> _entityTypes = new HashMap<String, EntityTypeInfo>();
	
	/**
	 * Keyed by entity class, so types built on the same class draw from one pool.
	 */
	private HashMap<Class, MyArrayList> _freeEntityPools = new HashMap<Class, MyArrayList>();

	/**
	 * Adds a data model variable when an attribute is added to a type after registration. An
	 * attribute that already has a variable is ignored.
	 */
	private EntityTypeListener _listener = new EntityTypeListener()
	{
		public void attributeChanged(EntityTypeEvent e)
		{
			EntityType type = (EntityType) e.getSource();
			EntityTypeInfo info = _entityTypes.get(type.getName());
			DataModel edm = info._entityDM;
			
			if(edm.findVarIndex(e.getAttributeName()) < 0)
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
	 * Default values are read by variable index in createEntityImpl, so variable i must hold
	 * attribute i. Any attribute type other than Number, String or Object throws.
	 */
	private void addAttributeToEntityType(EntityType type, DataModel edm, String attrName)
	{
		int attrIndex = type.getAttributeIndex(attrName);
		String attrType = type.getAttributeType(attrIndex);
		
		String varType;
		if("Number".equals(attrType))
		{
			varType = "Numeric Variable"; 
		}
		else if("String".equals(attrType))
		{
			varType = "Charater Variable";
		}
		else if("Object".equals(attrType))
		{
			varType = "Generic Object Variable";						
		}
		else
		{
			throw new IllegalArgumentException("wrong attribute type");
		}
		
		// add a new variable to the EntityDM
		int newVarIdx = edm.getNumVars();
		// getNumVars() excludes the hidden entity variable, so the new variable is inserted just
		// before it and the entity variable stays last.
		edm.addVars(newVarIdx, 1, varType);
		
		// set the variable name
		edm.setVarName(newVarIdx, attrName);		
	}
	
	/**
	 *  Delete all elements in the factory
	 */
	public void clear()
	{
		Iterator ets = _entityTypes.values().iterator();
		while(ets.hasNext())
		{
			EntityTypeInfo info = (EntityTypeInfo) ets.next();
			DataModel edm = info._entityDM;
			// deleteObs takes an inclusive end index, so an empty model would pass -1.
			if(edm.getNumObs() > 0)
			{
				edm.deleteObs(0, edm.getNumObs() - 1);
			}
			info._disposedEntities.clear();
			info._validEntities.clear();
			// IDs restart at 1 after a clear. Registered types are kept.
			info._entityCount = 0;
			info._freeEntities.clear();
		}
		_entityGroups.clear();
	}
	
	public void registerEntityType(EntityType type)
	{
		if(type == null)
		{
			throw new IllegalArgumentException("the entity type is null");
		}

		String name = type.getName();		
		
		// Registering the same type object twice does nothing. A different object with the same
		// name throws.
		if(_entityTypes.containsKey(name))
		{
			EntityTypeInfo info = _entityTypes.get(name);
			if(info._entityType == type)
			{
				return;
			}

			throw  new IllegalArgumentException("An entity type with the same name already exists"); 
		}
		
		EntityTypeInfo info = new EntityTypeInfo();
		info._entityType = type;
		info._entityType.setEntityFactory(this);
			
		_entityTypes.put(name, info);
		
		// add a listener for attribute changes
		type.addListener(_listener);		
		
		// Starts with no attributes and only the hidden entity variable.
		DataModel edm = new MyEntityDataModel(0, 0);
		
		// set SAS dataset name
		edm.setDataName(type.getName());
		
		// add attributes as variables
		for(int i = 0; i < type.getAttributeCount(); i++)
		{	
			addAttributeToEntityType(type, edm, type.getAttributeName(i)); 
		}
		
		info._entityDM = edm;		

		// initialize the free entity pool for this type
		MyArrayList freeEntityPool = _freeEntityPools.get(info._entityType.getEntityClass());
		// The first type with a given entity class creates the pool, and later types reuse it.
		if(freeEntityPool == null)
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
		return (info != null ? info._entityType : null);
	}
	
	/**
	 * Stores each entity object in a hidden last variable so a row can be mapped back to its
	 * entity.
	 */
	private class MyEntityDataModel extends EntityDataModel
	{
		private Entity[] _entities;
		
		public MyEntityDataModel(int numVars, int numObs)
		{
			super(numVars, numObs);
			_entities = new Entity[numObs];
			addVars(m_numVars, 1, "Generic Object Variable");
		}		
		
		// exclude the Entity variable
		public int getNumVars()
		{
			// With 3 attributes, m_numVars is 4, this returns 3, and 3 is also the index of the
			// entity variable.
			return m_numVars - 1;
		}
		
	    /**
	     * Swaps rows by exchanging handles instead of copying values. It also swaps the two
	     * entities' stored indexes so getIndex() keeps naming each entity's row.
	     */
	    public void swapObs(int fromIndex, int toIndex)
	    {
	    	if(fromIndex == toIndex)
	    	{
	    		return;
	    	}
	    	
	    	int entityVarIdx = m_numVars - 1;
	    	Entity entity;
	    	entity = (Entity) getValue(entityVarIdx, fromIndex);
	    	if(entity != null)
	    	{
	    		entity.setIndex(toIndex);
	    	}
	    	entity = (Entity) getValue(entityVarIdx, toIndex);
	    	if(entity != null)
	    	{
	    		entity.setIndex(fromIndex);
	    	}

	        // m_obsHandles maps row to handle and m_obsOrdinals maps handle to row. Both are
	        // updated so they stay inverse.
	        int[] obsHandles = m_obsHandles;
	        int[] obsOrdinals = m_obsOrdinals;
	        
	        int fromHandle = obsHandles[fromIndex];
	        int toHandle = obsHandles[toIndex];
	        
	        obsOrdinals[fromHandle] = toIndex;
	        obsHandles[toIndex] = fromHandle;
	        
	        obsOrdinals[toHandle] = fromIndex;
	        obsHandles[fromIndex] = toHandle;
	    }
	    
	    public void setEntity(int obsIndex, Entity entity)
	    {
	    	// The caller must set the entity's index before storing it.
	    	if(entity.getIndex() != obsIndex)
	    	{
	    		throw new IllegalArgumentException("error:  entity observation indeices not matched");
	    	}
	    	setValue(m_numVars - 1, obsIndex, entity);
	    }
	}
	
    public Entity createEntity(EntityType type)
    {
    	if(type == null)
    	{
    		throw new IllegalArgumentException("null entity type");
    	}
    	
    	EntityTypeInfo info = _entityTypes.get(type.getName());    	
    	// Requires the registered object itself, not just one with the same name.
    	if(info == null || info._entityType != type)
    	{
    		throw new IllegalArgumentException("the entity type is not registered");
    	}
    		
    	return createEntityImpl(info, true);
    }
    
    public Entity createEntity(String typeName)
    {
    	EntityTypeInfo info = _entityTypes.get(typeName);
    	if(info == null)
    	{
    		throw new IllegalArgumentException("the entity type is not registered");
    	}
    	
    	return createEntityImpl(info, true);   	
    }
    
	/**
	 * Takes a shell from the disposed list first (its row is reused), then from the class pool (a
	 * row is added), and otherwise builds a new instance. With toInit false, attribute values are
	 * left for the caller to fill.
	 */
	private Entity createEntityImpl(EntityTypeInfo info, boolean toInit)
	{
		Entity e;
		DataModel edm = info._entityDM;		
		int obsIdx = edm.getNumObs();
		int size;
		
    	// try to find a free shell for reuse
    	if((size = info._disposedEntities.size()) > 0)
    	{
    		// Takes from the tail so the list never shifts.
    		e = (Entity) info._disposedEntities.remove(size - 1);
    		// A disposed entity still owns its row, so no observation is added.
    		obsIdx = e.getIndex();
    	}
    	else
    	{
    		// try to find a free shell for reuse
    		if((size = info._freeEntities.size()) > 0)
    		{
    			e = (Entity) info._freeEntities.remove(size - 1);
    		}
    		else
    		{
    	    	// Other classes need a public no-argument constructor. Any failure becomes an
    	    	// IllegalArgumentException.
    	    	if(info._entityType.getEntityClass() == Entity.class)
    	    	{
    	    		e = new Entity();
    	    	}
    	    	else if(info._entityType.getEntityClass() == ResourceEntity.class)    	    	
    	    	{
    	    		e = new ResourceEntity();
    	    	}
    	    	else
    	    	{
    	    		// create the custom entity instance
    	    		try
					{
						e = (Entity) info._entityType.getEntityClass().getConstructor().newInstance();
					}
					catch (Exception ex)
					{
						throw new IllegalArgumentException("can't construct this entity type:  " + info._entityType.getClass().getName());
					}
    	    	}
    		}
    		
    		obsIdx = edm.getNumObs();
    		edm.addObs(obsIdx, 1);
    		// Rebinds the shell, since a pooled shell may have belonged to another type sharing
    		// the same class.
    		e.setEntityInfo(info._entityType, edm, obsIdx);
    		// getNumVars() is the index of the hidden entity variable.
    		edm.setValue(edm.getNumVars(), obsIdx, e);
    		
    	}
    	
    	e.setChangeEventEnabled(true);
		
       	// assign the default values to attributes ...
    	if(toInit)
    	{
	       	for(int varIdx = 0; varIdx < edm.getNumVars(); varIdx++)
	       	{
	       		edm.setValue(varIdx, obsIdx, info._entityType.getAttributeDefaultValue(varIdx));
	       	}
    	}
    	
        // increase the entity count
        info._entityCount++;
    		
    	// try to assign the ID for this entity to its ID variable
    	int varIdx = edm.findVarIndex("Id");
    	// The ID is written only if the type has an Id attribute. It is the running count, so the
    	// first entity after a clear gets 1.
    	if(varIdx >= 0)
    	{
        	edm.setValue(varIdx, obsIdx, info._entityCount);
    	}
    	
   		info._validEntities.add(e);
   		
   		e.setOwner(this);
		e.init();

		// Entities are watched only while dynamic groups exist, so entities created before the
		// first group are not attached here.
		if(!_entityGroups.isEmpty())
		{
			e.addChangeListener(_entitySetMoniter);
		}		
		
		return e;
	}
	
	public Entity cloneEntity(Entity e)
	{	
		EntityType type = e.getType();
		
		// Cloned is looked up as a data model variable below, so the attribute must exist before
		// the copy.
		if(type.getAttributeIndex("Cloned") < 0)
		{
			type.addAttribute("Cloned", "Number", new Integer(-1));
		}
		
		EntityTypeInfo info = _entityTypes.get(type.getName());
		
		// Defaults are skipped because every value except Id and Cloned is copied from the source
		// row.
		Entity newEntity = createEntityImpl(info, false);
		
		DataModel edm = info._entityDM;
		
		int eidVarIdx = edm.findVarIndex("Id");
		int clonedVarIdx = edm.findVarIndex("Cloned");		
		
		int obsIdx = newEntity.getIndex();
		int obsIdx0 = e.getIndex();
       	// Both rows are in the same data model, since the clone has the source's type.
       	for(int varIdx = 0; varIdx < edm.getNumVars(); varIdx++)
       	{
       		if(varIdx == eidVarIdx || varIdx == clonedVarIdx)
       		{
       			continue;
       		}
       		
       		edm.setValue(varIdx, obsIdx, edm.getValue(varIdx, obsIdx0));
       	}
		
      	edm.setValue(clonedVarIdx, obsIdx, e.getId());       	
      	
		return newEntity;		
	}
	
	/**
	 *   Add the entity to the temporary disposal list.
	 *   Once the size of the list exceeds 1024, these entities will be
	 *   removed from the data model and its controlled entity set.
	 * @param e
	 */
	public void disposeEntity(Entity e)
	{	
		EntityType type = e.getType();
		EntityTypeInfo info = _entityTypes.get(type.getName());
		
		// Entities not in the valid list, including ones already disposed, are ignored, so a
		// second dispose is harmless.
		if(!info._validEntities.remove(e))
		{
			return;
		}
		
   		// add it to the disposal list
		info._disposedEntities.add(e);

		e.dispose();
		
		// remove it from its parent
		e.setAllowsChildren(false);
		
		// reuse disposed entities if the rate of disposal is high ...
		if(info._disposedEntities.size() > 1024 && 
			info._disposedEntities.size() * 4 > info._entityDM.getNumObs())
		{

		   	// Compacts only when more than 1024 are pending and they exceed a quarter of the rows.
		   	// For example, 1100 pending with 4000 rows compacts, but the same 1100 with 5000 rows
		   	// does not.
		   	MyEntityDataModel edm = (MyEntityDataModel)info._entityDM;
			ArrayList disposedEntities = info._disposedEntities;
			
			int toObsIdx = edm.getNumObs() - 1;
			// Fills rows from the last one downward, then deletes that tail block in one call.
			// getIndex() is reread on each pass because an earlier swap may have moved this
			// entity. swapObs also fixes the index of the live entity it displaces.
			for(int i = disposedEntities.size() - 1; i >= 0; i--)
			{
				e = (Entity) disposedEntities.get(i); 
				
				// move the entity to the tail by swapping observations
				edm.swapObs(e.getIndex(), toObsIdx);
				
				toObsIdx--;

				// add it to the free list for reuse
				info._freeEntities.add(e);
			}
			
			// remove the disposed entities from the data model
			edm.deleteObs(toObsIdx + 1, edm.getNumObs() - 1);
			disposedEntities.clear();
			
			// removeRange excludes its end index. With 1500 shells, removeRange(1024, 1500) drops
			// 476 and leaves 1024.
			if(info._freeEntities.size() > 1024)
			{
				info._freeEntities.removeRange(1024, info._freeEntities.size());
				info._freeEntities.trimToSize();
			}
		}		
	}	
	
	/**
	 *   Add the entity to the temporary disposal list.
	 *   Once the size of the list reach 256, these entities will be
	 *   removed from the data model and its controlled entity set
	 * @param e
	 */
	public void disposeEntity_old(Entity e)
	{	
		EntityType type = e.getType();
		EntityTypeInfo info = _entityTypes.get(type.getName());
		
		if(!info._validEntities.remove(e))
		{
			return;
		}

		// add it to the disposal list
		info._disposedEntities.add(e);

		e.dispose();
		
		// remove it from its parent
		e.setAllowsChildren(false);
		
		// reuse disposed entities if the rate of disposal is high ...
		DataModel edm = info._entityDM;		
		
		if(info._disposedEntities.size() > 256 && 
		   info._disposedEntities.size() * 4 > edm.getNumObs())
		{
			// remove slowly in order to match obsIndex to the ordinal of the observation in data model
			ArrayList disposedEntities = info._disposedEntities;
			ArrayList validEntities = info._validEntities;
			
			// Deletes rows one at a time. After each deletion, every remaining entity above that
			// row is shifted down by one so indexes match row order.
			for(int i = disposedEntities.size() - 1; i >= 0; i--)
			{
				e = (Entity) disposedEntities.get(i); 
				int obsIdx = e.getIndex();
				edm.deleteObs(obsIdx, obsIdx);
				
				// add it to the free list for reuse
				info._freeEntities.add(e);
				
				// update observation index for other entities in the same type
				// in order to match ordinal of the observation (entities) to its index
				int j;
				for(j = 0; j < validEntities.size(); j++)
				{
					e = (Entity) validEntities.get(j); 
					if(e.getIndex() > obsIdx)
					{
						e.setIndex(e.getIndex() - 1);
					}
				}
				
				for(j = i - 1; j >= 0; j--)
				{
					e = (Entity) disposedEntities.get(j); 
					if(e.getIndex() > obsIdx)
					{
						e.setIndex(e.getIndex() - 1);
					}					
				}
			}
			
			disposedEntities.clear();
			
			// As above, the end index is exclusive, so 1012 shells remain.
			if(info._freeEntities.size() > 1012)
			{
				info._freeEntities.removeRange(1012, info._freeEntities.size());
				info._freeEntities.trimToSize();
			}
		}		
	}

	public ArrayList<Entity> findEntity(String typeName, EntityInspector inspector)
	{
		if(inspector == null)
		{
			return null;
		}
		
		EntityTypeInfo[] infoList;
		// A null or empty name searches all types. An unknown name yields an empty list. A null
		// inspector returns null.
		if(typeName != null && typeName.length() > 0)
		{
			infoList = new EntityTypeInfo[] {_entityTypes.get(typeName)};
		}
		else
		{
			infoList = _entityTypes.values().toArray(new EntityTypeInfo[0]);
		}
		
		ArrayList<Entity> result = new ArrayList<Entity>();
		
		for(EntityTypeInfo info : infoList)
		{
			if(info == null)
			{
				continue;
			}
			
			double expectedValue = inspector.getExpectedResult();
			ArrayList validEntities = info._validEntities;
			
			for(int j = 0; j < validEntities.size(); j++)
			{
				Entity e = (Entity) validEntities.get(j);
				// Only valid entities are scanned, and a score equal to the expected result counts
				// as a match.
				if(inspector.inspect(e) >= expectedValue)
				{
					result.add(e);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Disposal removes the entity from every dynamic group. Any other change re-runs each group's
	 * filter.
	 */
	private class MyEntityListener implements EntityChangeListener
	{
		@Override
		public void entityChanged(EntityChangeEvent e)
		{
			int id = e.getType().getID();
			Collection<EntityGroup> egs = _entityGroups.values();
			if(id == EntityChangeEvent.Type.ATTRIBUTE_CHANGED.getID())
			{
				for(EntityGroup eg : egs)
				{
					eg.processEntity(e.getSource());
				}
			}
			else if(id == EntityChangeEvent.Type.DISPOSED.getID())
			{
				for(EntityGroup eg : egs)
				{
					eg.removeEntity(e.getSource());
				}				
			}
			else
			{
				for(EntityGroup eg : egs)
				{
					eg.processEntity(e.getSource());
				}								
			}
		}
	}
	
	private MyEntityListener _entitySetMoniter = new MyEntityListener();
	
	private HashMap<SearchClause, EntityGroup> _entityGroups = new HashMap<SearchClause, EntityGroup>();	

	/**
	 * Dynamic groups are cached by rule, which relies on SearchClause equality and hashing, and
	 * are updated from entity events. Non-dynamic groups are always new and never updated here.
	 */
	public EntityGroup createEntityGroup(SearchClause rule, boolean dynamic)
	{
		EntityGroup es = null;
		if(dynamic)
		{
			es = _entityGroups.get(rule);
		}
		if(es == null)
		{
			es = new EntityGroup();
			es.setRule(rule);
			if(dynamic)
			{
				_entityGroups.put(rule, es);
			}
		}
		return es;
	}
	
	public void disposeEntityGroup(EntityGroup group)
	{
		if(_entityGroups.get(group.getRule()) == group)
		{
			_entityGroups.remove(group.getRule());
		}
		group.dispose();
	}
}
