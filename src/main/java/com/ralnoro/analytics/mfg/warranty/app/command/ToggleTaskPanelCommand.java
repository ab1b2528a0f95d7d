/*
 * Flips the task panel's visibility on the shared ApplicationWorkbenchWindowAdvisor instance. It
 * reads the current flag and sets its opposite, so each run inverts the state.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ApplicationWorkbenchWindowAdvisor;

public class ToggleTaskPanelCommand extends BaseCommand
{
   public static final String ID = "toggleTaskPane";

   protected void execute() throws Exception
   {
      ApplicationWorkbenchWindowAdvisor advisor = ApplicationWorkbenchWindowAdvisor.getInstance();
      advisor.setTaskPanelVisible(!advisor.getTaskPanelVisible());
   }
}
