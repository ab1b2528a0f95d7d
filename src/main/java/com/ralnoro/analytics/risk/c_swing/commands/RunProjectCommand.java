/*
 * Runs a Project through the RunProjectBaseCommand flow. The command is enabled only when the
 * environment has Project objects, and a RunProjectPrompt collects the run settings.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RunProjectPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * RunProjectCommand
 *
 */
public class RunProjectCommand extends RunProjectBaseCommand
{
	@Override
	protected String getObjectTypeIOM()
	{
		return (Project.OBJECT_TYPE);
	}	

	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		RiskItem item = this.getRiskItem();
        // The prompt is preset with the project's name when the item holds a Project; for any
        // other item, such as a group, null is passed.
        Project project = ClassOp.isA(item.getObjectClass(), Project.class) ? 
        		(Project)item.getObject(): null;
        return new RunProjectPrompt(MainView.getView(), item, 
        		project != null? project.getName(): null);        
	}

}
