package com.ralnoro.analytics.forecasting.client.impl.project;

/**
 * Contains values that should be used against stage challenges
 */
public abstract class ProjectStageConstants
{
	
	/**
	 * The question to present to the user when prompting for stage values
	 */
	public static final String PROBLEM_MESSAGE		= "Wrong Stage";
	/**
	 * Names of the dataset and variable that hold the stage.
	 */
	public static final String DATASET_NAME			= "stage";
    public static final String VARIABLE_NAME		= "status";    
}
