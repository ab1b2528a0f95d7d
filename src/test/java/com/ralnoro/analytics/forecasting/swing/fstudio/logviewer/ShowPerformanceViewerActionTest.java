/*
 * Runs the performance viewer action for a session that delegates to an empty one, closes the
 * question dialog the action shows and checks that no monitoring option was set. The session proxy
 * records calls to setMPRINTOption in a shared flag and otherwise forwards to the empty session.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The performance viewer's start: monitoring begins only when the user agrees.
 */
public class ShowPerformanceViewerActionTest {

  @Test
  void closingTheQuestionDoesNotStartMonitoring() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    ForecastingSession empty = ApplicationLauncherTest.emptySession();
    UserContext user = new UserContext("monitor", "monitor", Locale.getDefault());
    // A one-element array lets the lambda set the flag.
    boolean[] monitoring = { false };
    ForecastingSession session = (ForecastingSession) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { ForecastingSession.class }, (proxy, m, args) -> {
          // The call is noted and then still forwarded to the empty session.
          if (m.getName().equals("setMPRINTOption")) monitoring[0] = true;
          // A user of its own: the holders are cached by user and server for the whole run.
          if (m.getName().equals("getUserDescription")) return user;
          // equals compares by identity so the proxy equals itself; forwarding would ask the empty
          // session instead.
          if (m.getName().equals("equals")) return proxy == args[0];
          // InvocationTargetException is unwrapped so callers see the exception the empty session
          // threw.
          try {
            return m.invoke(empty, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
    ShowPerformanceViewerAction action = new ShowPerformanceViewerAction(DomainHolderMap.getSessionHolder(session));

    // The action runs off the test thread, leaving the test free to find and close the question
    // while the action waits.
    Thread asking = new Thread(() -> action.actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, null)));
    asking.start();
    Window question = ApplicationLauncherTest.await(w -> w instanceof JDialog);
    // WINDOW_CLOSING is posted on the event dispatch thread, as when the user closes the window
    // from its title bar.
    SwingUtilities.invokeLater(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
    // Waits at most 10 seconds; the assertion runs even if the action has not returned.
    asking.join(10000);

    assertFalse(monitoring[0]);
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }
}
