package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.analytics.simulation.utility.CollectionEvent;
import com.ralnoro.analytics.simulation.utility.CollectionEventSource;
import com.ralnoro.analytics.simulation.utility.CollectionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Collect entities based on a given criteria specified by a <code>SearchClause</code>  statement.
 * Unlike a set, the same entity may be a member of zero or more <code>EntityGroup</code> at the same time.  
  */
public class EntityGroup implements CollectionEventSource<Entity>
{
	private SearchClause _rule;
	private EntityInspector _inspector;
	/**
	 * Insertion-ordered, and duplicates are ignored; whether add changes the set decides if
	 * listeners hear about it.
	 */
	private LinkedHashSet<Entity> _entities = new LinkedHashSet<Entity>();
	private ArrayList<EntityGroup> _subgroups = new ArrayList<EntityGroup>(0);
	private EntityGroup _parent;

	private ArrayList<CollectionListener<Entity>> _listeners = new ArrayList<CollectionListener<Entity>>(0);

	/**
	 * In order to allow multiple entity groups to use the inspector on the default process chain,
	 * we need to have the inspector (which is associated with a distinct entity group)
	 */
	public static class DefaultInspector extends DefaultEntityInspector
	{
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

	public EntityGroup()
	{
	}

	/**
	 * Subgroups, parent and listeners are kept, and the entities are cleared without firing remove
	 * events.
	 */
	public void dispose()
	{
		_rule = null;
		_inspector = null;
		_entities.clear();
	}

	/**
	 * When using this method, ensure that you set the <code>ExpectedResult</code>
	 * on the inspector (the test result must be greater than or equal to
	 * the expected result to be collected).
	 * @param rule The search clause
	 */
	public void setRule(SearchClause rule)
	{
		_rule = rule;
		if (_inspector == null)
		{
			DefaultInspector myInspector = new DefaultInspector();
			myInspector.setEntityGroup(this);
			setInspector(myInspector);
		}
		// Changing the rule empties this group without events; subgroups keep their entities.
		_entities = new LinkedHashSet<Entity>();
		// This is an exact class match, so a subclass of DefaultInspector does not receive the
		// rule.
		if (getInspector().getClass() == DefaultInspector.class)
		{
			((DefaultInspector)getInspector()).setRule(rule);
		}
	}

	/**
	 * Return the currently-used search rule.
	 * @return The search rule
	 */
	public SearchClause getRule()
	{
		return _rule;
	}

	/**
	 * Sets the inspector used to determine whether to put the entity into the
	 * set.
	 * 
	 * @param inspector
	 *            The inspector
	 */
	public void setInspector(EntityInspector inspector)
	{
		_inspector = inspector;
		if (inspector instanceof DefaultInspector)
		{
			((DefaultInspector)_inspector).setEntityGroup(this);
		}
	}
	
	/**
	 * Returns the the inspector used to determine whether to put the entity into the
	 * set.  The entity group will create and return a <code>DefaultEntityInspector</code> if
	 * none was provided explicitly.
	 * 
	 * @return The inspector
	 */
	public EntityInspector getInspector()
	{
		if (_inspector == null)
		{
			// Created on first use, so this method never returns null.
			_inspector = new DefaultInspector();
		}
		return _inspector;
	}

	/**
	 * Return the entities within the group.
	 * @return The entities of the group
	 */
	public Collection<Entity> getEntities()
	{
		// Returns the live set; changes made through it fire no events and skip subgroups.
		return _entities;
	}

