/*
 * Shows or hides the WrtyAnl.DiskUsageView view to match the checked state of the action whose id
 * is ID, by delegating to ToggleActionViewCommand.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

public class ToggleDiskUsageViewCommand extends BaseCommand
{
   public static final String ID = "toggleDiskUsage"; //$NON-NLS-1$

   protected void execute() throws Exception
   {
      ToggleActionViewCommand cmd = new ToggleActionViewCommand(ID, "WrtyAnl.DiskUsageView"); //$NON-NLS-1$
      cmd.run();
   }
}
