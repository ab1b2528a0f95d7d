/*
 * Copies the selected entity's view through the view manager's copyView, accepting both
 * ETSSasCodeSummary and ETSPackageSummary selections. It keeps its selection in its own _summary
 * field and overrides getSelected to return it, so the base class's applicability check sees that
 * field. The base _selection is never set by this class and stays null.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;

import javax.swing.KeyStroke;

public class DuplicateEtsEntityAction extends BaseEtsEntityAction
{
   static
   {
      ResourceManager.loadBundle(FCmpActionResourceKeys.class);
   }

   private ETSEntitySummary _summary = null;

   /**
    * Replaces the base filter so package summaries are accepted too; anything else clears the
    * selection.
    */
   protected void setSelectedObj(Object s, boolean checksInThread)
   {
      if (s instanceof ETSSasCodeSummary || s instanceof ETSPackageSummary)
      {
         _summary = (ETSEntitySummary)s;
      }
      else
      {
         _summary = null;
      }
   }

   public DuplicateEtsEntityAction(FCmpViewManager fvm)
   {
      // Uses the constructor without denyOnReadOnly, so a copy is offered even for read-only
      // entities.
      super(fvm, ResourceManager.getString(FCmpActionResourceKeys.LABEL_FCMP_COPY), ResourceManager
            .getImage(FCmpActionResourceKeys.ICON_FCMP_COPY));
      putValue(SHORT_DESCRIPTION, ResourceManager.getString(FCmpActionResourceKeys.TOOLTIP_FCMP_COPY));
      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getString(FCmpActionResourceKeys.ACCEL_FCMP_COPY)));
      int mnemonic = ResourceManager.getDisplayedMnemonic(FCmpActionResourceKeys.LABEL_FCMP_COPY);
      putValue(MNEMONIC_KEY, new Integer(mnemonic));
   }

   @Override
   public ETSEntitySummary getSelected()
   {
      // Returning _summary here is what lets isApplicable, addToPopup and determineEnabled in the
      // base class work for this action.
      return _summary;
   }

   @Override
   protected void doCommand()
   {
      if (this.getSelected() == null)
      {
         return;
      }
      if (this._viewManager == null)
      {
         return;
      }
      // Work on code and package only
      if (this.getSelected() instanceof ETSSasCodeSummary || this.getSelected() instanceof ETSPackageSummary)
      {
         this._viewManager.copyView(this.getSelected());
      }
   }
}
