/*
 * Shows or hides the WrtyAnl.JobQueueView view to match the checked state of the action whose id
 * is ID, by delegating to ToggleActionViewCommand.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

public class ToggleJobQueueViewCommand extends BaseCommand
{
   public static final String ID = "toggleJobQueue"; //$NON-NLS-1$

   protected void execute() throws Exception
   {
      ToggleActionViewCommand cmd = new ToggleActionViewCommand(ID, "WrtyAnl.JobQueueView"); //$NON-NLS-1$
      cmd.run();
   }
}
