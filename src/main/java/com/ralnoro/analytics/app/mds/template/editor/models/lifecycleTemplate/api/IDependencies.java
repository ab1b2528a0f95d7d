package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api;

import java.util.List;

/**
 * Tasks one task depends on. When loading, it holds only IDs that matched a task already read.
 */
public interface IDependencies {
	
	List getList ();
	
	void addDependency (IDependency dependency);
	
	void removeDependency (IDependency dependency);
	
	void removeDependency (ITask task);
	
    void removeAllDependencies ();
    
    boolean isDependency (ITask task);
    
    String toXMLFriendlyString (); // comma separated task IDs or 
    							   // empty string if there are no dependencies.
    
    boolean equals (Object obj);

}
