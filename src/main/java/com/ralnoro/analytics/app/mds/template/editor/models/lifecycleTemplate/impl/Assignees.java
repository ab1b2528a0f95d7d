/*
 * Keeps an ordered list of participants for one assignment. Adding ignores null and any
 * participant already present by equals, so the list only grows through addAssignee without
 * duplicates. toString joins the names and toIdString joins the ids, each separated by a bare
 * comma. clone copies the list but shares the participant objects, and equals/hashCode compare the
 * lists element by element in order.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IAssignees;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Assignees implements IAssignees, Serializable {

	/**
	 * Package-private and returned directly by getList, so callers can add to it without the null
	 * and duplicate checks in addAssignee.
	 */
	List assignees=new ArrayList();

	//assignees holds a list of IParticipant objects
	public void addAssignee(IParticipant participant) {
		// The duplicate check relies on IParticipant.equals and scans the whole list, so each add
		// takes time proportional to the current size.
		if ((participant!=null)&&(!isAssignee(participant))){
			assignees.add(participant);
		}
	}

	public List getList(){
		return assignees;
	}
	
	public void removeAllAssignees() {
		assignees.clear();
	}
	public void removeAssignee(IParticipant participant) {
		// List.remove(Object) drops only the first element equal to the argument and does nothing
		// if none matches.
		assignees.remove(participant);
	}
	public String toString() {
		//returns the friendly string representation
		IParticipant participant;
		StringBuffer sb=new StringBuffer("");
		for (Iterator iterator = assignees.iterator(); iterator.hasNext();) {
			participant = (IParticipant) iterator.next();
			if (sb.length()>0) {
				sb.append(",");
			}
			// Example: participants named A and B give "A,B". The comma is written before every
			// name except the first.
			sb.append(participant.getName());
		}
		return sb.toString();		
	}

	public String toIdString() {
		//returns the string containing ids of all assignees
		IParticipant participant;
		StringBuffer sb=new StringBuffer("");
		for (Iterator iterator = assignees.iterator(); iterator.hasNext();) {
			participant = (IParticipant) iterator.next();
			if (sb.length()>0) {
				sb.append(",");
			}
			sb.append(participant.getId());
		}
		return sb.toString();		
	}



	@Override
	public boolean isAssignee(IParticipant participant) {
		return assignees.contains(participant);
	}

	@Override
	public Assignees clone(){
		Assignees newAssignees=new Assignees();
		// ArrayList.clone copies only the list, so adding to or removing from the clone leaves
		// this instance's list unchanged, while both still hold the same participant objects.
		newAssignees.assignees  = (List) ((ArrayList)assignees).clone();
		return newAssignees;
	}


	
	
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((assignees == null) ? 0 : assignees.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes exactly means an instance of a subclass is never equal to an
		// Assignees.
		if (getClass() != obj.getClass())
			return false;
		Assignees other = (Assignees) obj;
		if (assignees == null) {
			if (other.assignees != null)
				return false;
		} else if (!assignees.equals(other.assignees))
			return false;
		return true;
	}

	


}
