package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api;

import com.ralnoro.analytics.app.mds.template.editor.models.api.ITemplateItem;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;

import org.jdom.Element;

/**
 * A task within a milestone with three identities: the unique id from the template, the
 * position-based display ID, and the original ID read from XML. When loading, the original ID is
 * used only to resolve dependsOn.
 */
public interface ITask extends ITemplateItem {

	String XML_ACTION = "Action";
	
	String XML_ID = "id";
	String XML_TYPE = "type";
	String XML_NAME = "name";
	String XML_DESC = "desc";
	String XML_DEPENDS_ON = "dependsOn";
	String XML_ASSIGNEES = "assignees";
	String XML_APPROVERS = "approvers";
	String XML_WEIGHT = "weight";
	String XML_DURATION = "duration";
	
    /** Unique identifier of the task. This is may be generated to be unique
    across an entire lifecycle document. This is NOT the same as the
    displayId. */
    
    public String getUniqueId ();
    
    public void setUniqueId (String uniqueId);
    
    public String getDisplayId (); //EG 1.1.2
    
    public int getIndex (); //Index within my milestone.
    
    public String getOriginalID ();
    
    public void setOriginalID (String originalId); //Do not set this unless the action is coming from an XML file

    public String getName ();

    public void setName (String name);

    public void setTaskType (ChoiceList taskType);

    public ChoiceList getTaskType ();

    public String getDescription ();

    public void setDescription (String description);

    public IDependencies getDependencies();

    /**
     * When loading, this holds only tasks that precede this one in the document.
     */
    public void setDependencies (IDependencies dependencies);
    
    public void addDependency (IDependency dependency);

    public void removeAllDependencies();

    public IAssignees getAssignees ();

    public void setAssignees (IAssignees assignees);

    public IApprovers getApprovers ();

    public void setApprovers (IApprovers approvers);

    /**
     * Both weight and duration are the raw attribute text; a task loaded without these attributes
     * gets null.
     */
    public String getWeight ();

    public void setWeight (String weight);

    public String getDuration ();

    public void setDuration (String duration);
    
    public int getDependencyIndex (IDependency dependency);
    /* One-based index of the dependency within the containing/owning action.
     Be sure you call this on the owning action (the dependency is not stored in the
     containing ILifecycle object). So if our index is 1.2.3 and we call this for the first
     dependency, we will get 1 back.
     
     This request is analogous to getTaskIndex();
     */
    
    public void moveDependencyUp (IDependency dependency);
    
    public void moveDependencyDown (IDependency dependency);
    
    IMilestone getMilestone (); //My milestone
    
    /**
     * pasteTask calls this before addTask, so the copy belongs to the new milestone.
     */
    void setMilestone (IMilestone milestone);
    
    boolean isExpanded ();
    
    void setExpanded (boolean expand);
    
    boolean isDependency (ITask task);
    
    Element createElement ();
    
    public Object clone ();
    
    boolean equals (Object obj);
}
