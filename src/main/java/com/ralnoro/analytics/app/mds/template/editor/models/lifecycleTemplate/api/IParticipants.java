/*
 * Container of participants found by id; the factory sets it on the template before reading tasks,
 * whose approver and assignee ids are then looked up through the template.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api;

import java.util.List;

import org.jdom.Element;

public interface IParticipants {

	String XML_PARTICIPANTS = "Participants";
	
	List getList (); //Cloned list.
	
	IParticipant getParticipant (String id);
	
	void addParticipant (IParticipant participant);
	
	void removeParticipant (IParticipant participant);
	
	Element createElement (); 
	
	boolean equals (Object obj);
	
	Object clone ();
}
