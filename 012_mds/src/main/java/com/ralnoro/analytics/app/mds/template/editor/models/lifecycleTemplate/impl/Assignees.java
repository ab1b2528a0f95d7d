/*
 * Keeps an ordered group of assigned participants in one list, with no nulls and no repeats as
 * judged by the participants' equals. The methods here add and remove entries, and getList exposes
 * the live list. The group can be read back as comma-joined names or ids. Copies share the
 * participant objects, and equality and hashing depend only on the list contents in order.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IAssignees;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Assignees implements IAssignees, Cloneable, Serializable {
	/**
	 * Live backing list. getList hands out this same object, so changes made through it skip the
	 * checks in addAssignee.
	 */
	List assignees;

	public Assignees() {
		assignees = new ArrayList();
	}

	/**
	 * Ignores null, and skips a participant already present by equals, so each participant appears
	 * at most once, in insertion order.
	 */
	public void addAssignee(IParticipant participant) {
		if (participant == null) {
			return;
		}
		if (isAssignee(participant)) {
			return;
		}
		assignees.add(participant);
	}

	public List getList() {
		return assignees;
	}

	public void removeAllAssignees() {
		assignees.clear();
	}

	public void removeAssignee(IParticipant participant) {
		assignees.remove(participant);
	}

	@Override
	public String toString() {
		// Joins names with a bare comma: participants named x then y give "x,y", and an empty list
		// gives "".
		StringBuffer sb = new StringBuffer("");

		Iterator iterator = assignees.iterator();
		while (iterator.hasNext()) {
			IParticipant participant = (IParticipant) iterator.next();
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(participant.getName());
		}

		return sb.toString();
	}

	public String toIdString() {
		StringBuffer sb = new StringBuffer("");

		Iterator iterator = assignees.iterator();
		while (iterator.hasNext()) {
			IParticipant participant = (IParticipant) iterator.next();
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(participant.getId());
		}

		return sb.toString();
	}

	public boolean isAssignee(IParticipant participant) {
		return assignees.contains(participant);
	}

	@Override
	public Assignees clone() {
		Assignees newAssignees = new Assignees();
		// ArrayList.clone copies the list but not its elements, so both instances share
		// participant objects while adding or removing in one leaves the other unchanged.
		newAssignees.assignees = (List) ((ArrayList) assignees).clone();
		return newAssignees;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((assignees == null) ? 0 : assignees.hashCode());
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
		Assignees other = (Assignees) obj;
		if (assignees == null) {
			if (other.assignees != null)
				return false;
		} else if (!assignees.equals(other.assignees))
			return false;
		return true;
	}

}
