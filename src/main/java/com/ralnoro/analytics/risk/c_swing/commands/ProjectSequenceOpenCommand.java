/*
 * Opens a project sequence in a ProjectSequenceEditorPrompt. canDoCommand accepts only items whose
 * object type is "ProjectSequence" in any letter case, and doCommand is empty. When the command
 * finishes, project items are refreshed through ProjectSequenceNewCommand.updateProjectItems
 * before the superclass finishing runs.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ProjectSequenceEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

public class ProjectSequenceOpenCommand extends OpenCommand
{
  public ProjectSequenceOpenCommand()
  {
    // Cursor toggling on execute is turned off for this command.
    setToggleCursorOnExecute(false);
  }

  protected boolean canDoCommand(EventObject e, Object context)
  {
    RiskItem ri = getRiskItem();
    // Calling equalsIgnoreCase on the literal gives false for a null object type instead of
    // throwing.
    return "ProjectSequence".equalsIgnoreCase(ri.getObjectType());
  }
  
	protected void doCommand(EventObject cause, Object context) throws Exception
	{
	}
	
	private ProjectSequenceEditorPrompt _prompt; protected RiskItemPrompt createRiskItemPrompt()
	{
    _prompt = new ProjectSequenceEditorPrompt(MainView.getView(), getRiskItem());
    return _prompt;
	}

  protected void commandFinished(Command cmd, PropertyChangeEvent e)
  {
    // The same refresh as after creating a sequence, so project groups are updated after an edit
    // as well.
    ProjectSequenceNewCommand.updateProjectItems();
    super.commandFinished(cmd, e);
  }
}
