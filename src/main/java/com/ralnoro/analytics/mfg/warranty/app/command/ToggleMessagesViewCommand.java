/*
 * Shows or hides the WrtyAnl.MessagesView view to match the checked state of the action whose id
 * is ID, by delegating to ToggleActionViewCommand.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

public class ToggleMessagesViewCommand extends BaseCommand
{
   public static final String ID = "toggleMessages"; //$NON-NLS-1$

   protected void execute() throws Exception
   {
      ToggleActionViewCommand cmd = new ToggleActionViewCommand(ID, "WrtyAnl.MessagesView"); //$NON-NLS-1$
      cmd.run();
   }
}
