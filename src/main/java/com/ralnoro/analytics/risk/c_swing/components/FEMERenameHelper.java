/*
 * Environment-aware rename: submit starts an inner thread that sets the window busy on the event
 * thread, runs the inherited rename off that thread, and reports any failure. It then refreshes
 * the child risk items and clears busy on the event thread. _isFunctions is fixed at construction
 * and passed to that refresh.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpRename;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.FEMENewDSThread;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class FEMERenameHelper extends FCmpRename {

   boolean _isFunctions = false;
   Component _windowComponent = null;

   public FEMERenameHelper(ETSSasCodeSummary thisEntity, Component windowComponent) {
      super(thisEntity);
      _windowComponent = windowComponent;
      // Only the FCMP_FUNCTION type sets this flag; other types, packages included, refresh with
      // false.
      _isFunctions = ETSEntitySummaryType.FCMP_FUNCTION.equals(thisEntity.getType());
   }

   /**
    * Returns at once; the rename runs on FEMERenameThread so the caller's thread is not held.
    */
   public void submit() throws FeEntityMoveException {
      System.err.println("Submit called.");
      FEMERenameThread renameThread = new FEMERenameThread();

      renameThread.start();

      System.err.println("Submit finished.");

   }

   /** The window that shows the rename's progress. */
   public Component getComponent() {
      return _windowComponent;
   }

   /**
    * Calls the inherited rename directly, since submit is overridden to start a thread and would
    * otherwise start another one instead of renaming.
    */
   public void internalSubmit() throws FeEntityMoveException {
      super.submit();
   }


   /**
    * Sets busy before renaming, then refreshes the tree and clears busy in finally, so busy is
    * cleared even when the rename fails.
    */
   public class FEMERenameThread extends Thread {
      public void run() {
         try {
            // invokeAndWait blocks until busy is shown, so the rename never starts before the busy
            // state is visible.
            SwingUtilities.invokeAndWait(new Runnable() {
               public void run() {
                  System.err.println("Calling set busy.");
                  String msg = ResourceManager.getResource(FEMERenameHelper.class, "FEMERenameHelper.processing.txt");
                  System.err.println(msg);
                  UIUtilities.setBusy(getComponent(), true, msg);
               }
            });

            try {
               System.err.println("Calling internal submit.");
               internalSubmit();
               System.err.println("Done internal submit.");
            } catch (Exception re) {
               // Failures are shown to the user here rather than escaping the thread.
               UnhandledExceptionPrompt.handleUnhandledException(getComponent(), re);
            } finally {
               // invokeLater queues the refresh and unbusy without waiting, and it runs whether
               // the rename succeeded or failed.
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     System.err.println("setting unbusy.");
                     FEMENewDSThread.refreshChildRiskItems(MainView.getView().getComponent(), _isFunctions);

                     UIUtilities.setBusy(getComponent(), false, "");
                  }
               });
            }
         } catch (InterruptedException e) {
            // Reached if the wait is interrupted or the busy step throws; then neither the rename
            // nor the finally block runs, and busy is not cleared.
            e.printStackTrace();
         } catch (InvocationTargetException e) {
            e.printStackTrace();
         }
      }
   }
}
