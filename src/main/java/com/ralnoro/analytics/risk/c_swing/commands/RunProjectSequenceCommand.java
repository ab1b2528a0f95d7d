/*
 * Runs a ProjectSequence through the RunProjectBaseCommand flow. The command is enabled only when
 * the environment contains ProjectSequence objects, and a RunProjectSequencePrompt collects the
 * run settings.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.ProjectSequence;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RunProjectSequencePrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * RunProjectSequenceCommand
 *
 */
public class RunProjectSequenceCommand extends RunProjectBaseCommand
{
	@Override
	protected String getObjectTypeIOM()
	{
		return (ProjectSequence.OBJECT_TYPE);
	}	
	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		RiskItem item = this.getRiskItem();
        // The prompt receives the sequence's name only when the item holds a ProjectSequence; for
        // any other item it receives null.
        ProjectSequence project = ClassOp.isA(item.getObjectClass(), ProjectSequence.class) ? 
        		(ProjectSequence)item.getObject(): null;
        return new RunProjectSequencePrompt(MainView.getView(), item, 
        		project != null? project.getName(): null);        
	}
}
