/*
 * Starts the admin plugin application on a background thread over an empty session, waits for a
 * frame that has a menu bar, and checks its menus and the tree inside it.
 */
package com.ralnoro.analytics.forecasting.swing.application;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.adminframework.ViewApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.application.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The admin client's start behind its session: the main window with the admin tree and its menus. */
class AdminClientLauncherTest {

  /**
   * Disposing every window on the event thread after each test keeps later tests from finding this
   * test's frame.
   */
  @AfterEach
  void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }

  @Test
  void mainWindowOpensWithTheAdminTree() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    ForecastingSession session = ApplicationLauncherTest.emptySession();
    SMCAdapter adapter = new SMCAdapter(session);
    // setWIPVersion is given true exactly when the session is not in desktop mode.
    adapter.setWIPVersion(!session.usingDesktopMode());
    PluginApplication app = new PluginApplication(session, adapter);
    // The launch runs on a daemon thread, so a launch that blocks neither holds the test nor keeps
    // the JVM alive.
    Thread t = new Thread(() -> ViewApplicationLauncher.launch(app));
    t.setDaemon(true);
    t.start();

    // The first window that is a JFrame with a menu bar is taken as the main window.
    JFrame main = (JFrame) ApplicationLauncherTest.await(w -> w instanceof JFrame && ((JFrame) w).getJMenuBar() != null);
    assertEquals(2, main.getJMenuBar().getMenuCount());
    JTree tree = (JTree) ApplicationLauncherTest.find(main, c -> c instanceof JTree);
    assertNotNull(tree);
    assertTrue(tree.getRowCount() > 0);
  }
}
