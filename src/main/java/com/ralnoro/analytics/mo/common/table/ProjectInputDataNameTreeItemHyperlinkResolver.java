/*
 * Marks a tree item that holds a project as a hyperlink unless the project's input data library is
 * missing; any other data, or none, gives false.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.project.Project;

import org.eclipse.swt.widgets.TreeItem;

public class ProjectInputDataNameTreeItemHyperlinkResolver implements ITreeItemHyperlinkResolver
{

	public boolean isHyperlink(TreeItem treeItem) 
	{
		boolean hyperlink = false; 
		if(treeItem.getData() instanceof Project)
		{
			Project project = (Project)treeItem.getData();
			if(project != null)
			{
				hyperlink = !project.isInputDataLibraryMissing();
			}
		}
		return hyperlink;
	}
}
