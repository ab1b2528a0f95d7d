/*
 * Turns a Command's lifecycle events into hook calls for subclasses: vetoableChange sends "COMMAND
 * START" to commandStart, the one hook that can veto, and propertyChange sends the started,
 * canceled, finished and exception names to the matching hooks, all empty by default. Events whose
 * source is not a Command, and unknown names, are ignored. In AWT mode an event arriving off the
 * event dispatch thread is run there through invokeAndWait, blocking the caller until the hook
 * returns.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

public abstract class CommandListener implements PropertyChangeListener, VetoableChangeListener {

  public static final int     SYNCHRONOUS = 0;
  public static final int     AWT         = 1;

  private int           _dispatchMethod;

  public CommandListener() {
    this(SYNCHRONOUS);
  }

  public CommandListener(int dispatchMethod) {
    // Example: 0 stays SYNCHRONOUS, while 1, 2 or -1 all become AWT.
    _dispatchMethod = dispatchMethod == SYNCHRONOUS ? SYNCHRONOUS : AWT;
  }

  public final int getDispatchMethod() {
    return _dispatchMethod;
  }

  protected void commandCanceled(Command command, PropertyChangeEvent event) {

  }

  protected void commandException(Command command, PropertyChangeEvent event) {

  }

  protected void commandFinished(Command command, PropertyChangeEvent event) {

  }

  protected void commandStart(Command command, PropertyChangeEvent event) throws PropertyVetoException {

  }

  protected void commandStarted(Command command, PropertyChangeEvent event) {

  }

  /**
   * Exceptions from a hook or from invokeAndWait go to UnhandledExceptionPrompt instead of
   * reaching the object that fired the event.
   */
  public final void propertyChange(final PropertyChangeEvent event) {
    try {
      if (event != null) {

        Object source = event.getSource();

        final Command command = source instanceof Command ? (Command) source : null;

        final String propertyName = event.getPropertyName();

        if (command != null) {

          // Already on the event dispatch thread, the hook runs directly; invokeAndWait cannot be
          // called from that thread.
          if (_dispatchMethod != SYNCHRONOUS && !EventQueue.isDispatchThread()) {

            // call the listener on the AWT thread
            Runnable runnable = new Runnable() {
              public void run() {
                if ("COMMAND STARTED".equals(propertyName)) {
                  commandStarted(command, event);
                }
                else if ("COMMAND CANCELED".equals(propertyName)) {
                  commandCanceled(command, event);
                }
                else if ("COMMAND FINISHED".equals(propertyName)) {
                  commandFinished(command, event);
                }
                else if ("COMMAND EXCEPTION".equals(propertyName)) {
                  commandException(command, event);
                }
              }
            };

            try {
              EventQueue.invokeAndWait(runnable);
            }
            catch (Exception e) {
              UnhandledExceptionPrompt.handleUnhandledException(null, e);
            }

          }
          else {

            if ("COMMAND STARTED".equals(propertyName)) {
              commandStarted(command, event);
            }
            else if ("COMMAND CANCELED".equals(propertyName)) {
              commandCanceled(command, event);
            }
            else if ("COMMAND FINISHED".equals(propertyName)) {
              commandFinished(command, event);
            }
            else if ("COMMAND EXCEPTION".equals(propertyName)) {
              commandException(command, event);
            }
          }
        }
      }
    }
    catch (Exception t) {
      UnhandledExceptionPrompt.handleUnhandledException(null, t);
    }
  }

  public final void vetoableChange(final PropertyChangeEvent event) throws PropertyVetoException {
    // Acts only when the new value and the source are both Commands. Any exception from
    // commandStart, a veto included, leaves as a RuntimeException wrapping it.
    if (event != null && event.getNewValue() instanceof Command) {

      Object source = event.getSource();

      final Command command = source instanceof Command ? (Command) source : null;

      final String propertyName = event.getPropertyName();

      if (command != null) {

        if (_dispatchMethod != SYNCHRONOUS && !EventQueue.isDispatchThread()) {

          // call the listener on the AWT thread
          Runnable runnable = new Runnable() {
            public void run() {
              if ("COMMAND START".equals(propertyName)) {
                try {
                  commandStart(command, event);
                }
                catch (Exception e) {
                  throw new RuntimeException(e);
                }
              }
            }
          };

          try {
            EventQueue.invokeAndWait(runnable);
          }
          catch (Exception e) {

            // invokeAndWait wraps the runnable's failure in an InvocationTargetException; this
            // loop walks the cause chain to its innermost Exception, so InvocationTargetException,
            // then RuntimeException, then PropertyVetoException yields the PropertyVetoException,
            // wrapped once more. It stops at a null or Error cause.
            Throwable cause = e.getCause();

            while (cause instanceof Exception) {
              e = (Exception) cause;
              cause = e.getCause();
            }

            throw new RuntimeException(e);
          }

        }
        else {

          if ("COMMAND START".equals(propertyName)) {
            try {
              commandStart(command, event);
            }
            catch (Exception e) {
              throw new RuntimeException(e);
            }
          }
        }
      }
    }
  }
}
