/*
 * Points at one task another task depends on; the factory builds one per dependsOn id matching an
 * earlier task.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api;

public interface IDependency {

	String XML_DEPENDENCY = "Dependency";
	
	ITask getDependencyTask ();
	
	void setDependencyTask (ITask task);
	
	String getDisplayId (); // <milestoneIndex>.<taskindex>
	
	String getUniqueId ();
	
	boolean equals (Object obj);
}
