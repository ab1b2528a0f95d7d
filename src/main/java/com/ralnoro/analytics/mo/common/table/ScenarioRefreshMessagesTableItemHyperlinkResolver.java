/*
 * Marks a table item as a hyperlink only when it holds a scenario that contains refresh messages;
 * any other data, or none, gives false.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.scenario.Scenario;

import org.eclipse.swt.widgets.TableItem;

public class ScenarioRefreshMessagesTableItemHyperlinkResolver implements ITableItemHyperlinkResolver
{
	public boolean isHyperlink(TableItem tableItem) 
	{
		boolean hyperlink = false; 
		if(tableItem.getData() instanceof Scenario)
		{
			Scenario scenario = (Scenario)tableItem.getData();
			if(scenario != null)
			{
				hyperlink = scenario.isContainsRefreshMessages();
			}
		}
		return hyperlink;
	}
}
