/*
 * Contract for listing, describing, renaming, deleting and creating or updating projects within
 * one environment, where the environment scope can be replaced through refreshEnvironment.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;

import java.util.Map;

public interface ProjectRegistryInterface {

	ProjectDescription[] describeAll(boolean trusted, Map<String, Object> cache);

	ProjectDescription describe(String name, boolean trusted, Map<String, Object> cache);

	boolean rename(String name, String newName);

	boolean delete(String name);

	boolean update(String identity, String name, String desc, Boolean publicAccess, String creator, String owner, String version, String dsName, boolean mustExist);

	/**
	 * Changes which environment later calls act on.
	 */
	void refreshEnvironment(EnvironmentDescription environment);
}
