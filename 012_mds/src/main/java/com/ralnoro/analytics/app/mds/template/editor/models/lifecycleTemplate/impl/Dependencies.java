/*
 * Holds a task's list of dependency entries and answers questions about them. Entries come in
 * through addDependency and leave by object equality, by the task they point at, or all at once,
 * and getList exposes the live list. It has two string forms: display ids joined by a comma and
 * two spaces for showing, and unique ids joined by a bare comma for XML. Copies share the entry
 * objects, and equality and hashing depend only on the list.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependencies;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependency;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Dependencies implements IDependencies, Cloneable, Serializable {
	private List dependsOn;

	public Dependencies() {
		dependsOn = new ArrayList();
	}

	public List getList() {
		return dependsOn;
	}

	/**
	 * Only null is rejected, so the same dependency can be added more than once.
	 */
	public void addDependency(IDependency dependency) {
		if (dependency != null) {
			dependsOn.add(dependency);
		}
	}

	public void removeDependency(IDependency dependency) {
		dependsOn.remove(dependency);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("");

		Iterator iterator = dependsOn.iterator();
		while (iterator.hasNext()) {
			IDependency dep = (IDependency) iterator.next();
			if (sb.length() > 0) {
				// The separator is a comma plus two spaces, so display ids a and b give "a,  b".
				sb.append(",  ");
			}
			sb.append(dep.getDisplayId());
		}

		return sb.toString();
	}

	/**
	 * Uses unique ids and a bare comma, so ids a and b give "a,b". It differs from toString only
	 * in these two choices.
	 */
	public String toXMLFriendlyString() {
		StringBuffer sb = new StringBuffer("");

		Iterator iterator = dependsOn.iterator();
		while (iterator.hasNext()) {
			IDependency dep = (IDependency) iterator.next();
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(dep.getUniqueId());
		}

		return sb.toString();
	}

	/**
	 * Matches on the dependency task's equals and stops at the first hit. An empty list gives
	 * false.
	 */
	public boolean isDependency(ITask task) {
		Iterator iterator = dependsOn.iterator();
		while (iterator.hasNext()) {
			IDependency dep = (IDependency) iterator.next();
			if (dep.getDependencyTask().equals(task)) {
				return true;
			}
		}
		return false;
	}

	public void removeAllDependencies() {
		dependsOn.clear();

	}

	/**
	 * Matches by unique id rather than by equals and removes only the first matching entry.
	 * Returning straight after the removal means the iterator never steps over the changed list.
	 * Each comparison and each removal is printed to standard output.
	 */
	public void removeDependency(ITask taskToRemove) {
		Iterator iterator = dependsOn.iterator();
		while (iterator.hasNext()) {
			IDependency dep = (IDependency) iterator.next();
			ITask dependencyTask = dep.getDependencyTask();
			System.out.println("Testing task " + taskToRemove.getName() + " vs " + dependencyTask.getName());
			if (dependencyTask.getUniqueId().equals(taskToRemove.getUniqueId())) {
				System.out.println("Removing " + taskToRemove.getName());
				dependsOn.remove(dep);
				return;
			}
		}
	}

	@Override
	public Dependencies clone() {
		Dependencies newDep = new Dependencies();
		newDep.dependsOn = (List) ((ArrayList) dependsOn).clone();
		return newDep;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dependsOn == null) ? 0 : dependsOn.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Dependencies other = (Dependencies) obj;
		if (dependsOn == null) {
			if (other.dependsOn != null)
				return false;
		} else if (!dependsOn.equals(other.dependsOn))
			return false;
		return true;
	}

}
