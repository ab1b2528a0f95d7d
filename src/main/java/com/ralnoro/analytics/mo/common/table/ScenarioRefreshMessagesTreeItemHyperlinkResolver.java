/*
 * Marks a tree item as a hyperlink only when it holds a scenario that contains refresh messages;
 * any other data, or none, gives false.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.scenario.Scenario;

import org.eclipse.swt.widgets.TreeItem;

public class ScenarioRefreshMessagesTreeItemHyperlinkResolver implements ITreeItemHyperlinkResolver
{
	public boolean isHyperlink(TreeItem treeItem) 
	{
		boolean hyperlink = false; 
		if(treeItem.getData() instanceof Scenario)
		{
			Scenario scenario = (Scenario)treeItem.getData();
			if(scenario != null)
			{
				hyperlink = scenario.isContainsRefreshMessages();
			}
		}
		return hyperlink;
	}
}
