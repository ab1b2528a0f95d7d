/*
 * Marks a table item that holds a scenario as a hyperlink when the input data library of the
 * scenario's project is not missing.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import org.eclipse.swt.widgets.TableItem;

public class ProjectInputDataNameTableItemHyperlinkResolver implements ITableItemHyperlinkResolver
{
	public boolean isHyperlink(TableItem tableItem) 
	{
		boolean hyperlink = false; 
		// instanceof is false for null data, so items without a scenario, and scenarios without a
		// project, give false.
		if(tableItem.getData() instanceof Scenario)
		{
			Scenario scenario = (Scenario)tableItem.getData();
			Project project = scenario.getProject();
			if(project != null)
			{
				hyperlink = !project.isInputDataLibraryMissing();
			}
		}
		return hyperlink;
	}
}
