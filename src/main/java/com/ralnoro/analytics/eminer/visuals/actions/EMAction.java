/*
 * Base for the application's actions, whose execute() runs actionPerformed with a null event.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.WorkspaceManager;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public abstract class EMAction extends AbstractAction {

  public static WorkspaceManager workspaceManager;
  
  public void execute() 
  {
    actionPerformed(null);
  }
}
