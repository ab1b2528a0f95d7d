package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api;

import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplateItem;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;

import java.util.List;

import org.jdom.Element;

/**
 * A step in the lifecycle holding an ordered task list. equals compares unique ids only, while
 * equalsIgnoreTasks compares name, description and type.
 */
public interface IMilestone extends ITemplateItem {

	String XML_MILESTONE = "Milestone";
	String XML_ID = "id";
	String XML_TYPE = "type";
	String XML_NAME = "name";
	String XML_DESC = "desc";
	
    /**
     * Assigned from the template's createUniqueId, not from the XML id attribute.
     */
    String getUniqueId ();
    
      
    void setUniqueId (String uniqueId);

    String getDisplayId ();
    
    /**
     * Position-based, so it changes when milestones are moved or removed.
     */
    int getIndex (); // Index of <my> milestone within the containing lifecycle.
    
    String getName ();
    
    void setName (String name);	
    
    String getDescription ();
    
    void setDescription (String description);
    
    void setMilestoneType (ChoiceList type);
    
    ChoiceList getMilestoneType ();
        
    /**
     * Changing the returned list does not change the milestone; use addTask and removeTask.
     */
    List getTasks (); //Cloned list.
    
    ITask getTask (String id);
    
    ITask getActionFromOriginalXMLId (String id); 
	//Finds a task by the id it had in the XML document it was read from.
	//Use getTask (String id) for all other lookups.
		
	void addTask (ITask action);
    
	void removeTask (ITask action);
	
	int getTaskIndex (ITask action);
	
	boolean canMoveTaskUp (ITask action); //In my own milestone
    
    boolean canMoveTaskDown (ITask action); //In my own milestone.
    
    boolean moveTaskUp (ITask task); //Move within my task list [in my own milestone].

    boolean moveTaskDown (ITask task); //Move within my task list (in my own milestone)
    
    boolean isLastTask (ITask task);
    
    boolean isFirstTask (ITask task);
    
    boolean isExpanded ();
    
    void setExpanded (boolean expand);
    
    List getValidDependenciesForTask (ITask task);
    
    Element createElement ();
    
    ILifecycle getLifecycle ();
    
    /**
     * pasteMilestone calls this before adding the clone, so the copy refers to its new lifecycle.
     */
    void setLifecycle (ILifecycle lifecycle);
    
    public Object clone ();
    
    /**
     * Returns true if the unique_id's of the milestones are the same, false otherwise.
     */
    boolean equals (Object obj);
    
    /**
     * Returns true if this milestone and the specified object have the same name, desc, and type, false otherwise.
     * Does NOT compare children tasks -- so a milestone with children will be considered EQUAL to a milestone that is identical, but without
     * children.
     */
    boolean equalsIgnoreTasks (Object obj);
}
