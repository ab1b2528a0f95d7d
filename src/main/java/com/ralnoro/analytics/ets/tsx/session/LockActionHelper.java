/*
 * Answers permission questions from a fixed set of tree locks, each with a location path. A path
 * of length one locks the root. A path whose second element is the project content key locks the
 * project named by the third element.
 */
package com.ralnoro.analytics.ets.tsx.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LockActionHelper {
	private final Set<HierarchalLock> locks;
	
	public LockActionHelper(Set<HierarchalLock> locks){
		this.locks = locks;
	}
	
	public boolean canOpenEnvironment() {
		for(HierarchalLock l: locks) {
			// Lock on the root node
			if(l.location.length == 1) return false;
		}
		return true;
	}
	
	/**
	 * Managing needs no lock at all, not even one on a single project.
	 */
	public boolean canManageEnvironment() {
		return locks.isEmpty();
	}
	
	public boolean canOpenProject(String name) {
		for(HierarchalLock l: locks) {
			// Lock on the root node
			if(l.location.length == 1) return false;
			// Project paths must have at least three elements, since the third is read once the
			// second matches; names match without regard to case.
			if(l.location[1].equals(LockManager.ContentType.PROJECT.key) &&
				l.location[2].equalsIgnoreCase(name)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps each upper-cased project name to the description of the lock holding it; when several
	 * locks cover one project, the one iterated last wins.
	 */
	public Map<String, String> toProjectLockedByMap(ProjectRegistration[] projects){
		HashMap<String, String>lockedBy = new HashMap<String, String>();
		for(HierarchalLock l: locks) {
			if(l.location.length == 1) {
				//Root is locked, so all projects are locked by the environment lock's owner
				for(ProjectRegistration pd: projects) {
					lockedBy.put(pd.getName().toUpperCase(),l.description);
				}
			} else if(l.location[1].equals(LockManager.ContentType.PROJECT.key))
				lockedBy.put(l.location[2].toUpperCase(), l.description);
		}
		return lockedBy;
	}
	
	public Map<String,HierarchalLock> toProjectLockMap(){
		HashMap<String,HierarchalLock> map = new HashMap<String,HierarchalLock>();
		for(HierarchalLock l: locks) {
			if(l.location.length == 1) {
				// The root lock goes under the key "*" rather than under every project name,
				// unlike toProjectLockedByMap.
				map.put("*",l);
			}else if(l.location[1].equals(LockManager.ContentType.PROJECT.key)) {
				map.put(l.location[2].toUpperCase(), l);
			}
		}

		return map;
	}
 }
