/*
 * Makes an adapter whose first environment lookup throws and whose later lookups fall through to
 * the real ones, then asks the panel for its view twice. Each request runs on its own thread while
 * the test thread disposes any showing window, so an error dialog cannot stall it. The first
 * request must not let the failure escape. The second must produce a view with a table somewhere
 * in its component tree.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;

/** The environment list view recovers when its first build fails and the view is asked for again. */
class EnvironmentInfoPanelTest {

  @AfterEach
  void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }

  /**
   * Searches the component tree recursively and returns true as soon as any descendant is a
   * JTable.
   */
  private static boolean holdsTable(Component c) {
    if (c instanceof JTable) return true;
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        if (holdsTable(child)) return true;
      }
    }
    return false;
  }

  /** Asks for the view on its own thread, closing the error dialog that a failure shows. */
  private static Component requestView(EnvironmentInfoPanel panel, AtomicReference<Throwable> failure) throws Exception {
    AtomicReference<Component> view = new AtomicReference<Component>();
    Thread t = new Thread(() -> {
      try {
        view.set(panel.getViewComponent());
      } catch (Throwable e) {
        failure.set(e);
      }
    });
    t.setDaemon(true);
    t.start();
    // Polls for up to 100 rounds of 100 ms, about ten seconds, and stops early once the request
    // thread ends.
    for (int i = 0; i < 100 && t.isAlive(); i++) {
      Thread.sleep(100);
      // invokeAndWait runs the disposal on the event thread, where Swing requires window work to
      // happen.
      SwingUtilities.invokeAndWait(() -> {
        for (Window w : Window.getWindows()) {
          if (w.isShowing()) w.dispose();
        }
      });
    }
    // If the thread is still running after this wait, the view read below is null.
    t.join(10000);
    return view.get();
  }

  @Test
  void viewIsBuiltAgainAfterAFailedFirstBuild() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    final int[] calls = { 0 };
    SMCAdapter adapter = new SMCAdapter(ApplicationLauncherTest.emptySession()) {
      @Override
      public EnvironmentDescription[] getEnvironmentDescriptions() throws AdminClientException {
        // calls[0]++ == 0 is true only on the first call, so only that call throws.
        if (calls[0]++ == 0) throw new AdminClientException("The server did not answer.", null);
        return super.getEnvironmentDescriptions();
      }
    };
    EnvironmentInfoPanel panel = new EnvironmentInfoPanel(adapter);
    // Marks the panel as loaded before the first request.
    panel.setSuccessfullyLoaded(true);

    AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
    requestView(panel, failure);
    assertNull(failure.get());

    Component view = requestView(panel, failure);
    assertNull(failure.get());
    assertNotNull(view);
    assertTrue(holdsTable(view));
  }
}
