/*
 * Opens StartupShutDownCodeDialog on a project whose start-code read throws, then presses OK. No
 * setter on the project is expected to have been called, so a failed read is not followed by a
 * write. The project and session are dynamic proxies answering by method name. They are wrapped in
 * holders built through constructors opened by reflection. The OK button is found by its label
 * from the package's resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/**
 * OK after the project code could not be read.
 */
public class StartupShutDownCodeDialogTest {

  /**
   * Proxy whose answers come from a function of the method name. A Throwable answer is thrown from
   * the call instead of returned, and a null for a primitive return becomes false for boolean and
   * 0 otherwise.
   */
  private static Object stub(Class<?> type, java.util.function.Function<String, Object> answer) {
    return Proxy.newProxyInstance(StartupShutDownCodeDialogTest.class.getClassLoader(), new Class<?>[] { type },
        (p, m, a) -> {
          Object result = answer.apply(m.getName());
          if (result instanceof Throwable) throw (Throwable) result;
          if (result != null || !m.getReturnType().isPrimitive()) return result;
          // The 0 is an Integer, which suits int-returning methods.
          return m.getReturnType() == boolean.class ? (Object) false : (Object) 0;
        });
  }

  private static <T> T holder(Class<T> type, Class<?> argType, Object arg) throws Exception {
    Constructor<T> c = type.getDeclaredConstructor(argType);
    c.setAccessible(true);
    return c.newInstance(arg);
  }

  /**
   * Depth-first search for a button with exactly this text; returns null if none is found.
   */
  private static JButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof JButton && text.equals(((JButton) child).getText())) return (JButton) child;
      if (child instanceof Container) {
        JButton found = button((Container) child, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  void okAfterAFailedReadDoesNotEmptyTheStoredCode() throws Exception {
    List<String> writes = new ArrayList<>();
    ForecastingProject project = (ForecastingProject) stub(ForecastingProject.class, name -> {
      // Reading the start code fails; every setter name is logged so any write shows up.
      if (name.equals("getStartSASCode")) return new ForecastingProjectException("not readable", 0);
      if (name.startsWith("set")) writes.add(name);
      return null;
    });
    UserContext user = new UserContext("u", "u", Locale.getDefault());
    user.actions.put(UserAction.MODIFY_PROJECT_SCRIPTS, Boolean.TRUE);
    // The session grants the user script rights and reports project autoexec code as enabled;
    // other calls get defaults.
    ForecastingSession session = (ForecastingSession) stub(ForecastingSession.class,
        name -> name.equals("getUserDescription") ? user : name.equals("isProjectAutoexecCodeEnabled") ? true : null);

    // A null frame gives the dialog no owner.
    StartupShutDownCodeDialog dialog = new StartupShutDownCodeDialog((Frame) null,
        holder(ForecastingProjectHolder.class, ForecastingProject.class, project),
        holder(ForecastingSessionHolder.class, ForecastingSession.class, session));
    // Looked up from the package's resource bundle, so the search matches the button text in the
    // current locale.
    String ok = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.resources")
        .getString("StartupShutDownCodeDialog.ok.txt");
    button(dialog.getContentPane(), ok).doClick();

    // An empty list means OK wrote nothing back to the project.
    assertEquals(new ArrayList<String>(), writes);
  }
}
