/*
 * This base class is for staging tasks that produce no results. A subclass supplies a Runnable for
 * each staging key and audience. runTreatmentStagingTask submits that Runnable to the shared
 * TreatmentStagingExecutor singleton and logs progress at sparse intervals. Because the tasks
 * return nothing, results processing is a final no-op.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.MATreatmentStagingKey;
import com.ralnoro.analytics.crm.ma.staging.StagingHelper;
import com.ralnoro.analytics.crm.security.client.SID;

public abstract class CommunicationRunnableProcessor extends CommunicationStagingDirectTask
{

	/**
	 * Constructor
	 */
	public CommunicationRunnableProcessor(SID sid, CommunicationExportStagingData stagingData, String bcCode, int loadIdsSize)
	{
		super(sid, stagingData, bcCode, loadIdsSize);
	}
	
	/**
	 * Returning null tells the caller to skip this key; nothing is submitted.
	 */
	protected abstract Runnable getRunnableTreatmentTask(MATreatmentStagingKey stagingKey, AudienceDO auDO) 
		throws ApplicationException;

	@Override
	protected void runTreatmentStagingTask(MATreatmentStagingKey stagingKey, AudienceDO auDO) throws ApplicationException
	{
		try 
		{
			Runnable task = getRunnableTreatmentTask(stagingKey, auDO);
			if (task != null) {
				TreatmentStagingExecutor treatmentExecutor = TreatmentStagingExecutor.getInstance();
				if (getLog().isDebugEnabled())
				{
					// At debug level, the log interval is the executor's task limit capped at
					// 1000. It logs counters below 10 and every multiple of the interval; for
					// example, with a limit of 200 it logs 0 to 9, then 200, 400 and so on.
					int logInterval = (treatmentExecutor.getMaxTreatmentTasks() < 1000) ? treatmentExecutor.getMaxTreatmentTasks() : 1000;
					if ((getTreatmentTasksCounter() < 10 || getTreatmentTasksCounter() % logInterval == 0))
					{
						getLog().debug("Starting " + getCommunicationCode() + " treatment " + getTaskType() + " staging task: " + getTreatmentTasksCounter());
					}
				} 
				else if (getLog().isInfoEnabled())
				{
					// At info level, the cap is 10000 and only counter 1 and the multiples are
					// logged; for example, with a limit of 50000 it logs 1, 10000, 20000 and so
					// on.
					int logInterval = (treatmentExecutor.getMaxTreatmentTasks() < 10000) ? treatmentExecutor.getMaxTreatmentTasks() : 10000;
					if (getTreatmentTasksCounter() == 1 || getTreatmentTasksCounter() % logInterval == 0)
					{
						getLog().info("Starting " + getCommunicationCode() + " treatment " + getTaskType() + " staging task: " + getTreatmentTasksCounter());
					}
				}
				//submit task to tasking thread executor
				treatmentExecutor.submit(task);
			}
		}
		catch (Exception e)
		{
			// catch and log all exceptions
			if (getLog().isDebugEnabled()) {
				// The staging key is dumped only at debug level, before the exception is handled,
				// to show which key failed.
				getLog().debug(StagingHelper.debugStagingKey(stagingKey));
			}
			handleException(e);
		}
	}
	
	
	/**
	 * This method is final, so subclasses cannot add results handling, and both flags are ignored.
	 */
	@Override
	protected final void processTreatmentStagingResults(boolean doneOnly, boolean cleanup) throws ApplicationException 
	{
		// runnable tasks produce no results to process

	}

	
}
