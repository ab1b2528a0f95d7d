/*
 * Closes the open view of the selected ETSSasCodeSummary through the view manager, and is enabled
 * only when the base checks pass and that selection currently has an open view.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;

import javax.swing.KeyStroke;

public class CloseEtsEntityAction extends BaseEtsEntityAction
{
   static
   {
      ResourceManager.loadBundle(FCmpActionResourceKeys.class);
   }

   public CloseEtsEntityAction(FCmpViewManager viewManager)
   {
      // Built without denyOnReadOnly, so writability never affects this action.
      super(viewManager, ResourceManager.getString(FCmpActionResourceKeys.LABEL_FCMP_CLOSE), ResourceManager
            .getImage(FCmpActionResourceKeys.ICON_FCMP_CLOSE));
      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getString(FCmpActionResourceKeys.ACCEL_FCMP_CLOSE)));
      int mnemonic = ResourceManager.getDisplayedMnemonic(FCmpActionResourceKeys.LABEL_FCMP_CLOSE);
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
   }

   /**
    * Narrows the base result: a selection the base accepts still stays disabled unless the view
    * manager reports its view open, and a null view manager disables it.
    */
   public boolean determineEnabled()
   {
      if (!super.determineEnabled())
      {
         return false;
      }
      else
      {
         setEnabled(_selection != null && _viewManager != null && _viewManager.isViewOpen(_selection));
         return isEnabled();
      }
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
         _viewManager.closeView(_selection);
      }
   }
}
