/*
 * Opens a project in a ProjectEditorPrompt. canDoCommand accepts only items whose object type is
 * "Project" in any letter case, doCommand is empty so the prompt does the opening, and
 * commandFinished only defers to the superclass.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ProjectEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

public class ProjectOpenCommand extends OpenCommand
{
  public ProjectOpenCommand()
  {
    // Cursor toggling on execute is turned off for this command.
    setToggleCursorOnExecute(false);
  }

  protected boolean canDoCommand(EventObject e, Object context)
  {
    RiskItem ri = getRiskItem();
    // Calling equalsIgnoreCase on the literal gives false for a null object type instead of
    // throwing.
    return "Project".equalsIgnoreCase(ri.getObjectType());
  }
  
	protected void doCommand(EventObject cause, Object context) throws Exception
	{
	}
	
	private ProjectEditorPrompt _prompt; protected RiskItemPrompt createRiskItemPrompt()
	{
    _prompt = new ProjectEditorPrompt(MainView.getView(), getRiskItem());
    return _prompt;
	}

  protected void commandFinished(Command cmd, PropertyChangeEvent e)
  {
    super.commandFinished(cmd, e);
  }
}
