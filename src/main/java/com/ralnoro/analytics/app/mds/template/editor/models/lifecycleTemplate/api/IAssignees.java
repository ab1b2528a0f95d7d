/*
 * Participants assigned to a task; the factory adds one per comma-separated id from the assignees
 * attribute.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api;

import java.util.List;

public interface IAssignees {

	List getList ();
	
	void addAssignee (IParticipant assignee);
	
	void removeAssignee (IParticipant assignee);
	
	void removeAllAssignees ();
	
	boolean isAssignee (IParticipant assignee);

	String toIdString ();

	boolean equals (Object obj);
		
}
