/*
 * Extends ServerObj with one milestone task's state: completion flag and dates, projected
 * completion, assignee, approver, who completed and approved it, a NameValuePair status,
 * participants and raw-List dependencies. Apart from getDependencies, its lists are typed
 * List<String>.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.avp.swing.table.model.NameValuePair;

import java.util.Date;
import java.util.List;

public interface MilestoneTask extends ServerObj {
	/**
	 * Two String constants; the getParticipants overload also takes a String group type.
	 */
	public static final String APPROVERS = "Approvers";

	public static final String ASSIGNEES = "Assignees";

	public Date getCompletedDate();

	public Date getProjectedCompletionDate();

	public String getAssignee();

	public String getApprover();

	public String getCompletedBy();

	public String getApprovedBy();

	public NameValuePair getStatus();

	public boolean isComplete();

	public String getParticipant(String userid);

	public List<String> getParticipants();

	public List<String> getParticipants(String grouptype);

	public void setComplete(boolean complete);

	/**
	 * Overloaded: one form takes no argument, the other a Date.
	 */
	public void setCompletedDate();

	public void setCompletedDate(Date date);

	public void setProjectedCompletionDate(Date date);

	/**
	 * The parameter here is named assignee, as in setAssignee; both take a plain String.
	 */
	public void setApprover(String assignee);

	public void setAssignee(String assignee);

	public void setStatus(NameValuePair task);

	public List getDependencies();

}
