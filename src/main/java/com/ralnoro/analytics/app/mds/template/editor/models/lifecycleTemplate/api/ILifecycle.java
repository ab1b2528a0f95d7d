package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api;

import java.util.List;

import org.jdom.Element;

/**
 * Ordered milestones of one lifecycle template. The factory appends with addMilestone, so
 * milestones it creates, pastes or loads go last.
 */
public interface ILifecycle {

	String XML_LIFECYCLE = "Lifecycle";
	
    ILifecycleTemplate getLifecycleTemplate();
    
    /**
     * Changing the returned list does not change the lifecycle; use addMilestone and
     * removeMilestone.
     */
    List getMilestones(); //Cloned list.

    void addMilestone (IMilestone mstone);
    
    void removeMilestone (IMilestone mstone);
    
    int getMilestoneIndex (IMilestone mstone); //Index of milestone in lifecycle.

    boolean canMoveMilestoneUp (IMilestone mstone); //Can we move the specified milestone up one?
       
    boolean canMoveMilestoneDown (IMilestone mstone); //Can we move the specified milestone down one?

    boolean moveMilestoneUp (IMilestone mstone); //Move the milestone up one place.
    
    boolean moveMilestoneDown (IMilestone mstone);
    
    boolean isLastMilestone (IMilestone mstone);
    
    boolean isFirstMilestone (IMilestone mstone);
    
    List getValidDependenciesForTask (ITask task); //Get the list of actions that should be candidates for a 'depends on'
	//to the specified action.
    
    Element createElement ();
    
    /**
     * This leaves each task's dependencies container in place and only drops the entries that
     * reference the given task.
     */
    void removeAllDependenciesOnTask (ITask task);
    /* Remove all dependencies throughout the entire  "tree" that reference the task.
     Note this removes the task from the dependencies, but does NOT remove the dependency from the task.
     */
    
    boolean equals (Object obj);
    
    public Object clone ();
    
    /**
     * Returns a list of milestone names that are the same.  Each milestone with the same name (not counting
     * milestones with a unique name) will be specified once in the list.
     * @return List The list of duplicated milestones.
     */
    List getDuplicateMilestoneNames ();
    
    /**
     * Returns a list of task names that are the same across all tasks in the lifecycle <b><i>regardless of milestone</i></b>.
     * @return Each duplicate (not counting unique) task name is specified once in the list.
     */
    List getDuplicateTaskNames ();
}
