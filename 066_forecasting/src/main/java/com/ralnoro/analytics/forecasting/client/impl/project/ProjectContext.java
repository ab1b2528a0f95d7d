/*
 * Bundles a single project's name, its folder path, a shared hierarchy lock and a shutdown code
 * into one serializable value, so they can be passed around together.
 */
package com.ralnoro.analytics.forecasting.client.impl.project;

import com.ralnoro.analytics.forecasting.client.impl.EnvironmentContext;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.io.Serializable;

/**
 * This is a convenience pass-through config structure for a single Project
 */
public class ProjectContext implements Serializable
{
	/**
	 * Used for Java Serialization
	 */
	private static final long serialVersionUID = 1L;
	
	public final String name;
	public final String path;
	public final HierarchalLock lock;
	/**
	 * The only field not marked final; it can be reassigned after construction.
	 */
	public String shutdownCode;
	
	public ProjectContext(EnvironmentContext env, String projectName, HierarchalLock lock, String shutdownCode)
	{
		this.name = projectName;
		// The path is derived once, here, from the environment's path and the project name, and is
		// not recomputed if the environment later changes.
		this.path = EnvironmentLayout.getDefaultProjectLocation(env.path, projectName);
		this.lock = lock;
		this.shutdownCode = shutdownCode;
	}
	
}
