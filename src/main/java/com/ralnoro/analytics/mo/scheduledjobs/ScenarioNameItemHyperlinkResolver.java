/*
 * Shows the scenario-name cell of a scheduled-jobs table row as a hyperlink only when the row
 * holds a ScheduledOptimizationJob owned by the session user. This is the same id comparison that
 * enables the cancel action.
 */
package com.ralnoro.analytics.mo.scheduledjobs;

import com.ralnoro.analytics.mo.common.table.ITableItemHyperlinkResolver;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.ui.model.Session;

import org.eclipse.swt.widgets.TableItem;

public class ScenarioNameItemHyperlinkResolver implements ITableItemHyperlinkResolver
{

	public boolean isHyperlink(TableItem tableItem)
	{
		boolean hyperlink = false;
		if (tableItem.getData() instanceof ScheduledOptimizationJob)
		{
			ScheduledOptimizationJob job = (ScheduledOptimizationJob)tableItem.getData();
	        if (job != null)
	        {
	            hyperlink = Session.getInstance().getUser().getUserId() == job.getOwnerId();
	        }
		}
		return hyperlink;
	}

}
