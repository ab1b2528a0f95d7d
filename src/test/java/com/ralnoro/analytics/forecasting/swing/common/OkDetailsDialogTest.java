/*
 * Tests two error helpers. OkDetailsDialog builds a dialog from a message and an exception, and
 * the tests search its component tree for the texts it shows and press its OK button.
 * PluginErrorHandler walks an exception's cause chain, and the tests check its root-cause lookup,
 * its typed search and its refusal to handle an ordinary exception.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.net.ConnectException;

import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class OkDetailsDialogTest {

  /**
   * Depth-first search of the component tree, including c itself, that stops at the first text
   * component whose text contains the given string. Labels and other non-text components count
   * only through their children.
   */
  private static boolean holdsText(Component c, String text) {
    if (c instanceof JTextComponent && ((JTextComponent) c).getText().contains(text)) return true;
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        if (holdsText(child, text)) return true;
      }
    }
    return false;
  }

  @Test
  void errorDialogShowsMessageAndStackTraceOfTheCause() {
    // Building a dialog needs a display, so the test is skipped rather than failed on a headless
    // machine.
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    Exception cause = new IllegalStateException("disk full");
    // The outer exception wraps the cause, so its stack trace carries the cause's class and
    // message as well as the dialog's own message.
    JDialog dialog = OkDetailsDialog.createDialog((Frame) null, "The project could not be saved.", new Exception("save", cause));
    try {
      assertTrue(holdsText(dialog.getContentPane(), "The project could not be saved."));
      assertTrue(holdsText(dialog.getContentPane(), "IllegalStateException: disk full"));
      assertFalse(dialog.isResizable());
    } finally {
      // Disposing in finally releases the native window even when an assertion fails.
      dialog.dispose();
    }
  }

  @Test
  void okCallsTheSuppliedCloseListener() {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // A one-element array lets the lambda set a flag that the test reads afterwards, because a
    // captured local must be effectively final.
    boolean[] called = {false};
    JDialog dialog = OkDetailsDialog.createDialog((Frame) null, "The server connection was lost.", new Exception("lost"), e -> called[0] = true, null);
    try {
      ((OkDetailsDialog) dialog).okButton.doClick();
      assertTrue(called[0]);
    } finally {
      dialog.dispose();
    }
  }

  @Test
  void errorHandlerLooksAtTheCauseChain() {
    Throwable root = new ConnectException("refused");
    Throwable t = new RuntimeException("call", new IOException("io", root));
    // The root cause is the deepest exception in the chain: RuntimeException to IOException to
    // ConnectException gives the ConnectException, and a null input gives null.
    assertSame(root, PluginErrorHandler.getRootCause(t));
    assertNull(PluginErrorHandler.getRootCause(null));
    // the search starts at the first cause, never at t itself
    assertSame(t.getCause(), PluginErrorHandler.search(t, IOException.class));
    // Neither cause in the chain is a RuntimeException, and t itself is not searched, so the
    // search finds nothing.
    assertNull(PluginErrorHandler.search(t, RuntimeException.class));
    // an exception that is neither a connection failure, an error nor a unit limit is left to the caller
    assertFalse(PluginErrorHandler.handleException(new IllegalArgumentException("bad", new NumberFormatException())));
  }
}
