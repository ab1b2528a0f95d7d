/*
 * Gives a project's name, its source environment name and a list of destination environment names.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces;

import java.util.List;

public interface ProjectInterface {
	
	public List getDestinationEnvName() ;
	
	public String getSourceEnvName() ;
	
	public String getProjectName() ;

}
