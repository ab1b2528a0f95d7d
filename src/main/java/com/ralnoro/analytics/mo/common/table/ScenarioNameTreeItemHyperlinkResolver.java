/*
 * Marks a tree item as a hyperlink when it holds a scenario whose status is not imported; any
 * other data, or none, gives false.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.scenario.Scenario;

import org.eclipse.swt.widgets.TreeItem;

public class ScenarioNameTreeItemHyperlinkResolver implements ITreeItemHyperlinkResolver
{

	public boolean isHyperlink(TreeItem treeItem) 
	{
		boolean hyperlink = false; 
		if(treeItem.getData() instanceof Scenario)
		{
			Scenario scenario = (Scenario)treeItem.getData();
			if(scenario != null)
			{
				hyperlink = !scenario.getStatus().isImported();
			}
		}
		return hyperlink;
	}
}
