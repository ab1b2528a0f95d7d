/*
 * Marks a table item as a hyperlink when it holds a scheduled refresh job with a schedule
 * description that is not included in a scheduled optimization, and the configured scheduler is
 * not the OS type. Other item data gives false. The checks stop at the first one that fails, so
 * the session configuration is read only for qualifying jobs.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.inputdata.ScheduledRefreshInputDataJob;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.StringUtil;

import org.eclipse.swt.widgets.TableItem;

public class ScheduledRefreshJobHyperlinkResolver implements ITableItemHyperlinkResolver
{
	public boolean isHyperlink(TableItem tableItem) 
	{
		boolean hyperlink = false; 
		if(tableItem.getData() instanceof ScheduledRefreshInputDataJob)
		{
			ScheduledRefreshInputDataJob job = (ScheduledRefreshInputDataJob)tableItem.getData();
			if(job != null)
			{
				// scheduled refresh jobs not part of a scheduled optimization are hyperlinks, except with the OS scheduler
				hyperlink = !StringUtil.isEmpty(job.getScheduleDescription())
							&&
							!job.isIncludedInScheduledOptimization()
							&&
							!Session.getInstance().getConfiguration().isSchedulerOfTypeOsScheduler();
			}
		}
		return hyperlink;
	}
}
