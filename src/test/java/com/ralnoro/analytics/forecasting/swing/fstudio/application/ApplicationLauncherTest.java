package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionFactory;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.framework.application.ViewApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.OkDetailsDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The studio's start: the sign-on dialog hands the user entered to LogOn, which opens the session at
 * the forecasting server; and, behind the session (whose opening the server's licence check guards),
 * the main window with its menus, the project list and the project wizard.
 */
public class ApplicationLauncherTest {

  @AfterEach
  public void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }

  public static Component find(Container c, Predicate<Component> p) {
    for (Component k : c.getComponents()) {
      if (p.test(k)) return k;
      if (k instanceof Container) {
        Component r = find((Container) k, p);
        if (r != null) return r;
      }
    }
    return null;
  }

  public static Window await(Predicate<Window> p) throws InterruptedException {
    for (int i = 0; i < 300; i++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && p.test(w)) return w;
      }
      Thread.sleep(100);
    }
    fail("window did not open");
    return null;
  }

  private static Predicate<Window> holding(Predicate<Component> p) {
    return w -> find(w, p) != null;
  }

  private static Predicate<Component> named(String name) {
    return c -> name.equals(c.getName());
  }

  private static Predicate<Component> button(String text) {
    return c -> c instanceof AbstractButton && ((AbstractButton) c).getText() != null
        && ((AbstractButton) c).getText().startsWith(text);
  }

  private static void click(Window w, Predicate<Component> p) {
    AbstractButton b = (AbstractButton) find(w, p);
    SwingUtilities.invokeLater(b::doClick);
  }

  @Test
  void signOnHandsTheUserEnteredToTheSessionFactory() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    SwingEnvironmentLogonManager mgr = new SwingEnvironmentLogonManager(null, null);
    ForecastingSessionFactory.applyStandardConfiguration(mgr);
    LogOn handler = new LogOn(mgr);
    mgr.setLogonHandler(handler);
    AtomicReference<Object> result = new AtomicReference<Object>("running");
    Thread t = new Thread(() -> result.set(mgr.fireLogon()));
    t.setDaemon(true);
    t.start();

    Window logon = await(holding(named("userId")));
    SwingUtilities.invokeAndWait(() -> {
      ((JTextField) find(logon, named("userId"))).setText("alice");
      ((JTextField) find(logon, named("password"))).setText("secret");
    });
    click(logon, named("ok"));
    // No forecasting server is reachable from here: the session cannot be opened, LogOn shows the
    // failure and keeps the sign-on dialog open.
    Window error = await(w -> w instanceof OkDetailsDialog);
    assertEquals(LogonStatus.OK, mgr.getLogonPackage().status);
    assertEquals("alice", mgr.getLogonPackage().securityContext.getName());
    SwingUtilities.invokeAndWait(error::dispose);
    assertNull(handler.getSession());
    assertTrue(logon.isShowing());
    click(logon, named("cancel"));
    t.join(10000);
    assertNull(result.get());
  }

  /** A session with one environment and no projects, whose user may do everything. */
  public static ForecastingSession emptySession() {
    EnvironmentDescription env = new EnvironmentDescription();
    env.setName("Default");
    UserContext user = new UserContext("alice", "alice", Locale.getDefault());
    for (UserAction a : UserAction.values()) user.actions.put(a, Boolean.TRUE);
    return (ForecastingSession) Proxy.newProxyInstance(ApplicationLauncherTest.class.getClassLoader(),
        new Class<?>[] { ForecastingSession.class }, (proxy, m, args) -> {
          Class<?> r = m.getReturnType();
          switch (m.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return 1;
            case "getCurrentProject": throw new ForecastingSessionException("Current project was not opened.", 46, null);
            case "getCurrentEnvironmentName": return "Default";
            default:
          }
          if (r == UserContext.class) return user;
          if (r == EnvironmentDescription.class) return env;
          if (r == EnvironmentDescription[].class) return new EnvironmentDescription[] { env };
          if (r == LogicalWorkspaceServerDescription.class) return LogicalWorkspaceServerDescription.newLocalInstance();
          if (r == boolean.class) return false;
          if (r == int.class) return 0;
          if (r == long.class) return 0L;
          if (r == double.class) return 0d;
          if (r == String.class) return "";
          if (r.isArray()) return Array.newInstance(r.getComponentType(), 0);
          if (r.isAssignableFrom(ArrayList.class)) return new ArrayList<Object>();
          return null;
        });
  }

  @Test
  void mainWindowOpensWithItsMenusProjectListAndProjectWizard() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    ForecastingSession session = emptySession();
    FsApplication app = new FsApplication(DomainHolderMap.getSessionHolder(session));
    // As ApplicationLauncher.launch: the session event, then the application.
    FSDomainEventFactory.createSessionEvent(session, 0).fire();
    Thread t = new Thread(() -> ViewApplicationLauncher.launch(app));
    t.setDaemon(true);
    t.start();

    JFrame main = (JFrame) await(w -> w instanceof JFrame && ((JFrame) w).getJMenuBar() != null);
    JMenuBar bar = main.getJMenuBar();
    List<String> menus = new ArrayList<String>();
    for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText());
    assertTrue(menus.containsAll(java.util.Arrays.asList("File", "View", "Project", "Series", "Tools", "Help")), menus.toString());

    // The project list opens on the session's environment; its New Project opens the wizard.
    Window list = await(holding(button("New Project")));
    assertNotNull(find(list, c -> c instanceof JLabel && "Default".equals(((JLabel) c).getText())));
    click(list, button("New Project"));
    Window wizard = await(holding(c -> c instanceof JLabel && "Project Name".equals(((JLabel) c).getText())));
    assertNotSame(list, wizard);
    // The wizard's first page proposes the first free default project name.
    assertNotNull(find(wizard, c -> c instanceof JTextField && "Project1".equals(((JTextField) c).getText())));
  }
}
