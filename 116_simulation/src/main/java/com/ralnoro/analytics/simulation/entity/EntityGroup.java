/*
 * Keeps an insertion-ordered set of the entities that pass an inspector test, arranged in a tree
 * of subgroups. Each entity offered to processEntity gets a score from the inspector and is kept
 * when that score reaches the inspector's expected result. A kept entity is then offered to every
 * subgroup. A failing entity is removed here and, through removeEntity, from all subgroups below.
 * Registered collection listeners hear of each real addition and removal.
 */
package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.analytics.simulation.utility.CollectionEvent;
import com.ralnoro.analytics.simulation.utility.CollectionEventSource;
import com.ralnoro.analytics.simulation.utility.CollectionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class EntityGroup
implements
	CollectionEventSource<Entity>
{
	private SearchClause _rule;
	private EntityInspector _inspector;
	/**
	 * LinkedHashSet keeps insertion order and rejects duplicates; processEntity relies on this to
	 * tell new members from existing ones.
	 */
	private LinkedHashSet<Entity> _entities = new LinkedHashSet<Entity>();
	
	private ArrayList<EntityGroup> _subgroups = new ArrayList<EntityGroup>(0);
	
	private EntityGroup _parent;
	
	public void dispose()
	{
		_rule = null;
		_inspector = null;
		_entities.clear();
	}
	
	/**
	 * Replaces the member set with an empty one, so earlier members are dropped without removal
	 * events and must be offered again. When no inspector exists, a default one bound to this
	 * group is created first.
	 */
	public void setRule(SearchClause rule)
	{
		_rule = rule;
		if(_inspector == null)
		{
			DefaultInspector myInspector = new DefaultInspector();
			myInspector.setEntityGroup(this);
			setInspector(myInspector);
		}
		_entities = new LinkedHashSet<Entity>();
		// This compares exact classes, so a subclass of DefaultInspector does not receive the rule
		// here.
		if(getInspector().getClass() == DefaultInspector.class)
		{
			((DefaultInspector)getInspector()).setRule(rule);	
		}
	}
	
	public SearchClause getRule()
	{
		return _rule;
	}
	
	public void setInspector(EntityInspector inspector)
	{
		_inspector = inspector;
		// instanceof also matches subclasses, so every DefaultInspector subclass is bound back to
		// this group.
		if(_inspector instanceof DefaultInspector)
		{
			((DefaultInspector)_inspector).setEntityGroup(this);
		}
	}
	
	public EntityInspector getInspector()
	{
		if(_inspector == null)
		{
			_inspector = new DefaultInspector(); 
		}
		return _inspector;
	}
	
	public Collection<Entity> getEntities()
	{
		return _entities;
	}
	
	/**
	 * Returns true only when the entity passes and was not already a member. A passing entity that
	 * is already present returns false, but it is still offered to the subgroups so they can judge
	 * it again.
	 */
	public boolean processEntity(Entity entity)
	{
		boolean passed = true;
		
		EntityInspector inspector = getInspector();
		if(inspector != null)
		{
			// Example: a score of 1.0 against an expected result of 1.0 passes, while 0.5 fails.
			passed = inspector.inspect(entity) >= inspector.getExpectedResult();
		}
		
		if(passed)
		{
			passed = _entities.add(entity);
			if(passed)
			{

				fireCollectionEvent(entity, CollectionEvent.ELEMENT_ADDED);
				for(EntityGroup subgroup : _subgroups)
				{
					subgroup.processEntity(entity);
				}
			}
			else
			{
				for(EntityGroup subgroup : _subgroups)
				{
					subgroup.processEntity(entity);
				}				
			}
		}
		else
		{
			// A failing entity leaves this group and every subgroup beneath it.
			removeEntity(entity);
		}
		
		return passed;
	}
	
	/**
	 * Subgroups are cleaned only when this group held the entity, and they are cleared before this
	 * group's listeners hear of the removal.
	 */
	public boolean removeEntity(Entity entity)
	{
		boolean found = _entities.remove(entity);
		if(found)
		{
			for(EntityGroup subgroup : _subgroups)
			{
				subgroup.removeEntity(entity);
			}				
			fireCollectionEvent(entity, CollectionEvent.ELEMENT_REMOVED);
		}
		return found;
	}
	
	public boolean contains(Entity entity)
	{
		return _entities.contains(entity);
	}
	
	public void addSubgroup(EntityGroup subgroup)
	{
		if(_subgroups == null)
		{
			_subgroups = new ArrayList<EntityGroup>();
		}
		// A duplicate subgroup is ignored, and the parent link is set only after a successful add.
		if(!_subgroups.contains(subgroup))
		{
			if(_subgroups.add(subgroup))
			{
				subgroup.setParent(this);
			}
		}		
	}
	
	public boolean removeSubgroup(EntityGroup subgroup)
	{
		boolean result = _subgroups.remove(subgroup);
		if(result)
		{
			subgroup.setParent(null);
		}
		return result;
	}
	
	public Collection<EntityGroup> getSubgroups()
	{
		return _subgroups;
	}
	
	protected void setParent(EntityGroup parent)
	{
		_parent = parent;
	}
	
	public EntityGroup getParent()
	{
		return _parent;
	}

	/****************************  event operations  ***************************************/
	
	private ArrayList<CollectionListener<Entity>> _listeners = new ArrayList<CollectionListener<Entity>>(0);
	
	/**
	 *  Register a collection listener 
	 *  @param listener  the listener
	 */
	public void addCollectionListener(CollectionListener<Entity> listener)
	{
		// Each listener is registered at most once.
		if(!_listeners.contains(listener))
		{
			_listeners.add(listener);
		}
	}

	/**
	 *  Remove a collection listener
	 *  @param listener  the listener to be removed
	 */
	public void removeCollectionListener(CollectionListener<Entity> listener)
	{
		_listeners.remove(listener);
	}

	/**
	 *  Fire a collection event for registered listeners
	 *  @param entity  the entity object
	 *  @param eventType  the type of the collection event
	 */
	protected void fireCollectionEvent(Entity entity, int eventType)
	{
		// No event object is built when nobody is listening.
		if(_listeners.size() > 0)
		{
			fireCollectionEvent(new CollectionEvent<Entity>(this, eventType, entity));
		}
	}
	
	/**
	 *  Fire event for registered listeners
	 *  @param event  the event object
	 */
	protected void fireCollectionEvent(CollectionEvent<Entity> event)
	{
		Iterator<CollectionListener<Entity>> listeners = _listeners.iterator();
		while(listeners.hasNext())
		{
			CollectionListener<Entity> listener = (CollectionListener<Entity>) listeners.next();
			listener.collectionChanged(event);
		}
	}
	
	/****************************  default inspector  ***************************************/
	
	public static class DefaultInspector
	extends 
		DefaultEntityInspector
	{
	
		/**
		 * Back reference set by EntityGroup.setRule and setInspector.
		 */
		private EntityGroup _myGroup;
		
		protected void setEntityGroup(EntityGroup eg)
		{
			_myGroup = eg;
		}
		protected EntityGroup getEntityGroup()
		{
			return _myGroup;
		}		
	}	
}
