/*
 * One participant, known by id and name; the factory fills these from XML attributes or server
 * identity records.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api;

import org.jdom.Element;

public interface IParticipant {

	String XML_PARTICIPANT = "Participant";
	String XML_ID = "id";
	String XML_NAME = "name";
	
	String getId ();
	
	void setId (String id);
	
	String getName ();
	
	void setName (String name);	
	
	Element createElement (); 
	
	boolean equals (Object obj);
}
