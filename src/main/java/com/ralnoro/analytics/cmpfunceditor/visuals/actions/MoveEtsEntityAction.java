/*
 * Moves the view of the selected ETSSasCodeSummary through the view manager's moveView. Built with
 * denyOnReadOnly true, so the action is enabled only when checkReadPrivs finds the selected entity
 * writable.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;

public class MoveEtsEntityAction extends BaseEtsEntityAction
{
   static
   {
      ResourceManager.loadBundle(FCmpActionResourceKeys.class);
   }

   public MoveEtsEntityAction(FCmpViewManager fvm)
   {
      super(fvm, ResourceManager.getString(FCmpActionResourceKeys.LABEL_FCMP_MOVE), ResourceManager
            .getImage(FCmpActionResourceKeys.ICON_FCMP_MOVE), true);
      putValue(SHORT_DESCRIPTION, ResourceManager.getString(FCmpActionResourceKeys.TOOLTIP_FCMP_MOVE));
      // The mnemonic comes from the label key; this action defines no accelerator.
      int mnemonic = ResourceManager.getDisplayedMnemonic(FCmpActionResourceKeys.LABEL_FCMP_MOVE);
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
   }

   @Override
   protected void doCommand()
   {
      if (_selection == null)
      {
         return;
      }
      if (_viewManager != null)
      {
         _viewManager.moveView(_selection);
      }
   }
}
