/*
 * Checks that an application frame that is shown, hidden and shown again rebuilds its content pane
 * without keeping the tool bar panel from the first show. The subclass gives one tool bar, no menu
 * bar, no status bar and a label as its view, so the content pane's child count is known exactly.
 */
package com.ralnoro.analytics.forecasting.swing.framework.application;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class SwingRichApplicationTest {

  @Test
  void showingTheReusedFrameAgainLeavesNoStaleToolBarPanel() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    JLabel content = new JLabel("Basket");
    View view = new View() {
      public Component getViewComponent() { return content; }
      public boolean isEditable() { return false; }
      public void setEditable(boolean b) { }
      public void doDefaultButtonAction(ActionEvent evt) { }
    };
    SwingRichApplication app = new SwingRichApplication() {
      protected void init() { }
      protected JMenuBar getMenuBar() { return null; }
      // A single tool bar, while the menu bar and status bar are null, leaves the tool bar panel
      // and the view as the only content-pane children.
      protected JToolBar[] getToolBars() { return new JToolBar[] { new JToolBar() }; }
      protected JComponent getStatusBar() { return null; }
      public View getView() { return view; }
      public void close() { }
    };
    // The frame is fetched before the first show and kept, so both shows must work on this same
    // frame object.
    JFrame frame = (JFrame) app.getApplicationWindow();
    try {
      // shown, closed (hidden by default) and shown again on the same frame
      SwingUtilities.invokeAndWait(() -> {
        app.show();
        // Hiding the frame here matches what the frame's default close operation does.
        frame.setVisible(false);
        app.show();
      });
      // one tool bar panel and the view, nothing left over from the first show
      assertEquals(2, frame.getContentPane().getComponentCount());
    } finally {
      // The frame reference points to the reused window, so disposing it on the event thread
      // releases it whatever the assertions found.
      SwingUtilities.invokeAndWait(frame::dispose);
    }
  }
}
