/*
 * Checks that a non-modal dialog application, once shown, is disposed and not just hidden when its
 * window gets a close request. A minimal view and application subclass supply a label as content
 * and override nothing else that matters.
 */
package com.ralnoro.analytics.forecasting.swing.framework.application;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class SwingDialogApplicationTest {

  @Test
  void closingADialogThatHidesOnCloseDisposesIt() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    JLabel content = new JLabel("Options");
    // A view stub that only supplies the label as its component; editing and the default button do
    // nothing.
    View view = new View() {
      public Component getViewComponent() { return content; }
      public boolean isEditable() { return false; }
      public void setEditable(boolean b) { }
      public void doDefaultButtonAction(ActionEvent evt) { }
    };
    // The init override makes the dialog non-modal, so showing it inside invokeAndWait does not
    // block the event thread.
    SwingDialogApplication app = new SwingDialogApplication(false) {
      protected void init() { setModal(false); }
      public View getView() { return view; }
      public void close() { }
    };
    // A holder array lets the event-thread lambda hand the dialog back to the test thread.
    JDialog[] dialog = new JDialog[1];
    try {
      // shown, then closed through the window's close control with the default hide-on-close
      SwingUtilities.invokeAndWait(() -> {
        app.show();
        dialog[0] = (JDialog) app.getApplicationWindow();
        // dispatchEvent delivers the closing event at once on the event thread, so the close
        // handling has finished before invokeAndWait returns.
        dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
      });
      // A hidden window stays displayable, so a false result shows that the dialog was disposed.
      assertFalse(dialog[0].isDisplayable());
    } finally {
      // Runs on the event thread, and only if the dialog was created before a failure.
      SwingUtilities.invokeAndWait(() -> { if (dialog[0] != null) dialog[0].dispose(); });
    }
  }
}
