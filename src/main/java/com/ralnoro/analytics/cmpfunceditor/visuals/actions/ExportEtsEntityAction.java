/*
 * Exports the selected ETSSasCodeSummary through the view manager's exportView, and is enabled
 * only when the base checks pass and the selection's view is open.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;

import javax.swing.KeyStroke;

public class ExportEtsEntityAction extends BaseEtsEntityAction
{
   static
   {
      ResourceManager.loadBundle(FCmpActionResourceKeys.class);
   }

   public ExportEtsEntityAction(FCmpViewManager viewManager)
   {
      // No denyOnReadOnly flag, so export enablement ignores writability.
      super(viewManager, ResourceManager.getString(FCmpActionResourceKeys.LABEL_FCMP_EXPORT), ResourceManager
            .getImage(FCmpActionResourceKeys.ICON_FCMP_EXPORT));
      putValue(SHORT_DESCRIPTION, ResourceManager.getString(FCmpActionResourceKeys.TOOLTIP_FCMP_EXPORT));
      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getString(FCmpActionResourceKeys.ACCEL_FCMP_EXPORT)));
      int mnemonic = ResourceManager.getDisplayedMnemonic(FCmpActionResourceKeys.LABEL_FCMP_EXPORT);
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
   }

   /**
    * Same pattern as the close action: base enablement first, then isViewOpen on the current
    * selection. A null view manager leaves the action disabled.
    */
   public boolean determineEnabled()
   {
      boolean enabled = super.determineEnabled();
      if (enabled == false)
      {
         return false;
      }
      else
      {
         setEnabled(_viewManager != null && _viewManager.isViewOpen(this.getSelected()));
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
         _viewManager.exportView(_selection);
      }
   }
}
