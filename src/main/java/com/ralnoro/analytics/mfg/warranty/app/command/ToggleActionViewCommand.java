/*
 * Shows or hides a view so that it matches the current checked state of an action. It reads that
 * state and does not flip it, so it should run after the action's check mark has changed.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import org.eclipse.jface.action.IAction;

/**
 * Base class for view toggle commands.
 */
public class ToggleActionViewCommand extends BaseCommand
{
   private String _actionId = null;
   private String _viewId = null;

   public ToggleActionViewCommand(String actionId, String viewId)
   {
      super();

      _actionId = actionId;
      _viewId = viewId;
   }

   protected void execute() throws Exception
   {
      IAction action = AppUtil.getAction(_actionId);
      // An unknown action id returns null from getAction, and then the view is left as it is.
      if (action != null)
      {
         if (action.isChecked())
            AppUtil.showView(_viewId);
         else
            AppUtil.hideView(_viewId);
      }
   }
}