	/**
	 * Process the entity for the set.
	 * @param entity The entity to process
	 * @return <ol>
	 *         <li>T if entity was successfully included in the set and other
	 *         subgroups</li>
	 *         <li>Otherwise F</li>
	 *         </ol>
	 */
	public boolean processEntity(final Entity entity)
	{
		// An interrupted thread processes nothing and gets false, and the interrupt flag stays
		// set.
		if (Thread.currentThread().isInterrupted())
		{
			return false;
		}
		boolean passed = true;
		EntityInspector inspector = getInspector();

		// The entity passes inspection if either there is no inspector
		// or if the inspector passes the entity (returns > = its expected
		// result).

		if (inspector != null)
		{
			// A score equal to the expected result passes: expected 1, score 1 is collected.
			passed = (inspector.inspect(entity) >= inspector.getExpectedResult());
		}

		if (passed)
		{
			// Add the entity to the group only if it passes.
			passed = _entities.add(entity);

			// Notify the listeners only if we changed something
			if (passed)
			{
				fireCollectionEvent(entity, CollectionEvent.ELEMENT_ADDED);

				// If the entity changed something, then process it through the
				// rest of the chain.
				for (EntityGroup subgroup : _subgroups)
				{
					// Subgroup results are ignored; rejection by a subgroup only removes the
					// entity from that subgroup and its descendants.
					subgroup.processEntity(entity);
				}
			}
			else
			{
				// If the entity passed, but didn't change something, then
				// process it through the rest of the chain.
				for (EntityGroup subgroup : _subgroups)
				{
					subgroup.processEntity(entity);
				}
			}
		}
		else
		{
			// Try removing the entity if it doesn't pass
			removeEntity(entity);
		}

		// True only when the entity was newly added; an entity that passed but was already a
		// member returns false.
		return passed;
	}

	/**
	 * Remove an entity from the group and any of its subgroups.
	 * @param entity The entity to remove
	 * @return <code>True</code> if entity was found and successfully removed
	 *         then T; otherwise, F
	 */
	public boolean removeEntity(final Entity entity)
	{
		boolean found = _entities.remove(entity);

		// Subgroups are cleared before the event fires, so listeners see the whole tree already
		// updated.
		if (found)
		{
			for (EntityGroup subgroup : _subgroups)
			{
				subgroup.removeEntity(entity);
			}
			fireCollectionEvent(entity, CollectionEvent.ELEMENT_REMOVED);
		}
		return found;
	}

	/**
	 * Returns true if entity is contained within this group
	 * @param entity The entity to check
	 * @return
	 * 	<ol>
	 *  <li><code>True</code> if entity is in the group</li>
	 *  <li>Otherwise <code>False</code></li>
	 *  </ol>
	 */
	public boolean contains(final Entity entity)
	{
		return _entities.contains(entity);
	}

	/**
	 * Adds a subgroup to the entity group.
	 * 
	 * @param subgroup
	 *            The subgroup to add
	 */
	public void addSubgroup(EntityGroup subgroup)
	{
		if (_subgroups == null)
		{
			_subgroups = new ArrayList<EntityGroup>();
		}
		if (!_subgroups.contains(subgroup))
		{
			if (_subgroups.add(subgroup))
			{
				subgroup.setParent(this);
			}
		}
	}

	/**
	 * Remove a subgroup.
	 * @param subgroup The subgroup to remove
	 * @return
	 * <ol>
	 * <li><code>True</code> if the subgroup was found and successfully removed</li>
	 * <li>Otherwise, <code>False</code></li>
	 * </ol>
	 */
	public boolean removeSubgroup(EntityGroup subgroup)
	{
		boolean result = _subgroups.remove(subgroup);
		if (result)
		{
			subgroup.setParent(null);
		}
		return result;
	}

	/**
	 * Return the subgroups in use.
	 * @return The collection of subgroups
	 */
	public Collection<EntityGroup> getSubgroups()
	{
		return _subgroups;
	}

	/**
	 * Sets the parent group
	 * 
	 * @param parent
	 *            The parent entity group
	 */
	protected void setParent(EntityGroup parent)
	{
		_parent = parent;
	}

	/**
	 * Return the parent group
	 * @return The parent EntityGroup
	 */
	public EntityGroup getParent()
	{
		return _parent;
	}

	@Override
	public void addCollectionListener(CollectionListener<Entity> listener)
	{
		if (!_listeners.contains(listener))
		{
			_listeners.add(listener);
		}
	}

	@Override
	public void removeCollectionListener(CollectionListener<Entity> listener)
	{
		_listeners.remove(listener);
	}

	protected void fireCollectionEvent(Entity entity, int eventType)
	{
		if (_listeners.size() > 0)
		{
			fireCollectionEvent(new CollectionEvent<Entity>(this, eventType, entity));
		}
	}

	protected void fireCollectionEvent(CollectionEvent<Entity> event)
	{
		// Listeners run in registration order on the calling thread; changing the listener list
		// from inside a callback throws ConcurrentModificationException.
		for (CollectionListener<Entity> listener : _listeners)
		{
			listener.collectionChanged(event);
		}
	}
}
