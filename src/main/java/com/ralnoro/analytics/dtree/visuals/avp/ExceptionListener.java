/*
 * Reports a throwable by printing its stack trace to standard error and opening a modal
 * ErrorDialog on a frame the dialog creates itself; ed keeps the most recent dialog.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

public class ExceptionListener implements ExceptionListenerInterface {

  ErrorDialog ed;

  public void exceptionThrown(Throwable cause) {
    cause.printStackTrace();
    ed = new ErrorDialog(cause);
    ed.setModal(true);
    ed.setVisible(true);
    ed.setAlwaysOnTop(true);
  }

  public void exceptionThrown(String msg, Throwable cause) {
    cause.printStackTrace();
    ed = new ErrorDialog(msg, cause);
    ed.setModal(true);
    ed.setVisible(true);
    ed.setAlwaysOnTop(true);
  }

}
