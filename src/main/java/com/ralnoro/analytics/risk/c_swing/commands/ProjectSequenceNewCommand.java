/*
 * Creates a project sequence through a ProjectSequenceEditorPrompt and refreshes project items
 * when the command finishes. doCommand is empty, so the prompt does the creating. The static
 * updateProjectItems walks the analysis root's groups and updates each project group; the open
 * command for sequences calls it too, so a change in one place affects both.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ProjectSequenceEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.ProjectGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

public class ProjectSequenceNewCommand extends NewCommand
{
	/**
	 * Holds the most recent prompt; each createRiskItemPrompt call replaces it.
	 */
	private ProjectSequenceEditorPrompt _prompt; 
	
	protected void doCommand(EventObject cause, Object context) throws Exception
	{
		//Don't do anything here for a new object...
	}

	protected RiskItemPrompt createRiskItemPrompt()
	{
	  _prompt = new ProjectSequenceEditorPrompt(MainView.getView(), getRiskItem());
	  return _prompt;
	}

  protected void commandFinished(Command cmd, PropertyChangeEvent e)
  {
    // The refresh runs on every finish, before the superclass handling; nothing here checks the
    // event first.
    updateProjectItems();
    super.commandFinished(cmd, e);
  }
  
  /**
   * Iterates across the groups of the analysis root and updates the items
   * of each project group.
   */
  protected static void updateProjectItems()
  {
    RiskItem ri = getMainWindowBuilder().getAnalysisRoot();
    RiskItem[] children = ri.getGroups();
    if (children != null && children.length > 0)
    {
      for (int i = 0; i < children.length; i++)
        if (children[i] instanceof ProjectGroupItem)
          ((ProjectGroupItem)children[i]).updateItems();
    }
  }
	
}
