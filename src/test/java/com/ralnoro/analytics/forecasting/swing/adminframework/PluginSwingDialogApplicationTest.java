/*
 * Drives a dialog-based plugin application through a minimal subclass that counts close and
 * default-button calls. One test checks that the dialog is modal when nothing changes it. The
 * other shows a modeless dialog, hides it with the escape action and shows it again, then checks
 * that Enter and window closing each reach the application exactly once.
 */
package com.ralnoro.analytics.forecasting.swing.adminframework;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;

class PluginSwingDialogApplicationTest {

  /**
   * Counts close and default-button calls; the view returns the same panel every time, so the key
   * listeners on it can be found.
   */
  static class CountingApplication extends PluginSwingDialogApplication {
    final JPanel panel = new JPanel();
    int closed;
    int defaultActions;

    protected void init() {
    }

    public View getView() {
      return new View() {
        public Component getViewComponent() {
          return panel;
        }

        public boolean isEditable() {
          return true;
        }

        public void setEditable(boolean editable) {
        }

        public void doDefaultButtonAction(ActionEvent ae) {
        }
      };
    }

    public void doDefaultButtonAction(ActionEvent ae) {
      defaultActions++;
    }

    public void close() {
      closed++;
    }
  }

  @Test
  void dialogWithoutParentIsModalByDefault() {
    // Building and showing windows needs a display, so the test is skipped when headless.
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    CountingApplication app = new CountingApplication();
    JDialog dialog = (JDialog) app.getApplicationWindow();
    try {
      assertTrue(dialog.isModal());
    } finally {
      dialog.dispose();
    }
  }

  @Test
  void dialogShownAgainAfterEscapeClosesOnceAndHandlesEnterOnce() {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    CountingApplication app = new CountingApplication();
    app.setModal(false);
    app.show();
    app.executeEscapeButtonAction(null);
    app.show();
    JDialog dialog = (JDialog) app.getApplicationWindow();
    try {
      // A typed newline is delivered directly to every key listener on the panel, not through the
      // event queue.
      KeyEvent enter = new KeyEvent(app.panel, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, '\n');
      for (KeyListener listener : app.panel.getKeyListeners()) {
        listener.keyTyped(enter);
      }
      // A count of 2 here would mean the second show added its own Enter handling.
      assertEquals(1, app.defaultActions);

      dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      assertEquals(1, app.closed);
    } finally {
      dialog.dispose();
    }
  }
}
