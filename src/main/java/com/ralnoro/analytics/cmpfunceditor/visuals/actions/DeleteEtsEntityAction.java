/*
 * Asks the view manager to delete the view of the selected ETSSasCodeSummary, passing false as the
 * second argument.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;

public class DeleteEtsEntityAction extends BaseEtsEntityAction
{
   static
   {
      ResourceManager.loadBundle(FCmpActionResourceKeys.class);
   }

   public DeleteEtsEntityAction(FCmpViewManager viewManager)
   {
      // The true flag makes enablement depend on checkReadPrivs, so the action stays disabled
      // unless the selected entity is found writable.
      super(viewManager, ResourceManager.getString(FCmpActionResourceKeys.LABEL_FCMP_DELETE), ResourceManager
            .getImage(FCmpActionResourceKeys.ICON_FCMP_DELETE), true);
      putValue(SHORT_DESCRIPTION, ResourceManager.getString(FCmpActionResourceKeys.TOOLTIP_FCMP_DELETE));
      // The mnemonic is taken from the label resource key, not from a key of its own.
      int mnemonic = ResourceManager.getDisplayedMnemonic(FCmpActionResourceKeys.LABEL_FCMP_DELETE);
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
         _viewManager.deleteView(_selection, false);
      }
   }
}
