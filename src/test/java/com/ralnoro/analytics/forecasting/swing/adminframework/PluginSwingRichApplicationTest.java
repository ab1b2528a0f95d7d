/*
 * Shows a frame-based plugin application twice through a subclass that counts close calls, then
 * sends a window-closing event and expects close to run exactly once.
 */
package com.ralnoro.analytics.forecasting.swing.adminframework;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;

class PluginSwingRichApplicationTest {

  /**
   * Returns null for the menu bar, tool bars and status bar and an empty panel as the view; only
   * close has an effect, which increments a counter.
   */
  static class CountingApplication extends PluginSwingRichApplication {
    final JPanel panel = new JPanel();
    int closed;

    protected JMenuBar getMenuBar() {
      return null;
    }

    protected JToolBar[] getToolBars() {
      return null;
    }

    protected JComponent getStatusBar() {
      return null;
    }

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
    }

    public void close() {
      closed++;
    }
  }

  @Test
  void windowShownTwiceRunsCloseOnceWhenClosed() {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    CountingApplication app = new CountingApplication();
    app.show();
    // Showing twice is the case under test: the count below would reach 2 if each show added its
    // own reaction to closing.
    app.show();
    Window frame = app.getApplicationWindow();
    try {
      // dispatchEvent processes the event on the calling thread, so the count can be checked right
      // after.
      frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
      assertEquals(1, app.closed);
    } finally {
      frame.dispose();
    }
  }
}
