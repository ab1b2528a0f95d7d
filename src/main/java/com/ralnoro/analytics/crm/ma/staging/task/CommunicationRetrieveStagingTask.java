/*
 * Builds a staging-service retrieval task for one staging key. The key supplies the business
 * context, channel, subject ID code, subject IDs, hash salt and date. Unlike removal, nothing is
 * checked before the task is built.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.MATreatmentStagingKey;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.tasking.TreatmentRetrievalTask;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * COMMUNICATION STAGING TREATMENT RETRIEVAL TASK.
 */
public class CommunicationRetrieveStagingTask extends CommunicationCallableProcessor
{
	
	/**
	 * Constructor
	 */
	public CommunicationRetrieveStagingTask(SID sid, CommunicationExportStagingData stagingData, String bcCode,
		int loadIdsSize)
	{
		super(sid, stagingData, bcCode, loadIdsSize);
		setTaskType("retrieve");

	}

	@Override
	protected Callable<List<StagedTreatment>> getCallableTreatmentTask(MATreatmentStagingKey stagingKey, AudienceDO auDO) 
		throws ApplicationException
	{
		// This only warns; the task is still created, and results without a handler may go
		// unprocessed.
		if (getResultsHandler() == null && getLog().isWarnEnabled()) {
			getLog().warn("Staging handler for retrieved results is not set!");
		}
		
		TreatmentRetrievalTask task = null;
		
		try
		{
			// The channel code is passed as-is, even when null, unlike the removal task, which
			// refuses a null channel.
			task = new TreatmentRetrievalTask(stagingKey.getBusinessContextCode(), stagingKey.getChannelCode(), 
				stagingKey.getSubjectIdCode(), stagingKey.getSubjectIds(), stagingKey.getSubjectHashSalt(),
				stagingKey.getDate());
		}
		catch (Exception e)
		{
			// catch and log all exceptions
			handleException(e);
		}

		// Null only if the constructor threw and handleException returned.
		return task;
	}
	
}
