/*
 * Checks that closing a project whose save throws leaves the project open. Proxies stand in for
 * the data specification, the project and the session. The session proxy records any call to
 * closeCurrentProject and passes each method it does not handle on to an empty session. The close
 * action runs on its own thread while the test thread disposes of showing modal dialogs until that
 * thread ends. The test then checks that the thread finished and that no close was recorded.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Closing a project: a project whose save fails is not closed.
 */
public class CloseProjectTest {

  @Test
  void projectWhoseSaveFailsStaysOpen() throws Exception {
    // A real frame and real dialogs are needed, so the test is skipped on a headless display.
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // The main window that the studio's busy indicator stands on.
    JFrame main = new JFrame();
    main.setJMenuBar(new JMenuBar());
    new BusyStateIndicator(main);
    // The proxy returns a fresh options object for getDataSpecificationHierarchyOptions and
    // compares by identity for equals. It returns a constant for hashCode and null for any other
    // method.
    DataSpecification spec = (DataSpecification) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { DataSpecification.class }, (proxy, m, args) ->
            m.getName().equals("getDataSpecificationHierarchyOptions") ? new DataSpecificationHierarchyOptions()
                : m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 2 : null);
    ForecastingProject project = (ForecastingProject) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { ForecastingProject.class }, (proxy, m, args) -> {
          switch (m.getName()) {
            // Every save fails with a ForecastingProjectException, which is the case under test.
            case "save": throw new ForecastingProjectException("The disk is full.", 0);
            case "openDataSpecification": return spec;
            case "getSystemName": return "Sales";
            case "equals": return proxy == args[0];
            case "hashCode": return 3;
            default: return null;
          }
        });
    ForecastingSession empty = ApplicationLauncherTest.emptySession();
    UserContext user = new UserContext("closer", "closer", Locale.getDefault());
    // A one-element array lets the lambda record the close. It stays false unless
    // closeCurrentProject is called.
    boolean[] closed = { false };
    ForecastingSession session = (ForecastingSession) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { ForecastingSession.class }, (proxy, m, args) -> {
          switch (m.getName()) {
            case "closeCurrentProject": closed[0] = true; return null;
            case "getCurrentProject": return project;
            // Gives the session its own preferences node under the user root, apart from other
            // tests' nodes.
            case "getPreferencesUserRoot": return Preferences.userRoot().node("/close-project-test");
            // A user of its own: the holders are cached by user and server for the whole run.
            case "getUserDescription": return user;
            case "equals": return proxy == args[0];
            default:
          }
          // Other methods go to the empty session. Unwrapping the InvocationTargetException
          // rethrows what that session threw instead of the reflection wrapper.
          try {
            return m.invoke(empty, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
    // Both holders come from DomainHolderMap, so the project holder wraps the same failing project
    // proxy.
    CloseProject close = new CloseProject(DomainHolderMap.getSessionHolder(session), DomainHolderMap.getProjectHolder(project));

    Thread closing = new Thread(() -> close.actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, null)));
    closing.start();
    // The error dialog that tells of the failed save is dismissed.
    for (int i = 0; i < 300 && closing.isAlive(); i++) {
      for (Window w : Window.getWindows()) {
        // Disposal is posted to the event thread instead of being done from the test thread.
        if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) SwingUtilities.invokeLater(w::dispose);
      }
      // There are up to 300 rounds 100 ms apart, about 30 seconds in all, ending early once the
      // closing thread is done.
      Thread.sleep(100);
    }

    main.dispose();
    // The action must have returned within the polling window, and closeCurrentProject must never
    // have been called.
    assertFalse(closing.isAlive());
    assertFalse(closed[0]);
  }
}
