/*
 * Declares listing of optimization jobs for a user, either the user's own or the user's own plus
 * shared ones. Each form is also overloaded to narrow by optimization group id, and jobs can be
 * looked up by scenario ids.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;

import java.sql.Connection;
import java.util.ArrayList;

public interface IOptimizationJobsDB {

	public ArrayList getMyAndSharedOptimizationJobs(Connection con, int userId) throws MOException;
		
	public ArrayList getMyOptimizationJobs(Connection con, int userId) throws MOException;
	
	public ArrayList getMyAndSharedOptimizationJobs(Connection con, int userId, String optimizationGroupId) throws MOException;
	
	public ArrayList getMyOptimizationJobs(Connection con, int userId, String optimizationGroupId) throws MOException;
	
	/**
	 * Takes an int array of scenario ids and returns the jobs matching any of them.
	 */
	public ArrayList getOptimizationJobsWithMatchingScenarioIds(Connection con, int[] scenarioIds) throws MOException;
	
	public OptimizationJob getOptimizationJobWithScenarioId(Connection con, int scenarioId) throws MOException;

}
