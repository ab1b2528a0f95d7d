package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.forecasting.client.impl.EnvironmentContext;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.io.Serializable;

/** 
 * This class establishes all the information regarding a project. The location of the project, the name 
 * of the project and the library lock obtained for the library associated with the project.
 */
public class ProjectContext implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public final String name;
	public final String path;
	public final HierarchalLock lock;
	/**
	 * The only field left non-final, so it can be replaced after construction.
	 */
	public String shutdownCode;

	/**
	 * Create a new project context.
	 * @param env the environment context
	 * @param name the name of the project.
	 * @param lock the lock assigned to the library within which the project resides
	 * @param shutdownCode the SAS shutdown code that the session should execute upon exiting
	 */
	public ProjectContext(EnvironmentContext env, String name, HierarchalLock lock, String shutdownCode) {
		this.name = name;
		// The path is derived from the environment path and project name, not passed in. env must
		// be non-null.
		this.path = EnvironmentLayout.getDefaultProjectLocation(env.path, name);
		this.lock = lock;
		this.shutdownCode = shutdownCode;
	}
	
}
