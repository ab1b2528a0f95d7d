/*
 * Declares listing of scheduled optimization jobs, either all or only a user's own. Each form is
 * overloaded to narrow by user and optimization group id, and a single job can be fetched by
 * instance id.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;

import java.sql.Connection;
import java.util.ArrayList;

public interface IScheduledOptimizationJobDB {

	public ArrayList getAllScheduledOptimizationJobs(Connection con) throws MOException;
	
	public ArrayList getMyScheduledOptimizationJobs(Connection con, int userId) throws MOException;
	
	/**
	 * This overload of "all" jobs also takes a user id and an optimization group id, unlike the
	 * parameterless form above.
	 */
	public ArrayList getAllScheduledOptimizationJobs(Connection con, int userId, String optimizationGroupId) throws MOException;
	
	public ArrayList getMyScheduledOptimizationJobs(Connection con, int userId, String optimizationGroupId) throws MOException;
	
	/**
	 * Needs both the int job instance id and its String metadata id to fetch one job.
	 */
	public ScheduledOptimizationJob getScheduledOptimizationJob(Connection con, int jobInstanceId, String jobInstanceMetadataId) throws MOException;

}
