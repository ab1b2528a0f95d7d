/*
 * Cleanup task that deletes the "AnalyticRunJob" mid-tier jobs for each analysis id an earlier
 * task stored under DeleteAnalysisResultTask's class name.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.analysis.DeleteAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;

import java.util.HashSet;
import java.util.Iterator;

public class DeletePossibleProjectRelatedAnalysisJobs extends TaskJava
{
	public DeletePossibleProjectRelatedAnalysisJobs()
	{
		super(null);
	}

	@Override
	public boolean getIsCleanupTask()
	{
		return true;
	}

	@Override
	public void execute()
	{
		// Any failure is recorded with setExecutionError rather than thrown, and it ends the loop
		// at that id.
		try
		{
			HashSet idsOfDeletedAnalyses = (HashSet)getInterTaskResult(DeleteAnalysisResultTask.class.getName());
			// A missing or empty id set means no analyses were deleted, so there is nothing to do.
			if ( idsOfDeletedAnalyses != null && !idsOfDeletedAnalyses.isEmpty() )
			{
				Iterator ids = idsOfDeletedAnalyses.iterator();
				while (ids.hasNext())
				{
					ID id = (ID)ids.next();
					MiscUtil.deleteMidTierAnalysisJobGivenParameters(id, "AnalyticRunJob");
				}
			}
		}
		catch (Exception e) {setExecutionError(e);}
	}

}
