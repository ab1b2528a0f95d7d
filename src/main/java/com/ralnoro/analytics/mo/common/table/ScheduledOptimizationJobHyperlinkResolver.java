/*
 * Decides whether a table item holding a scheduled optimization job is a hyperlink. The job needs
 * a schedule description, must be owned by the session user, and the configured scheduler must not
 * be the OS type.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.StringUtil;

import org.eclipse.swt.widgets.TableItem;

public class ScheduledOptimizationJobHyperlinkResolver implements ITableItemHyperlinkResolver
{
	public boolean isHyperlink(TableItem tableItem) 
	{
		boolean hyperlink = false; 
		if(tableItem.getData() instanceof ScheduledOptimizationJob)
		{
			ScheduledOptimizationJob job = (ScheduledOptimizationJob)tableItem.getData();
			if(job != null)
			{
				// scheduled jobs owned by the session user are hyperlinks, except with the OS scheduler
				hyperlink = !StringUtil.isEmpty(job.getScheduleDescription())
							&&
							isScheduledJobOwnedBySessionUser(job)
							&&
							!Session.getInstance().getConfiguration().isSchedulerOfTypeOsScheduler();
			}
		}
		return hyperlink;
	}
	
	/**
	 * Compares the session user's id with the job's owner id; it runs only after the schedule
	 * description check passes.
	 */
	private boolean isScheduledJobOwnedBySessionUser(ScheduledOptimizationJob job)
	{
		return (Session.getInstance().getUser().getUserId() == job.getOwnerId());
	}
}
