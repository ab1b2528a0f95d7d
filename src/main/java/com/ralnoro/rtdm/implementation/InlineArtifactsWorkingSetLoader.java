/*
 * Fills a working set with what its seed objects depend on. For each flow, activity, system
 * resource, global variable and event already in the set, it asks the repository for the parent's
 * child item IDs. It fetches each child not yet present by type and name. Afterwards it merges in
 * the library resources and children the repository reports, again skipping any already present.
 * Missing repository entries are logged and skipped rather than treated as errors.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.analytics.ph.common.objectstore.impl.RDMRepositoryBase;
import com.ralnoro.analytics.ph.common.util.ManagedObjectFactory;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.rt.GenericWorkingSet;
import com.ralnoro.rtdm.smartobj.serializable.RDMRepositoryItem.ItemID;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class InlineArtifactsWorkingSetLoader implements WorkingSetLoader {
	private static final Logger _logger = Logger.getLogger(InlineArtifactsWorkingSetLoader.class);

	@Override
	public void load(WorkingSet ws, RDMRepositoryInterface repository) throws RTDMException {
		Collection<FlowDefinition> flows = ws.getFlows();
		Collection<ActivityDefinition> activities = ws.getActivities();
		Collection<SystemResourceDefinitionType> resources = ws.getSystemResources();
		Collection<GlobalVariableDefinition> variables = ws.getGlobalVariables();
		Collection<EventDefinition> events = ws.getEvents();
		
		// Categories are expanded in this fixed order. A dependency added while expanding an
		// earlier category is then seen by contains() in later ones and is not fetched again.
		Iterator flowIterator = flows.iterator();
		while (flowIterator.hasNext()) {
			ManagedObjectType o = (ManagedObjectType)flowIterator.next();
			loadChildItems(o, ws, repository);
		}
		Iterator activityIterator = activities.iterator();
		while (activityIterator.hasNext()) {
			ManagedObjectType o = (ManagedObjectType)activityIterator.next();
			loadChildItems(o, ws, repository);
		}
		Iterator resourceIterator = resources.iterator();
		while (resourceIterator.hasNext()) {
			ManagedObjectType o = (ManagedObjectType)resourceIterator.next();
			loadChildItems(o, ws, repository);
		}
		Iterator variableIterator = variables.iterator();
		while (variableIterator.hasNext()) {
			ManagedObjectType o = (ManagedObjectType)variableIterator.next();
			loadChildItems(o, ws, repository);
		}
		Iterator eventIterator = events.iterator();
		while (eventIterator.hasNext()) {
			ManagedObjectType o = (ManagedObjectType)eventIterator.next();
			loadChildItems(o, ws, repository);
		}
		
		//add all the library resources not yet in the working set
		GenericWorkingSet libResourcesAndChildren = new GenericWorkingSet("Library resources and children");
		// The repository fills this temporary set, and its members are merged into ws by smart
		// type and name. An item supplied inline, or already loaded as a dependency, keeps its
		// existing copy.
		repository.getLibraryResourcesAndChildren(libResourcesAndChildren);

		for (ManagedObjectType mo : libResourcesAndChildren) {
			if (!ws.contains(ManagedObjectFactory.managedObjectToSmartType(mo), mo.getName())) {
				ws.add(mo);
			}
		}

	}
	
	/**
	 * Gathers the child item IDs of one parent into a HashSet, so repeated IDs collapse to one. It
	 * adds each ID absent from ws by fetching it from the repository. A child the repository
	 * cannot return is only logged at debug level and nothing is thrown, so ws can end up without
	 * that dependency.
	 */
	private void loadChildItems(ManagedObjectType parentObj, WorkingSet ws, RDMRepositoryInterface repository) {
		// The smart-type conversion sits inside the trace check, so it is skipped entirely when
		// trace logging is off.
		if (_logger.isTraceEnabled()) {
			RDMSmartType type = ManagedObjectFactory.managedObjectToSmartType(parentObj);

			_logger.trace("Loading artifacts for " + type.toString() + parentObj.getName());
		}
		
		Set<ItemID> childItems = new HashSet<ItemID>();
		
		RDMRepositoryBase.getAllChildItemIDs(repository, childItems, parentObj);
		
		Iterator<ItemID> i = childItems.iterator();
		while (i.hasNext()) {
			ItemID curItem = i.next();
			
			if (_logger.isTraceEnabled()) {
				_logger.trace("Found dependency: " + curItem.toString());
			}

			// Presence is judged by type plus name only. An inline object with the same type and
			// name as a repository item therefore hides the repository's copy.
			if (!ws.contains(curItem.getType(), curItem.getName())) {
				if (_logger.isTraceEnabled()) {
					_logger.trace("Dependency not found in ws. Loading from repository: " + curItem.toString());
				}

				ManagedObjectType obj = repository.get(curItem.getType(), curItem.getName());
				
				if (obj != null) {
					if (_logger.isTraceEnabled()) {
						_logger.trace("Loaded from repository: " + obj.getName());
					}

					ws.add(obj);
				}
				else {
					if (_logger.isDebugEnabled()) {
						_logger.debug("Dependency [" + curItem.toString() + "] for item [" + parentObj.getName() + "] not found in repository.");
					}
				}
			}
			else {
				if (_logger.isTraceEnabled()) {
					_logger.trace("Dependency already found in ws. Not loaded: " + curItem.toString());
				}
			}
		}		
	}
}
