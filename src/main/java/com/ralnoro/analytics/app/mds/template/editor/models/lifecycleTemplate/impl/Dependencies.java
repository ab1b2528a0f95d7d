/*
 * Holds the ordered list of dependencies for a task, with display and serialization strings built
 * from that list. addDependency rejects null but allows duplicates. There are two ways to remove:
 * by dependency equality, or by matching the target task's unique id. isDependency instead
 * compares target tasks with equals. clone copies the list but shares its elements, and
 * equals/hashCode compare the lists in order.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependencies;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependency;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Dependencies implements IDependencies,Serializable{

    private List dependsOn = new ArrayList();

    public List getList(){
    	return dependsOn;
    }
    
    public void addDependency(IDependency dependency){
    	// Unlike Assignees, nothing checks for an existing equal entry, so the same dependency can
    	// be listed more than once.
    	if (dependency!=null){
    	dependsOn.add(dependency);
    	}
    }
    
    public void removeDependency(IDependency dependency){
    	// Removes only the first element equal to the argument; any later duplicates stay.
    	dependsOn.remove(dependency);
    }
    
	/**
	 * @return String - returns a friendly string representation of
	 *         dependencies separated by commas
	 */
	public String toString() {
		
		StringBuffer sb = new StringBuffer("");
		for (Iterator iterator = dependsOn.iterator(); iterator.hasNext();) {
			IDependency dep = (IDependency) iterator.next();
			if (sb.length()>0) {
				// The display form uses a comma followed by two spaces: display ids 1 and 3 become
				// "1,  3".
				sb.append(",  ");
			}
			sb.append(dep.getDisplayId());
		}
		return sb.toString();
	}
	
	
	/**
	 * @return String - returns a string representation of
	 *         dependencies separated by commas
	 */
	public String toXMLFriendlyString() {
		
		StringBuffer sb = new StringBuffer("");
		for (Iterator iterator = dependsOn.iterator(); iterator.hasNext();) {
			IDependency dep = (IDependency) iterator.next();
			if (sb.length()>0) {
				sb.append(",");
			}
			// Joins unique ids with a bare comma and no spaces, so ids u1 and u2 give "u1,u2".
			sb.append(dep.getUniqueId());
		}
		return sb.toString();
	}

	public boolean isDependency(ITask task) {
		IDependency dep;
		for (Iterator iterator = dependsOn.iterator(); iterator.hasNext();) {
			dep = (IDependency) iterator.next();
			// Calls equals on each dependency's task, so a dependency whose task is null throws a
			// NullPointerException here.
			if (dep.getDependencyTask().equals(task)) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void removeAllDependencies() {
		dependsOn.clear();
	}

	@Override
	public void removeDependency(ITask taskToRemove) {
		for (Iterator iterator = dependsOn.iterator(); iterator.hasNext();) {  
		         
		    IDependency dep = (IDependency) iterator.next(); 
		    ITask dependencyTask = dep.getDependencyTask();
		    // Writes one line to standard output for every dependency examined.
		    System.out.println("Testing task "+ taskToRemove.getName()  +" vs "+  dependencyTask.getName());
		    // Matches by unique id rather than equals, so a different ITask instance with the same
		    // id still counts as a match.
		    if (dependencyTask.getUniqueId().equals(taskToRemove.getUniqueId())) {
		    	System.out.println("Removing " +taskToRemove.getName());
		    	// Returning right after List.remove means the iterator is never advanced again,
		    	// which avoids a ConcurrentModificationException. As a result, only the first
		    	// matching dependency is removed.
		    	dependsOn.remove(dep); 
		    	return;
		    }  
		}
		
	}
	
	@Override
	public Dependencies clone(){
		Dependencies newDep = new Dependencies(); 
		// The clone gets its own list but shares the IDependency objects, so changing a dependency
		// through one instance is visible in the other.
		newDep.dependsOn  = (List) ((ArrayList)dependsOn).clone(); 
		return newDep;
	}

	
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((dependsOn == null) ? 0 : dependsOn.hashCode());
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
