/*
 * Drives the studio's start-up through its windows. Shared helpers find components by predicate,
 * poll for a showing window and click buttons on the event thread. One test runs SignOn in a child
 * JVM, which fills in the logon window and prints the resulting error dialog's texts after a
 * marker that the parent looks for in the output. The other test builds a proxy session with
 * emptySession, fires the session event, launches the application and then follows the main frame,
 * the project list and the project wizard.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.framework.application.ViewApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.OkDetailsDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
 * The studio's start: the sign-on opens the session at the forecasting mid tier, whose licence check
 * refuses it; and, behind the session (whose opening the server's licence check guards),
 * the main window with its menus, the project list and the project wizard.
 */
public class ApplicationLauncherTest {

  /**
   * Runs after each test and disposes every open window on the event thread, so windows from one
   * test cannot satisfy another test's await.
   */
  @AfterEach
  public void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }

  /**
   * Pre-order depth-first search over c's descendants, not c itself. Each child is tested before
   * its own children, and the result is null when nothing matches.
   */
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

  /**
   * Polls up to 300 times, 100 ms apart, for about 30 seconds in all. Only showing windows are
   * tested. fail throws, so the trailing null is never returned.
   */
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

  /**
   * Matches buttons by text prefix, so a label with extra text after it still matches. A button
   * with null text is skipped.
   */
  private static Predicate<Component> button(String text) {
    return c -> c instanceof AbstractButton && ((AbstractButton) c).getText() != null
        && ((AbstractButton) c).getText().startsWith(text);
  }

  private static void click(Window w, Predicate<Component> p) {
    AbstractButton b = (AbstractButton) find(w, p);
    // The click is queued with invokeLater, so the caller returns at once even if the click opens
    // a modal dialog.
    SwingUtilities.invokeLater(b::doClick);
  }

  /**
   * The program's start as the README gives it (desktop mode: the forecasting mid tier runs in the
   * program's own process), in a process of its own: the sign-on reaches the mid tier's session
   * opening, whose licence check refuses it; the error dialog carries the server's refusal.
   */
  @Test
  void signOnIsRefusedByTheServersLicenceCheck() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // A fresh temporary directory serves as the desktop home, so the child process starts without
    // earlier local state.
    java.nio.file.Path home = java.nio.file.Files.createTempDirectory("desktop");
    // The child JVM uses the same Java installation and class path as the test and runs SignOn as
    // its main class. Its standard error is merged into standard output, so all of its output
    // arrives on one stream.
    Process p = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
        "-Dforecasting.desktop.mode=true", "-Dforecasting.desktop.home=" + home, "-cp", System.getProperty("java.class.path"),
        SignOn.class.getName()).redirectErrorStream(true).start();
    // The output is read to the end before waiting, so a full pipe cannot stall the child process.
    String out = new String(readAll(p.getInputStream()), "UTF-8");
    assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS), out);
    // When the marker is missing, indexOf returns -1 and the whole output is taken, which is why
    // the next assertion also checks for the marker itself.
    String dialog = out.substring(out.indexOf("DIALOG:") + 1);
    assertTrue(out.contains("DIALOG:") && dialog.contains("Product is unlicensed or license has expired"), out);
  }

  /**
   * Reads the stream until read stops returning bytes and returns everything read, in 8 KB chunks.
   */
  private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
    java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
    return b.toByteArray();
  }

  /** Starts the program, signs on as analyst and prints the error dialog that the sign-on ends in. */
  public static class SignOn {
    public static void main(String[] args) throws Exception {
      // The launcher runs on a daemon thread, so this thread can drive the windows while it runs.
      Thread t = new Thread(() -> ApplicationLauncher.main(new String[0]));
      t.setDaemon(true);
      t.start();
      // The logon window is recognised by a component named userId.
      Window logon = await(holding(named("userId")));
      // Both fields are filled on the event thread before OK is pressed.
      SwingUtilities.invokeAndWait(() -> {
        ((JTextField) find(logon, named("userId"))).setText("analyst");
        ((JTextField) find(logon, named("password"))).setText("secret");
      });
      click(logon, named("ok"));
      // Waits for the error dialog that the refused sign-on ends in.
      Window error = await(w -> w instanceof OkDetailsDialog);
      StringBuilder text = new StringBuilder("DIALOG:");
      SwingUtilities.invokeAndWait(() -> collect(error, text));
      System.out.println(text);
      // Exiting ends the process even though AWT threads are still alive, so the parent's waitFor
      // returns.
      System.exit(0);
    }

    /**
     * Appends the text of each text component and label, each preceded by a space, and recurses
     * into every container, labels included.
     */
    private static void collect(Container c, StringBuilder text) {
      for (Component k : c.getComponents()) {
        if (k instanceof javax.swing.text.JTextComponent) text.append(' ').append(((javax.swing.text.JTextComponent) k).getText());
        if (k instanceof JLabel) text.append(' ').append(((JLabel) k).getText());
        if (k instanceof Container) collect((Container) k, text);
      }
    }
  }

  /** A session with one environment and no projects, whose user may do everything. */
  public static ForecastingSession emptySession() {
    EnvironmentDescription env = new EnvironmentDescription();
    env.setName("Default");
    // The user is granted every UserAction, so no rights check hides a menu or button.
    UserContext user = new UserContext("alice", "alice", Locale.getDefault());
    for (UserAction a : UserAction.values()) user.actions.put(a, Boolean.TRUE);
    // Methods are answered mostly by return type. equals compares identity, and getCurrentProject
    // throws a session exception with the message shown.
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
          // Any other array type gets an empty array of its component type.
          if (r.isArray()) return Array.newInstance(r.getComponentType(), 0);
          // Any type that ArrayList can be assigned to gets a new empty list; Object qualifies
          // too, so methods declared to return Object also get one.
          if (r.isAssignableFrom(ArrayList.class)) return new ArrayList<Object>();
          // Everything else, including void methods, gets null.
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
    // The launch runs on a daemon thread, so the test thread is free to poll for the windows it
    // opens.
    Thread t = new Thread(() -> ViewApplicationLauncher.launch(app));
    t.setDaemon(true);
    t.start();

    // The main frame is the showing JFrame that has a menu bar.
    JFrame main = (JFrame) await(w -> w instanceof JFrame && ((JFrame) w).getJMenuBar() != null);
    JMenuBar bar = main.getJMenuBar();
    List<String> menus = new ArrayList<String>();
    for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText());
    // containsAll ignores order and allows extra menus, and the list of names is the failure
    // message.
    assertTrue(menus.containsAll(java.util.Arrays.asList("File", "View", "Project", "Series", "Tools", "Help")), menus.toString());

    // The project list opens on the session's environment; its New Project opens the wizard.
    Window list = await(holding(button("New Project")));
    // The project list shows the session's environment name, Default, in a label.
    assertNotNull(find(list, c -> c instanceof JLabel && "Default".equals(((JLabel) c).getText())));
    click(list, button("New Project"));
    Window wizard = await(holding(c -> c instanceof JLabel && "Project Name".equals(((JLabel) c).getText())));
    // The wizard must open in a window separate from the project list.
    assertNotSame(list, wizard);
    // The wizard's first page proposes the first free default project name.
    assertNotNull(find(wizard, c -> c instanceof JTextField && "Project1".equals(((JTextField) c).getText())));
  }
}
