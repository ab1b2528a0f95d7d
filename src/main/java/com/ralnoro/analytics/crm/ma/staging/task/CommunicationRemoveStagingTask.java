/*
 * Turns one staging key and audience into a staging-service removal task. The audience's removal
 * method decides whether all treatments are removed (method 0) or only the listed ones (method 2).
 * No task is produced when the key has no channel, removal is disabled or method is 4, the
 * specific list is empty, or the method is anything else. The retrieved-removed-data flag is
 * passed to the removal task, and a warning is logged if it is set without a results handler.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.MATreatmentStagingKey;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;
import com.ralnoro.ci.services.staging.tasking.TreatmentRemovalTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * COMMUNICATION STAGING TREATMENT REMOVAL TASK.
 */
public class CommunicationRemoveStagingTask extends CommunicationCallableProcessor
{
	/**
	 * When true, the removal task is asked to return what it removed; this must be set before
	 * tasks are built, because it is read in getCallableTreatmentTask.
	 */
	private boolean _retrievedRemovedData = false;
	
	/**
	 * Constructor
	 */
	public CommunicationRemoveStagingTask(SID sid, CommunicationExportStagingData stagingData, String bcCode, int loadIdsSize)
	{		
		super(sid, stagingData, bcCode, loadIdsSize);
		setTaskType("remove");
	}

	@Override
	protected Callable<List<StagedTreatment>> getCallableTreatmentTask(MATreatmentStagingKey stagingKey, AudienceDO auDO) 
		throws ApplicationException
	{
		// This only warns; the task is still built and any returned data may go unhandled.
		if (isRetrievedRemovedData() && getResultsHandler() == null && getLog().isWarnEnabled()) {
			getLog().warn("Staging removal task is set to retrieve removed data but handler for retrieved results is not set!");
		}
		
		TreatmentRemovalTask task = null;
		
		try
		{
			List<String> remTrChannelCds = new ArrayList<String>();
			// A removal task always needs a channel, so a key without one yields no task rather
			// than a channel-less removal.
			if (stagingKey.getChannelCode() == null) {
				// always need to specify a channel code!
				if (getLog().isWarnEnabled())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("Staging removal channel not specified - Communication: ");
					sb.append(getCommunicationCode());
					sb.append(" - Audience: ");
					sb.append(auDO.getNodeName());
					getLog().warn(sb);
				}
				return null;
			}
			// The list always holds exactly the key's single channel code.
			remTrChannelCds.add(stagingKey.getChannelCode()); //always just one
			
			List<TreatmentDO> remTrList = null;
			int remTrMethod = auDO.getRemoveStagedTreatmentsMethod();
			//remove if configured
			if (remTrMethod == 4 || !auDO.isRemoveStaging())
			{
				if (getLog().isInfoEnabled())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("Audience not specified for treatment removal (");
					sb.append(remTrMethod);
					sb.append("/");
					sb.append(auDO.isRemoveStaging());
					sb.append(") - Communication: ");
					sb.append(getCommunicationCode());
					sb.append(" - Audience: ");
					sb.append(auDO.getNodeName());
					getLog().info(sb);
				}				
				//return null task
				return null;
			} 
			
			// For example, method 2 with three listed treatments passes their three IDs as GUIDs.
			if (remTrMethod == 2) {
				// remove specific treatment(s)
				if (auDO.getRemovedTreatmentList() == null || auDO.getRemovedTreatmentList().isEmpty())
				{
					if (getLog().isWarnEnabled())
					{
						StringBuilder sb = new StringBuilder();
						sb.append("Specific treatment not specified - Communication: ");
						sb.append(getCommunicationCode());
						sb.append(" - Audience: ");
						sb.append(auDO.getNodeName());
						getLog().warn(sb);
					}
					//return null task
					return null;
				}
				
				remTrList = auDO.getRemovedTreatmentList();
			} else if (remTrMethod == 0) {
				// remove all treatments
				//pass an empty list
				remTrList = Collections.emptyList();
			} else {
				// method not supported
				if (getLog().isWarnEnabled())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("Staging removal method not supported: ");
					sb.append(remTrMethod);
					sb.append(" - Communication: ");
					sb.append(getCommunicationCode());
					sb.append(" - Audience: ");
					sb.append(auDO.getNodeName());
					getLog().warn(sb);
				}
				//return null task
				return null;
			}
			
			
			List<String> trGuids = new ArrayList<String>();
			// This list is never filled here, so the removal task always receives empty tracking
			// codes.
			List<String> trackingCodes = new ArrayList<String>();
			if (remTrList != null)
			{
				// Null entries are skipped; for example, [A, null, B] yields two GUIDs.
				for (TreatmentDO trDO : remTrList)
				{
					if (trDO != null) {
						trGuids.add(trDO.getId());
					}
				}
			}		
			
			task = new TreatmentRemovalTask(stagingKey.getBusinessContextCode(), stagingKey.getSubjectIdCode(), 
				stagingKey.getSubjectIds(), stagingKey.getSubjectHashSalt(), remTrChannelCds, trGuids, trackingCodes, 
				this.isRetrievedRemovedData());

		}
		catch (Exception e)
		{
			// catch and log all exceptions
			handleException(e);
		}

		// Null if the removal task constructor threw and handleException returned normally.
		return task;
	}
	
	public boolean isRetrievedRemovedData() {
		return _retrievedRemovedData;
	}
	
	public void setRetrievedRemovedData(boolean retrievedRemovedData) {
		_retrievedRemovedData = retrievedRemovedData;
	}

}
