/*
 * Template holding a participants container and one lifecycle; the factory reads the version and
 * isDefault attributes from the root element and numbers every milestone and task it builds with
 * createUniqueId.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api;

import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplate;

import java.util.List;

public interface ILifecycleTemplate extends ITemplate {

	
	String XML_IS_DEFAULT = "isDefault";
	String XML_LIFECYCLE_TEMPLATE = "LifecycleTemplate";
	String XML_VERSION = "version";
	
	String TRUE = "true";
	String FALSE = "false";
	
	/**
	 * The factory calls this once per new milestone and task, so ids stay distinct within the
	 * template.
	 */
	String createUniqueId (); // Id for new objects, unique within the template.
	
	IParticipants getParticipantsContainer ();
	
	void setParticipantsContainer (IParticipants participants);
	
	ILifecycle getLifecycle ();
	
	void setLifecycle (ILifecycle lifecycle);
	
	Boolean getIsDefault ();
	
	void setIsDefault (Boolean isDefault);
	
	
    String getVersion ();
    
    void setVersion (String version);
 
    
    List getChildlessMilestones ();
    /*
     * Returns a list of milestones which have no children tasks.
     */
    
      
    boolean equals (Object obj);
    
    
}
