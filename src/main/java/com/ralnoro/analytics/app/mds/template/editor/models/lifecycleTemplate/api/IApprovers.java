/*
 * Set of participants approving a task; the factory adds one per comma-separated id in the
 * approvers attribute.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api;

import java.util.List;

public interface IApprovers {

	List getList ();
	
	void addApprover (IParticipant approver);
	
	void removeApprover (IParticipant approver);
	
	void removeAllApprovers ();
	
	boolean isApprover (IParticipant approver);

	String toIdString ();
	
	boolean equals (Object obj);
}
