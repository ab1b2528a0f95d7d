package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Extends BaseCommand adding thread management for lengthy operations.
 */
public abstract class ThreadedCommand extends BaseCommand
{
   /**
    * Override the base class implementation so we can run the command on a
    * background thread.
    */
   protected void runImpl() throws Exception
   {
      // On the SWT thread, execute is forked into a modal context so the UI keeps running. On any
      // other thread except AWT, the base class runs it directly.
      if (AppUtil.isSWTThread())
      {
         BaseDialog dialog = getModalDialog(); // Is a modal dialog open?
         if (dialog != null)
         {
            // While a modal dialog is active, its input is blocked and the command runs on that
            // dialog's display rather than the workbench window.
            dialog.setInputBlocked(true);
            try
            {
               ModalContext.run(new CommandRunnable(), true, new NullProgressMonitor(),
                     dialog.getShell().getDisplay());
            }
            finally
            {
               // Even though the command should be short lived, its dialog can
               // be closed before the command returns and needlessly leave
               // input blocked. Make sure we always set input unblocked
               // regardless of how we leave.
               dialog.setInputBlocked(false);
            }
         }
         else
         {
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            if (window == null)
               throw new IllegalStateException("No workbench window."); //$NON-NLS-1$
            // The run is forked and cannot be cancelled.
            window.run(true, false, new CommandRunnable());
         }
      }
      else if (AppUtil.isAWTThread())
      {
         // The AWT event thread is refused outright.
         throw new IllegalStateException("Commands cannot be run from the AWT event thread."); //$NON-NLS-1$
      }
      else
      {
         super.runImpl();
      }
   }

   /**
    * Returns the BaseDialog attached to the active shell, or null when there is no active shell or
    * its data is not a BaseDialog.
    */
   private BaseDialog getModalDialog()
   {
      BaseDialog rval = null;
      Shell activeShell = AppUtil.getActiveShell();
      if (activeShell != null)
      {
         Object data = activeShell.getData();
         if (data instanceof BaseDialog)
         {
            rval = (BaseDialog)data;
         }
      }
      return rval;
   }

   /**
    * Encapsulates running in background task.
    */
   private class CommandRunnable implements IRunnableWithProgress
   {
      /**
       * Ctor.
       */
      public CommandRunnable()
      {
         super();
      }

      /**
       * @see IRunnableWithProgress#run(IProgressMonitor)
       */
      public void run(IProgressMonitor monitor)
      {
         try
         {
            ThreadedCommand.this.execute();
            // Success is set only when execute returns normally. Exceptions go to the error
            // handler and do not reach the caller.
            ThreadedCommand.this.setSucessful(true);
         }
         catch (Exception e)
         {
            ThreadedCommand.this.setSucessful(false);
            ErrorHandlerFactory.handleException(e);
         }
      }
   }
}
