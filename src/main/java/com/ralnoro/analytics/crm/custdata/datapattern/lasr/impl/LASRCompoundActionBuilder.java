/*
 * Gathers LASR actions and the names of tables to remove, and build passes them with the context
 * to a new CompoundAction.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LASRCompoundActionBuilder
{
	private final LASRContextProvider context;
	private final List<LASRAction> actions = new ArrayList<LASRAction>();
	private final Set<String> removedTables = new HashSet<String>();
	
	public LASRCompoundActionBuilder(LASRContextProvider context)
	{
		this.context = context;
	}
	
	/**
	 * Add an action.
	 * @param action The action to add.
	 */
	public void addAction(LASRAction action)
	{
		// Null actions are skipped here, but addAllActions copies its collection as given, nulls
		// included.
		if (null != action)
			actions.add(action);
	}
	
	/**
	 * Add all actions.
	 * @param actions
	 */
	public void addAllActions(Collection<LASRAction> actions)
	{
		this.actions.addAll(actions);
	}
	
	/**
	 * Add table names that will be removed
	 * @param removedTables
	 */
	public void addRemovedTables(Set<String> removedTables)
	{
		// Names are stored in a set, so a table named in several calls is kept once.
		if (null != removedTables)
			this.removedTables.addAll(removedTables);
	}
	
	public LASRAction build()
	{
		// Each call creates a new CompoundAction from the builder's current actions and removed
		// tables.
		return new CompoundAction(context, actions,
				removedTables);
	}
}
