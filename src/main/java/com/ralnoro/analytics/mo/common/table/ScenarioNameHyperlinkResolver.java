/*
 * Marks a table item as a hyperlink when it holds a scenario whose status is not imported; any
 * other data, or none, gives false.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.scenario.Scenario;

import org.eclipse.swt.widgets.TableItem;

public class ScenarioNameHyperlinkResolver implements ITableItemHyperlinkResolver
{

	public boolean isHyperlink(TableItem tableItem) 
	{
		boolean hyperlink = false; 
		if(tableItem.getData() instanceof Scenario)
		{
			Scenario scenario = (Scenario)tableItem.getData();
			if(scenario != null)
			{
				hyperlink = !scenario.getStatus().isImported();
			}
		}
		return hyperlink;
	}
}
