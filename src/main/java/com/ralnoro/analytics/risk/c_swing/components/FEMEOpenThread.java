/*
 * Opens an editor tool from a worker thread in three steps. First, run waits for initialSwingStuff
 * to finish on the event thread. Next, it calls serverCalls on this thread. Finally, it queues
 * finalSwingStuff back onto the event thread. An exception from either of the first two steps is
 * stored in _exception, which skips serverCalls and makes finalSwingStuff report the error;
 * subclasses extend these steps and check failed().
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmpfunceditor.EditorTool;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import javax.swing.SwingUtilities;

public class FEMEOpenThread extends Thread {
   EditorTool _editorTool = null;
   Exception _exception = null;
   FEMEToolPrompt _prompt = null;

   public FEMEOpenThread(FEMEToolPrompt prompt) {
      _prompt = prompt;
   }


   public void initialSwingStuff() {
      _editorTool = getEditorTool();
      _editorTool.show();
      if (_prompt != null) {
         ((PromptManager) PromptManager.getInstance()).addPrompt(_prompt);
      }
   }

   /**
    * The session's data model manager is attached only when the tool has none yet, so a manager
    * that is already attached is left in place.
    */
   public void serverCalls() {
      if (_editorTool.getDataModelManager() == null) {

         DataModelManager dmm = MainView.getView().getSession().getFCmpDMM();
         _editorTool.attachToDataModelManager(dmm);
      }
   }

   public void finalSwingStuff() {
      // An error is reported whenever a failure was recorded.
      if (_exception != null) {
         // The error dialog is parented to the tool's desktop when there is one, and to the main
         // view otherwise.
         UnhandledExceptionPrompt.handleUnhandledException((_editorTool != null && _editorTool.getDesktop() != null ? _editorTool.getDesktop() : MainView.getView().getComponent()), _exception);
      }
   }

   public boolean failed() {
      return _exception != null;
   }

   public EditorTool getEditorTool() {
      return _prompt.getEditorTool();
   }


   public void run() {
      try {
         Runnable r = new Runnable() {
            public void run() {
               try {
                  initialSwingStuff();
               } catch (Exception e) {
                  e.printStackTrace();
                  _exception = e;
               }
            }
         };
         SwingUtilities.invokeAndWait(r);
         if (_exception == null) {
            serverCalls();
         }
      } catch (Exception e) {
         _exception = e;
      }

      // This is queued whether or not a step failed, so the error report and any subclass
      // follow-up always run.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            finalSwingStuff();
         }
      });
   }
}
