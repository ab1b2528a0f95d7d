/*
 * Keeps a task's approvers as a list of participants with no null entries and no repeats. The
 * repeat test uses the participants' equals, which for Participant compares ids only. toString
 * gives the names for display, and toIdString gives the ids that Task writes to the approvers
 * attribute. The lifecycle factory later splits that attribute on commas and looks each id up in
 * the template. getList hands out the list itself, so changes made through it skip addApprover's
 * checks.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IApprovers;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the IParticipant approvers of a task in insertion order, each once.
 */
public class Approvers implements IApprovers, Serializable {
	List approvers = new ArrayList();

	public void addApprover(IParticipant approver) {
		// Null is ignored, and so is a participant equal to one already held: adding two
		// participants with id "p1" keeps only the first.
		if ((approver != null) && (!isApprover(approver))) {
			approvers.add(approver);
		}
	}

	public List getList() {
		return approvers;
	}

	public void removeAllApprovers() {
		approvers.clear();
	}

	public void removeApprover(IParticipant approver) {
		approvers.remove(approver);
	}

	public boolean isApprover(IParticipant approver) {
		return approvers.contains(approver);
	}

	/**
	 * The approvers' names joined with a comma.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("");
		for (Iterator iterator = approvers.iterator(); iterator.hasNext();) {
			// The comma goes before every entry but the first, so "Ann" and "Bob" give "Ann,Bob".
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(((IParticipant) iterator.next()).getName());
		}
		return sb.toString();
	}

	/**
	 * The approvers' ids joined with a comma.
	 */
	public String toIdString() {
		StringBuffer sb = new StringBuffer("");
		for (Iterator iterator = approvers.iterator(); iterator.hasNext();) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			// Gives, for example, "p1,p2", the form the factory splits on commas when it loads the
			// file.
			sb.append(((IParticipant) iterator.next()).getId());
		}
		return sb.toString();
	}

	@Override
	public Approvers clone() {
		Approvers newApprovers = new Approvers();
		// ArrayList.clone makes a new list holding the same participant objects, so removing from
		// the copy leaves the original list unchanged.
		newApprovers.approvers = (List) ((ArrayList) approvers).clone();
		return newApprovers;
	}

	@Override
	public int hashCode() {
		return approvers.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		// Equal only when both lists hold equal participants in the same order.
		return approvers.equals(((Approvers) obj).approvers);
	}
}
