/*
 * Holds a static, lazily created map from context to context actions, plus a project for each
 * instance that clean resets to null.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.actions;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;

import java.util.HashMap;
import java.util.Map;

public class ContextActionHelper {
	public enum Context {
		SERVER,
		ENVIRONMENT
	};
	
	
	public enum ACTION_TYPE {
		PROJECT,
		ENVIRONMENT
	}
	/**
	 * Static, so all helpers share one map, which is created on the first lookup.
	 */
	private static Map<Context, ContextAction[]> menuMap;
	private ForecastingProject project;
	
	private static void createActionMap () {
		menuMap = new HashMap<Context, ContextAction[]>();
	}
	
	public void setProject (ForecastingProject project) {
		this.project = project;
	}
	
	public void clean() {
		this.project = null;
	}


	public static ContextAction[] getContextActions (Context type) {
		if (menuMap == null)
			createActionMap();
		// Returns null for any context that has no entry in the map.
		return menuMap.get(type);
	}
	
	public static ContextAction[] getToolBarActions (Context type) {		
		ContextAction[] actions = new ContextAction[3];
		
		return actions;
	}
}
