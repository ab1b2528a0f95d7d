/*
 * Runs a project sequence through one RunProjectSequenceCommand delegate, with no editor prompt.
 * canDoCommand passes only when the superclass check passes, the delegate is executable for the
 * current item, and the item's object class is ProjectSequence or a subtype. doCommand hands the
 * event and current item to the delegate.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.ProjectSequence;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * Overrides the default behavior by not launching an editor prompt.
 * 
 */
public class ProjectSequenceRunCommand extends RunCommand
{
  private RunProjectSequenceCommand _command = new RunProjectSequenceCommand();

	protected boolean canDoCommand(EventObject cause, Object context) throws Exception
	{
    if (!super.canDoCommand(cause, context))
      return false;
    
    RiskItem ri = getRiskItem();
    if (!_command.isExecutable(cause, ri))
      return false;
      
	  return ClassOp.isA(ri.getObjectClass(), ProjectSequence.class);
	}
	
	protected void doCommand(EventObject cause, Object context) throws Exception
	{
	  _command.execute(cause, getRiskItem());
	}
	
	protected RiskItemPrompt createRiskItemPrompt()
	{
		// Returning null means no editor prompt is opened before the run.
		return null;
	}	
}
