/*
 * Shows or hides the WrtyAnl.LookupTableView view to match the checked state of the action whose
 * id is ID, by delegating to ToggleActionViewCommand.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

public class ToggleLookupTableViewCommand extends BaseCommand
{
   public static final String ID = "toggleLookupTable"; //$NON-NLS-1$

   protected void execute() throws Exception
   {
      ToggleActionViewCommand cmd = new ToggleActionViewCommand(ID, "WrtyAnl.LookupTableView"); //$NON-NLS-1$
      cmd.run();
   }
}
