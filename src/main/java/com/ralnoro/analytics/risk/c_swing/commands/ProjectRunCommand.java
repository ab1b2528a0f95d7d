/*
 * Runs a project by delegating to one RunProjectCommand held in a field, without opening an editor
 * prompt. canDoCommand passes only when three checks hold in order: the superclass check, the
 * delegate being executable for the current item, and the item's object class being Project or a
 * subtype per ClassOp.isA. doCommand hands the event and current item to the delegate.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * Overrides the default behavior by not launching an editor prompt.
 * 
 */
public class ProjectRunCommand extends RunCommand
{
  /**
   * One delegate serves every check and run of this command instance.
   */
  private RunProjectCommand _command = new RunProjectCommand();
  
	protected boolean canDoCommand(EventObject cause, Object context) throws Exception
	{
	  if (!super.canDoCommand(cause, context))
	    return false;
	    
	  RiskItem ri = getRiskItem();
	  if (!_command.isExecutable(cause, ri))
	    return false;
	    
  	return ClassOp.isA(ri.getObjectClass(), Project.class);
	}
	
	protected void doCommand(EventObject cause, Object context) throws Exception
	{
	  _command.execute(cause, getRiskItem());
	}
	
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return null;
	}
	
}
