/*
 * Opens an editor tool through the inherited open sequence and then, on the Swing thread, runs a
 * given action against that tool's view manager. The action gets the stored selection and checks
 * flag before it fires with a null event.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;

public class FEMEActionThread extends FEMEOpenThread {

   ActionEtsEntity _action = null;
   Object _selected = null;
   boolean _checksInThread = true;

   public FEMEActionThread(FEMEToolPrompt prompt, ActionEtsEntity action, Object selection, boolean checksInThread) {
      super(prompt);
      _action = action;
      _selected = selection;
      _checksInThread = checksInThread;
   }

   public FEMEActionThread(FEMEToolPrompt prompt, ActionEtsEntity action, Object selection) {
      this(prompt, action, selection, true);
   }

   public void finalSwingStuff() {
      super.finalSwingStuff();

      // The action is skipped if opening the tool recorded an exception, or if no action was
      // given.
      if (!failed() && _action != null) {
         _action.setViewManager(_editorTool.getViewManager());
         _action.setSelected(_selected, _checksInThread);
         _action.actionPerformed(null);
      }
   }
}
