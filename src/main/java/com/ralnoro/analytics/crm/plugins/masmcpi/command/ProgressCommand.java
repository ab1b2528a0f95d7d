package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.error.ErrorHandlerFactory;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.OpRequestUI;

/**
 * A <code>ProgressCommand</code> is an abstract command wrapper that provides
 * a common framework for all command objects that execute their work while
 * a progress dialog is shown.
 */
public abstract class ProgressCommand extends AbstractCommand {

  /*
   * (non-Javadoc)
   * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.AbstractCommand#executeImpl(java.lang.Object)
   */
  public final void executeImpl(Object args) throws Exception {

    // Final, so every subclass runs its work through OpRequestUI. Subclasses supply
    // executeProgress and may override the message and title.
    OpRequestUI opRequestUI = new OpRequestUI(MainConsole.getWorkspace(), getProgressMessage(), getProgressTitle());
    opRequestUI.setDelayBeforeProgressCancelDialog(50);
    opRequestUI.execute(new ExecuteProgress(args));
  }
  
  /**
   * Returns the title of the progress dialog that will be presented to the user.
   */
  public String getProgressTitle() {
    return SMCResources.getString("Common.ProgressMessage.title");
  }
  
  /**
   * Returns the message of the progress dialog that will be presented to the user.
   */
  public String getProgressMessage() {
    // Empty by default; subclasses override it to show a message.
    return "";
  }
  
  /**
   * Performs the execution.
   * @param args
   * @throws Exception
   */
  protected abstract void executeProgress(Object args) throws Exception;

  // Runs executeProgress and passes any failure to the error handler.
  private class ExecuteProgress implements Runnable {

    private Object _args = null;

    public ExecuteProgress(Object args) {
      _args = args;
    }

    public void run() {
      try {
        // Exceptions go to the error handler and do not reach the caller of executeImpl. Errors
        // that are not Exceptions are not caught here.
        executeProgress(_args);
      } catch (Exception e) {
        ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
      }
    }
  }
}
